/*
 * Callbacks for a dialog's cancel and confirm actions, without arguments.
 */
package com.braritra.jxj.interfaces;

/**
 * 点击的接口监听
 */

public interface DialogClickListener {

    void cancelClick();

    void confirmClick();
}
