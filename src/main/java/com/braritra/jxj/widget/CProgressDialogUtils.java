/*
 * Keeps at most one non-cancellable loading ProgressDialog in a static field, tied to the activity
 * that showed it. Showing it for another activity dismisses the old dialog first, and cancelling
 * acts only when the caller owns the current dialog.
 */
package com.braritra.jxj.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 圆形（转圈）进度对话框，一次只显示一个：检查更新时使用
 */
public class CProgressDialogUtils {

    private static ProgressDialog sCircleProgressDialog;

    public static void showProgressDialog(Activity activity) {
        // Does nothing for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The same activity reuses its dialog, so repeated calls do not stack dialogs.
        if (sCircleProgressDialog == null || sCircleProgressDialog.getOwnerActivity() != activity) {
            cancelDialog();
            sCircleProgressDialog = new ProgressDialog(activity);
            sCircleProgressDialog.setOwnerActivity(activity);
            sCircleProgressDialog.setMessage("加载中");
            sCircleProgressDialog.setCancelable(false);
            sCircleProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!sCircleProgressDialog.isShowing()) {
            sCircleProgressDialog.show();
        }
    }

    public static void cancelProgressDialog(Activity activity) {
        // A call from a different activity leaves the current dialog alone.
        if (sCircleProgressDialog != null && sCircleProgressDialog.getOwnerActivity() == activity) {
            cancelDialog();
        }
    }

    private static void cancelDialog() {
        if (sCircleProgressDialog != null && sCircleProgressDialog.isShowing()) {
            sCircleProgressDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so the next show builds a
        // fresh dialog.
        sCircleProgressDialog = null;
    }
}
