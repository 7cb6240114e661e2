/*
 * Drives the amount stepper through its own child views: minus at index 0, the text field at 1 and
 * plus at 2. It checks that the buttons and typed text alike keep the value at one or more.
 */
package com.braritra.jxj.product.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AmountViewTest {

    @Test
    public void amountNeverGoesBelowOne() {
        AmountView view = new AmountView(RuntimeEnvironment.getApplication());
        view.setAmount(1);
        // At 1 the minus click leaves the value unchanged and the button is disabled, so the lower
        // bound is both shown and enforced.
        view.getChildAt(0).performClick();           // 减号
        assertEquals(1, view.getAmount());
        assertFalse(view.getChildAt(0).isEnabled());

        view.getChildAt(2).performClick();           // 加号
        view.getChildAt(2).performClick();
        assertEquals(3, view.getAmount());

        EditText input = (EditText) view.getChildAt(1);
        // Typing 0 is clamped back to 1 and the field itself is rewritten to match, while a valid
        // 12 is taken as typed.
        input.setText("0");
        assertEquals(1, view.getAmount());
        assertEquals("1", input.getText().toString());
        input.setText("12");
        assertEquals(12, view.getAmount());
    }
}
