/*
 * Draws group titles for a RecyclerView. getItemOffsets reserves a title-height gap above the
 * first item of each group, onDraw paints the title in that gap, and onDrawOver paints a sticky
 * title for the first visible item's group at the top, pushing it up when the next group's title
 * arrives. Every step maps a layout position to a data index by subtracting the header count, and
 * uses hasTitle to decide where groups start.
 */
package com.braritra.jxj.widget.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * 分组标题（如城市首字母）：每组第一项上方画出标题，列表顶部悬停当前组的标题，
 * 下一组标题到达时把它顶上去。列表前的头部（HeaderViewCount 个）不参与分组
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    /**
     * Must follow the adapter's order after the header views, with items of a group next to each
     * other, because group starts are found by comparing each item's tag only with the one before
     * it.
     */
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    /**
     * Pixel height used for the reserved gap, the drawn titles and the push-up check, so all three
     * stay in step.
     */
    private int mTitleHeight;
    private int mColorTitleBg = 0xFFEFEFEF;
    private int mColorTitleFont = 0xFF999999;
    /**
     * Layout positions below this count belong to header views; subtracting it gives negative
     * indices, which hasTitle rejects.
     */
    private int mHeaderViewCount = 0;
    private final int mTitlePaddingLeft;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        // Default 30 dp title height and 16 dp text inset, converted to pixels with the screen
        // density.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTitlePaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    /**
     * Takes pixels, not dp; changing it after layout only takes effect once the item decorations
     * are laid out again.
     */
    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        this.mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        this.mColorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        this.mColorTitleFont = colorTitleFont;
        return this;
    }

    /**
     * The value goes straight into Paint.setTextSize, so it is in pixels, not sp.
     */
    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        mPaint.setTextSize(titleFontSize);
        return this;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        this.mHeaderViewCount = headerViewCount;
        return this;
    }

    /**
     * Only swaps the reference; the list is not redrawn until the RecyclerView lays out and draws
     * again.
     */
    public void setmDatas(List<? extends ISuspensionInterface> datas) {
        this.mDatas = datas;
    }

    /**
     * 数据位置 position 上方是否要有分组标题：本组的第一项
     */
    private boolean hasTitle(int position) {
        // A null list, a header view (negative index) or an index past the end never gets a title.
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return false;
        }
        ISuspensionInterface data = mDatas.get(position);
        if (!data.isShowSuspension() || data.getSuspensionTag() == null) {
            return false;
        }
        // For tags A, A, B the titles go above indices 0 and 2. Tags are compared with equals, so
        // a null tag on the previous item still counts as a different group.
        return position == 0 || !data.getSuspensionTag().equals(mDatas.get(position - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the layout position rather than the adapter position, so offsets match where the
        // view is laid out during animations.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() - mHeaderViewCount;
        if (hasTitle(position)) {
            // Only the top edge is pushed down, which moves the item below the title strip.
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition() - mHeaderViewCount;
            if (hasTitle(position)) {
                // The title fills the gap reserved by getItemOffsets, just above the child's top
                // margin.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, bottom - mTitleHeight, right, bottom, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only LinearLayoutManager can report the first visible position; other layout managers
        // get no sticky title.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || mDatas == null) {
            return;
        }
        int firstPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int position = firstPosition - mHeaderViewCount;
        // A NO_POSITION result or a header view as the first visible item gives an index out of
        // range, so nothing is drawn.
        if (position < 0 || position >= mDatas.size() || !mDatas.get(position).isShowSuspension()) {
            return;
        }
        String tag = mDatas.get(position).getSuspensionTag();
        if (tag == null) {
            return;
        }
        // If the first item has no holder yet, its bottom edge is unknown and the sticky title is
        // skipped for this frame.
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(firstPosition);
        if (holder == null) {
            return;
        }
        View child = holder.itemView;
        int save = c.save();
        // 下一组的标题顶上来时，悬停标题跟着上移
        if (position + 1 < mDatas.size() && !tag.equals(mDatas.get(position + 1).getSuspensionTag())
                && child.getBottom() < mTitleHeight) {
            // Example: with a 90 px title and the last item of the group ending at 60 px, the
            // canvas moves up 30 px, so the next group's title appears to push this one away.
            c.translate(0, child.getBottom() - mTitleHeight);
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight(),
                parent.getPaddingTop() + mTitleHeight, tag);
        // Restoring undoes the translate so other decorations draw unshifted.
        c.restoreToCount(save);
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline is the strip's middle plus half the text height, e.g. a 0 to 90 strip with
        // 30 px text puts it at 60, which centres the text vertically.
        c.drawText(tag, left + mTitlePaddingLeft, top + (bottom - top) / 2 + mBounds.height() / 2, mPaint);
    }
}
