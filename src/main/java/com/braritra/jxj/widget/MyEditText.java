/*
 * Multi-line EditText that, while its content can scroll in either direction, asks its parent
 * chain not to intercept the gesture and hands control back on up or cancel.
 */
package com.braritra.jxj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 放在 ScrollView 里的多行输入框：内容能滚动时由输入框自己滚动，不让外层 ScrollView 抢走手势
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the text fits, nothing is requested, so an outer scroller may take the gesture as
        // usual.
        if (canScrollVertically(-1) || canScrollVertically(1)) {
            int action = event.getActionMasked();
            // Passes true for down and move and false on up or cancel, so the parent regains
            // interception after each gesture.
            getParent().requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
