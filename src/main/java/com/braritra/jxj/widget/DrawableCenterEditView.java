/*
 * Draws an EditText so that its left compound drawable and its text are centred together
 * horizontally, by shifting the canvas before the normal drawing. The hint is measured instead
 * when the text is empty.
 */
package com.braritra.jxj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索框：左侧图标（drawableLeft）和文字/提示作为一个整体水平居中显示
 */
public class DrawableCenterEditView extends EditText {

    public DrawableCenterEditView(Context context) {
        super(context);
    }

    public DrawableCenterEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 of the compound drawables is the left one; without it nothing is shifted.
        Drawable drawableLeft = getCompoundDrawables()[0];
        if (drawableLeft != null) {
            CharSequence text = TextUtils.isEmpty(getText()) ? getHint() : getText();
            float textWidth = text == null ? 0 : getPaint().measureText(text.toString());
            // Width of the icon-plus-text block; for example, a 40 px icon, 10 px padding and 150
            // px of text give 200.
            float bodyWidth = drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            // Shifts only when the block fits. With 600 px available and a 200 px block the canvas
            // moves right by 200; a wider block is drawn left-aligned as usual.
            if (bodyWidth < available) {
                canvas.translate((available - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
