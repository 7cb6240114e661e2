/*
 * Callback interface with one argument-free click method for a pop-up window.
 */
package com.jalnoren.android.fw.click;

/**
 * 作用：弹出窗的回调
 */

public interface PopBottomClickListener {
    public void click();
}
