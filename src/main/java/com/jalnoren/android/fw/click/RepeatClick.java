/*
 * Single-method interface that answers with a boolean whether a click counts as a repeat.
 */
package com.jalnoren.android.fw.click;

/**
 * 作用：避免重复点击
 * 配合 {@link OnClickListener4Activity}
 */
public interface RepeatClick {

    boolean isRepeatClick();
}
