/*
 * ViewPager that ignores all touches, so pages change only through code. setCurrentItem(int)
 * always jumps without the scroll animation.
 */
package com.braritra.jxj.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的 ViewPager（首页各 Tab），只能由代码 setCurrentItem 切换，切换时不做滑动动画
 */
public class NoScrollHorizontalViewPager extends ViewPager {

    public NoScrollHorizontalViewPager(Context context) {
        super(context);
    }

    public NoScrollHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves child views free to handle their own touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means swipe gestures never move pages.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload is forced; calls to the two-argument overload still animate if asked.
        super.setCurrentItem(item, false);
    }
}
