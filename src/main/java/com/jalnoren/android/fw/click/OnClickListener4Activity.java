/*
 * Abstract view click listener whose onClick passes every click straight to the subclass's
 * doClick; the RepeatClick given to the constructor is kept in a package-private field.
 */
package com.jalnoren.android.fw.click;

import android.view.View;

/**
 * 作用：Activity的点击监听
 */

public abstract class OnClickListener4Activity implements View.OnClickListener{
    private static final String TAG = OnClickListener4Activity.class
            .getSimpleName();
    RepeatClick repeatClick;

    public OnClickListener4Activity(RepeatClick repeatClick) {
        this.repeatClick = repeatClick;
    }

    /**
     * No check runs before doClick, so each click reaches the subclass.
     */
    @Override
    public void onClick(View v) {
        doClick(v);// 进行点击事件后的逻辑操作
    }

    abstract public void doClick(View v);
}
