/*
 * Draws a vertical column of letters and maps touches on it to a letter. The touched letter is
 * shown in an optional overlay TextView, and the linked LinearLayoutManager scrolls to the first
 * source item with that tag, offset by the header count. The letters are either the fixed A-Z plus
 * # list or, in real-index mode with data set, the distinct tags of that data. Setters return this
 * for chaining; a list ordered by sortSourceDatas makes the first matching item the start of its
 * group.
 */
package com.braritra.jxj.widget.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.braritra.jxj.widget.IndexBar.bean.BaseIndexPinyinBean;
import com.braritra.jxj.widget.IndexBar.helper.IndexBarDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表右侧的字母索引条：按下/滑动到某个字母时，在 mPressedShowTextView 中显示该字母，
 * 并把列表滚到该字母分组的第一项（跳过列表前的头部）；抬手后隐藏提示
 */
public class IndexBar extends View {

    /**
     * Default letters, also used when real-index mode is off or no data has been set.
     */
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Read by initIndexDatas; while false, the fixed list is always shown.
     */
    private boolean isNeedRealIndex;
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Number of adapter rows before the source data, added to the item index when scrolling.
     */
    private int mHeaderViewCount = 0;
    private final IndexBarDataHelper mDataHelper = new IndexBarDataHelper();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    /**
     * Translucent black shown behind the bar while it is touched.
     */
    private final int mPressedBackground = 0x39000000;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp converted to pixels for the current screen density.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setColor(0xFF666666);
    }

    public IndexBarDataHelper getDataHelper() {
        return mDataHelper;
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        this.mPressedShowTextView = pressedShowTextView;
        return this;
    }

    /**
     * true：只显示数据中出现的字母；false：固定显示 A-Z 和 #
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.isNeedRealIndex = needRealIndex;
        // Rebuilds the letter list at once, so the order of this call and setmSourceDatas does not
        // matter.
        initIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.mHeaderViewCount = headerViewCount;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        this.mSourceDatas = sourceDatas;
        // Fills pinyin and tags but does not sort; the caller's list order is kept.
        mDataHelper.convert(sourceDatas);
        initIndexDatas();
        return this;
    }

    private void initIndexDatas() {
        if (isNeedRealIndex && mSourceDatas != null) {
            // Only the letters present in the data, with # last.
            mIndexDatas = mDataHelper.getSortedIndexDatas(mSourceDatas);
        } else {
            mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
        }
        // Both layout and redraw are requested because the row height depends on how many letters
        // there are.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndexDatas.isEmpty()) {
            return;
        }
        // Each letter gets an equal share of the height inside the padding.
        float gapHeight = getGapHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String index = mIndexDatas.get(i);
            mPaint.getTextBounds(index, 0, index.length(), mBounds);
            // Centres the text vertically in row i by subtracting the midpoint of the top and
            // bottom font metrics from the row centre. For example, 27 letters in 540 px give 20
            // px rows, so row 2 centres 50 px below the top padding.
            float baseline = getPaddingTop() + gapHeight * i + gapHeight / 2 - (fm.bottom + fm.top) / 2;
            // Centres the glyph bounds horizontally.
            canvas.drawText(index, getWidth() / 2f - mBounds.width() / 2f, baseline, mPaint);
        }
    }

    private float getGapHeight() {
        // Dividing by at least 1 avoids a zero divisor when the list is empty.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(1, mIndexDatas.size());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(mPressedBackground);
                // Finds the row under the finger; for example, y = 95 px with 20 px rows and no
                // padding gives row 4. The next line clamps touches above or below the bar to the
                // first or last row.
                int pressI = (int) ((event.getY() - getPaddingTop()) / getGapHeight());
                pressI = Math.max(0, Math.min(pressI, mIndexDatas.size() - 1));
                // For an empty list the clamp yields 0, which has no element, so the lookup is
                // guarded.
                if (!mIndexDatas.isEmpty()) {
                    onIndexPressed(mIndexDatas.get(pressI));
                }
                // Consuming DOWN keeps the following MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                // Any other action, including up and cancel, clears the pressed background and
                // hides the overlay.
                setBackgroundResource(android.R.color.transparent);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(text);
        }
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        // Linear search for the first item with this tag; a letter with no items leaves the list
        // where it is.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (text.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                // Offset 0 puts the item at the top of the list, and adding the header count skips
                // the header rows.
                mLayoutManager.scrollToPositionWithOffset(i + mHeaderViewCount, 0);
                return;
            }
        }
    }
}
