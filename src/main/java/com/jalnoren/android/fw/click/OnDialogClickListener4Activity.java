/*
 * Abstract dialog button listener whose onClick passes the dialog and the which value unchanged to
 * the subclass's doClick; the RepeatClick given to the constructor sits in a package-private field
 * that other classes in this package can read.
 */
package com.jalnoren.android.fw.click;

import android.content.DialogInterface;

/**
 * 作用：Dialog的点击监听
 */

public abstract class OnDialogClickListener4Activity implements DialogInterface.OnClickListener{
    private static final String TAG = OnDialogClickListener4Activity.class
            .getSimpleName();
    RepeatClick repeatClick;

    public OnDialogClickListener4Activity(RepeatClick repeatClick) {
        this.repeatClick = repeatClick;
    }

    /**
     * The which value is forwarded as the dialog delivered it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        doClick(dialog, which);// 进行点击事件后的逻辑操作
    }

    abstract public void doClick(DialogInterface dialog, int which);
}
