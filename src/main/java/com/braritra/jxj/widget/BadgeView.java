/*
 * TextView drawn as a rounded, coloured badge. Built with a target view, it wraps the target and
 * itself in a new FrameLayout placed where the target was, starts hidden, and is positioned by
 * FrameLayout gravity plus margins. The position, margin and colour setters afterwards reapply the
 * layout params or rebuild the background. Inflated from XML, it skips the wrapping and shows at
 * once, and positioning works only when its parent gives it FrameLayout params.
 */
package com.braritra.jxj.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：在代码中用 new BadgeView(context, target) 贴到 target 的一角（默认隐藏，show() 显示），
 * 也可以直接写在布局里（直接显示）
 */
public class BadgeView extends TextView {

    /**
     * Position constants for setBadgePosition; unknown values fall back to top right.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private static final int DEFAULT_MARGIN_DIP = 5;
    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMarginH;
    private int badgeMarginV;
    private int badgeColor = DEFAULT_BADGE_COLOR;

    /**
     * XML constructor: there is no target, so no wrapping, and the badge stays visible.
     */
    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeView(Context context, View target) {
        super(context);
        init();
        // init runs first, so padding, text style and background are set before the badge is
        // attached.
        applyTo(target);
    }

    private void init() {
        // Horizontal padding only, leaving room on either side of the text.
        int padding = dipToPixels(5);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        badgeMarginH = dipToPixels(DEFAULT_MARGIN_DIP);
        badgeMarginV = badgeMarginH;
        // setBackgroundDrawable is the older form of setBackground.
        setBackgroundDrawable(createBackground());
    }

    /**
     * 用一个 FrameLayout 替换 target 在父布局中的位置，target 和角标都放进去
     */
    private void applyTo(View target) {
        // target must already have a ViewGroup parent; the cast and indexOfChild depend on it.
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        // The container takes the target's index and original layout params, so the parent lays it
        // out where the target was.
        parent.addView(container, index, lp);
        // The target fills the container, and the badge, added after it, is drawn on top.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Hidden until show() is called.
        setVisibility(View.GONE);
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only now does the badge have FrameLayout params, so gravity and margins can be applied.
        applyLayoutParams();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setBadgePosition(int layoutPosition) {
        this.badgePosition = layoutPosition;
        applyLayoutParams();
    }

    /**
     * @param horizontal 距 target 左/右边的距离（px）
     * @param vertical   距 target 上/下边的距离（px）
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.badgeMarginH = horizontal;
        this.badgeMarginV = vertical;
        applyLayoutParams();
    }

    public void setBadgeBackgroundColor(int badgeColor) {
        this.badgeColor = badgeColor;
        setBackgroundDrawable(createBackground());
    }

    private void applyLayoutParams() {
        // For an XML badge whose parent is not a FrameLayout, this does nothing; the position and
        // margins are stored but unused.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Margins are reset first so those from an earlier position do not carry over; the centre
        // position uses none.
        lp.setMargins(0, 0, 0, 0);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                // Top right sits its margins in from the target's top and right edges.
                lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
                break;
        }
        // Setting the params again triggers a new layout.
        setLayoutParams(lp);
    }

    private ShapeDrawable createBackground() {
        int r = dipToPixels(8);
        // Eight radii, an x and y pair for each corner, all 8dp; a null inset means a filled
        // shape.
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        drawable.getPaint().setColor(badgeColor);
        return drawable;
    }

    private int dipToPixels(int dip) {
        // The cast truncates the pixel value instead of rounding it.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
