/*
 * Checks DateHelper's conversions between date text, Date objects and timestamps, along with its
 * picker dialog and its weekday lookup. Text that cannot be parsed yields null or 0, and a zero
 * timestamp formats as an empty string.
 */
package com.jalnoren.android.fw.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DateHelperTest {

    @Test
    public void formatsConvertBetweenTextDatesAndTimestamps() {
        Date date = DateHelper.string2Date("2024-03-05 14:07:09");
        // The parsed value formats with slashes and down to minutes only, and in the
        // year-month-day form with Chinese unit characters.
        assertEquals("2024/03/05 14:07", DateHelper.date2String(date, DateHelper.DATE_FORMAT_YYYY_MM_DD_HH_MI));
        assertEquals("2024年03月05日", DateHelper.getFormatDate(DateHelper.DATE_FORMAT_YYYY$MM$DD$, date));
        long ms = DateHelper.dateString2Long("2024-03-05 14:07:09");
        assertEquals("2024-03-05 14:07:09", DateHelper.long2DateString(ms));
        // changeTimeStamp expects seconds, hence the division of the millisecond value by 1000.
        assertEquals("2024-03-05", DateHelper.changeTimeStamp(DateHelper.DATE_FORMAT_OYYYY_MM_DD, ms / 1000));
        // The day given is the first day of that zodiac sign's range.
        assertEquals("牡羊座", DateHelper.getconstellation("1990-03-21"));
        // unreadable text and zero stamps
        assertNull(DateHelper.string2Date("soon"));
        assertEquals(0, DateHelper.dateString2Long("soon"));
        assertEquals("", DateHelper.changeTimeStamp(DateHelper.DATE_FORMAT_OYYYY_MM_DD, 0));
    }

    @Test
    public void birthPickerStartsAtTheGivenDateAndAnswersPaddedText() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String[] picked = new String[1];
        // The month and day in the input have no leading zeros, but the answer passed to the
        // callback is padded to two digits.
        DateHelper.showBirthSelect(activity, "1990-3-5", date -> picked[0] = date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        assertEquals(1990, picker.getYear());
        // DatePicker months count from zero, so the third month reads as 2.
        assertEquals(2, picker.getMonth());
        assertEquals(5, picker.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any posted click handling finish before the answer is read.
        ShadowLooper.idleMainLooper();
        assertEquals("1990-03-05", picked[0]);
    }

    @Test
    public void weekDataGivesTheWeekdayOfTheDate() {
        // Each row holds a date, its expected weekday counting Monday as 1, and its one-based
        // month.
        String[][] cases = {{"2024-03-05", "2", "3"}, {"2024-01-15", "1", "1"}, {"2001-03-01", "4", "3"}};
        for (String[] c : cases) {
            Map<String, Integer> week = DateHelper.getWeekData(c[0]);
            assertEquals(c[0], Integer.valueOf(c[1]), week.get(DateHelper.DATE_WEEKDAY));
            assertEquals(c[0], Integer.valueOf(c[2]), week.get(DateHelper.DATE_MONTH));
        }
    }
}
