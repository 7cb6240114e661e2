/*
 * Checks CommonMethod's price text, where getPriceString takes cents and getPriceDouble takes
 * yuan, both showing two decimals. It also checks the price sections and the mobile and landline
 * number checks.
 */
package com.braritra.jxj.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonMethodTest {

    @Test
    public void pricesInCentsShowAsYuanAndSplitIntoWholeYuanSections() {
        assertEquals("12.50", CommonMethod.getPriceString(1250));
        assertEquals("0.05", CommonMethod.getPriceString(5));
        assertEquals("19.99", CommonMethod.getPriceString(1999.0));
        assertEquals("28.00", CommonMethod.getPriceDouble(28));
        assertEquals("19.99", CommonMethod.getPriceDouble(19.99f));
        // Sections are five steps of whole yuan (multiples of 100 cents) that reach the maximum:
        // 10000/5 is 2000 exactly, and 12345/5 = 2469 rounds up to 2500. For 150 the step rounds
        // up to 100, and two steps already reach it.
        assertArrayEquals(new long[]{2000, 4000, 6000, 8000, 10000}, CommonMethod.getPriceSection(10000));
        assertArrayEquals(new long[]{2500, 5000, 7500, 10000, 12500}, CommonMethod.getPriceSection(12345));
        assertArrayEquals(new long[]{100, 200}, CommonMethod.getPriceSection(150));
    }

    @Test
    public void phoneNumbersAreCheckedAsMobileOrLandline() {
        // Eleven digits starting 13 pass; a 12 prefix or ten digits fail. Landlines pass with a
        // hyphenated area code, with an unhyphenated one, or as seven local digits, but not as a
        // mobile number or with a four-digit local part.
        assertTrue(CommonMethod.isCellPhone("13812345678"));
        assertFalse(CommonMethod.isCellPhone("12812345678"));
        assertFalse(CommonMethod.isCellPhone("1381234567"));
        assertTrue(CommonMethod.isFixedPhone("010-62345678"));
        assertTrue(CommonMethod.isFixedPhone("05718234567"));
        assertTrue(CommonMethod.isFixedPhone("6234567"));
        assertFalse(CommonMethod.isFixedPhone("13812345678"));
        assertFalse(CommonMethod.isFixedPhone("010-1234"));
    }
}
