/*
 * Cancel and confirm callbacks for the upgrade prompt; confirm passes a type.
 */
package com.braritra.jxj.interfaces;

/**
 * 自定义升级提示框，点击的接口监听
 */

public interface DialogUpdataClickListener {

    void cancelClick();

    void confirmClick(int type);
}
