/*
 * Lays out adapter-supplied tag views in rows, wrapping to a new row when the next tag would
 * overflow. drawLayout rebuilds all child views whenever the adapter is set or reports a change.
 * onMeasure and onLayout walk the children with the same wrap rule, so the measured height matches
 * the rows that are placed. Clicks on a tag report its adapter position to the listener.
 */
package com.braritra.jxj.widget.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 标签云：由 BaseAdapter 提供标签 View，从左到右排列，一行放不下时换行；点击标签回调它的位置
 */
public class TagCloudLayout extends ViewGroup {

    /**
     * Both gaps are 10 dp, between rows and between tags in a row.
     */
    private final int mLineSpacing;
    private final int mTagSpacing;
    private BaseAdapter mAdapter;
    private TagItemClickListener mListener;
    /**
     * Any data change, or invalidation, rebuilds every child from the adapter.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            drawLayout();
        }
    };

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLineSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        mTagSpacing = mLineSpacing;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            // Removing the old observer stops the old adapter's changes from rebuilding this
            // layout.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        drawLayout();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        mListener = listener;
    }

    private void drawLayout() {
        // Old views are always discarded and no views are reused, so each rebuild calls getView
        // for every position.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each listener keeps its own copy of the index; the click reports the position as it
            // was at build time.
            final int position = i;
            View view = mAdapter.getView(i, null, this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(position);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available for tags inside the padding, read from the spec whatever its mode.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A wrap only happens when the row already holds a tag, so a tag wider than maxWidth
            // gets a row to itself. Example: maxWidth 300, spacing 30, three 120 px tags: 120,
            // then 270, then 420 is too wide, so the third starts row two.
            if (lineWidth > 0 && lineWidth + mTagSpacing + w > maxWidth) {
                totalHeight += lineHeight + mLineSpacing;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? mTagSpacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // The last row is never closed inside the loop, so its height is added here with the
        // padding.
        totalHeight += lineHeight + getPaddingTop() + getPaddingBottom();
        // Width always takes the spec size; only the height is resolved against its spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in the view's own coordinates; with the width from onMeasure this is the
        // same test as lineWidth + spacing + w > maxWidth there.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mLineSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // Spacing is added after every tag, so x already includes the gap when the next tag is
            // checked for wrapping.
            x += w + mTagSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface TagItemClickListener {
        void itemClick(int position);
    }
}
