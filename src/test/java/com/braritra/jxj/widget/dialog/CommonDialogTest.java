/*
 * Builds the shared two-button dialog with cancel and confirm labels and a message, then shows it.
 * It checks that the confirm button carries its label, calls only confirmClick and dismisses the
 * dialog.
 */
package com.braritra.jxj.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.interfaces.DialogClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void confirmClosesAndCallsBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Each callback appends its own marker, so the final string shows both which callbacks ran
        // and how many times.
        final StringBuilder calls = new StringBuilder();
        // The trailing flags and two float values are passed as they stand; this test depends only
        // on the texts and the listener.
        CommonDialog dialog = new CommonDialog(activity, "取消", "确定", "是否清除缓存", new DialogClickListener() {
            @Override
            public void cancelClick() {
                calls.append("cancel;");
            }

            @Override
            public void confirmClick() {
                calls.append("confirm;");
            }
        }, true, true, false, false, 0.80f, 17.0f);
        dialog.show();

        assertEquals("是否清除缓存", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        View confirm = dialog.findViewById(R.id.bt_confirm);
        assertEquals("确定", ((TextView) confirm).getText().toString());
        confirm.performClick();

        assertEquals("confirm;", calls.toString());
        // A single confirm click must both report through the listener and close the dialog.
        assertFalse(dialog.isShowing());
    }
}
