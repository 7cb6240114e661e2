/*
 * Callback interface that hands a chosen date, as a String, to its implementer.
 */
package com.jalnoren.android.fw.click;

/**
 * 作用：选择日期的回调
 */

public interface DateSelectListener {
    public void date(String date);
}
