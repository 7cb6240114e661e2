/*
 * Keeps at most one horizontal 0-100 progress dialog in a static field. Showing a new dialog first
 * closes the old one, setProgress updates whichever is open, and cancel closes it and clears the
 * field.
 */
package com.braritra.jxj.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 水平进度对话框（0-100），下载新版本时使用，一次只显示一个
 */
public class HProgressDialogUtils {

    /**
     * Shared by all callers; null when no dialog is open, which makes setProgress and cancel do
     * nothing.
     */
    private static ProgressDialog sHorizontalProgressDialog;

    public static void showHorizontalProgressDialog(Activity activity, String title, boolean cancelable) {
        // Closes any earlier dialog even when the new one is then not shown because the activity
        // is finishing.
        cancel();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sHorizontalProgressDialog = new ProgressDialog(activity);
        sHorizontalProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sHorizontalProgressDialog.setMax(100);
        sHorizontalProgressDialog.setCanceledOnTouchOutside(false);
        sHorizontalProgressDialog.setCancelable(cancelable);
        sHorizontalProgressDialog.setTitle(title);
        sHorizontalProgressDialog.show();
    }

    /**
     * @param current 百分比 0-100
     */
    public static void setProgress(long current) {
        if (sHorizontalProgressDialog == null) {
            return;
        }
        // The int cast keeps only the low 32 bits, so callers must pass a percentage rather than a
        // byte count.
        sHorizontalProgressDialog.setProgress((int) current);
    }

    public static void cancel() {
        if (sHorizontalProgressDialog != null) {
            if (sHorizontalProgressDialog.isShowing()) {
                sHorizontalProgressDialog.dismiss();
            }
            // Cleared even if the dialog was already hidden, so the next show starts fresh.
            sHorizontalProgressDialog = null;
        }
    }
}
