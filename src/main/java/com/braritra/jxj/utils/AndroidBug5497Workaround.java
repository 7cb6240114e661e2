/*
 * Resizes an activity's content view when the soft keyboard opens or closes. A global layout
 * listener on the first child of android.R.id.content reads the visible window frame on every
 * layout pass. When the frame's bottom edge changes, it sets the child's height to end at that
 * edge, or restores MATCH_PARENT.
 */
package com.braritra.jxj.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/透明状态栏时 adjustResize 不生效（Android issue 5497）：软键盘弹出后，
 * 把内容 View 的高度改为键盘以上的可见高度，使输入框不被键盘挡住；键盘收起后恢复铺满
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        // The instance is kept alive by the listener registered in the constructor; nothing else
        // holds it.
        new AndroidBug5497Workaround(activity);
    }

    private FrameLayout mContent;
    private View mChildOfContent;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        mContent = (FrameLayout) activity.findViewById(android.R.id.content);
        // Needs setContentView to have run first, so the content frame already has a child.
        mChildOfContent = mContent.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Bottom of the visible frame in window coordinates; it shrinks when the keyboard covers
        // the lower part.
        int usableHeightNow = r.bottom;
        // Skips passes where nothing changed, which also stops the requestLayout below from
        // re-triggering this without end.
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeightNow;
        int screenHeight = mChildOfContent.getRootView().getHeight();
        ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
        // A loss of more than a quarter of the root height counts as the keyboard: with a 1920px
        // root and a visible bottom of 1100, 820 exceeds 480.
        if (screenHeight - usableHeightNow > screenHeight / 4) {
            // 键盘弹出：内容底边对齐可见区域底边
            int[] location = new int[2];
            mContent.getLocationOnScreen(location);
            // Subtracts the content frame's top on screen so the child's bottom lands exactly at
            // the visible bottom.
            params.height = usableHeightNow - location[1];
        } else {
            // 键盘收起
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
    }
}
