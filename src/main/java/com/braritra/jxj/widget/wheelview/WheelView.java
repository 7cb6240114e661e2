/*
 * Draws a vertical picker whose rows come from a WheelViewAdapter, with the current item kept in
 * the middle between two lines. Drags move a pixel offset through doScroll, which changes the
 * current item each time the offset crosses a row height. Flings and programmatic scrolls drive
 * doScroll from a Scroller, stepped frame by frame by animationHandler. When that animation ends,
 * justify runs a second animation that snaps to the nearest row, and finishScrolling tells scroll
 * listeners the wheel has stopped.
 */
package com.braritra.jxj.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.braritra.jxj.R;
import com.braritra.jxj.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：条目由 WheelViewAdapter 提供，中间一行为当前项。
 * 上下拖动或快速滑动改变当前项，松手后对齐到离中线最近的一项；点击某行回调它的序号
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int SCROLLING_DURATION = 400;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    /**
     * Delay between animation steps, about sixty frames per second.
     */
    private static final int FRAME_DELAY = 16;
    /**
     * The message code says what follows when the Scroller finishes: a scroll is followed by
     * justify, a justify by finishScrolling.
     */
    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight = 0;
    private WheelViewAdapter viewAdapter;

    // 当前画出的条目：从 firstItem 开始的若干项（越界处为空条目）
    private LinearLayout itemsLayout;
    /**
     * Adapter index of itemsLayout's first child; it can be negative or past the end, where empty
     * rows stand in.
     */
    private int firstItem;

    /**
     * Pixel shift of the rows from their resting place, positive when content moves down towards
     * earlier items; doScroll keeps it under one row except for overscroll at the ends.
     */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Last Scroller Y read, so each frame applies only the change since the previous one; reset to
     * 0 whenever a new animation starts at 0.
     */
    private int lastScrollY;
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A plain change keeps the offset and the cached row height; invalidation drops both.
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    private final Handler animationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The Scroller's Y growing gives a negative delta, moving content up towards later
            // items; scroll relies on this sign.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // 快到终点时直接结束，避免停在终点附近来回
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                sendEmptyMessageDelayed(msg.what, FRAME_DELAY);
            } else if (msg.what == MESSAGE_SCROLL) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestureListener);
        // Long press is turned off so that a hold followed by a drag still reaches onScroll.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
        linePaint.setColor(getResources().getColor(R.color.line_color));
        // The lines are one density-pixel thick, but never under 1 px.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Passing false keeps the cached row height; only the rows are rebuilt.
        invalidateWheel(false);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter resets the offset and the cached height, since its rows may differ in
        // size.
        invalidateWheel(true);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 设置当前项，超出范围时不变；animated 为 true 时滚动过去
     */
    public void setCurrentItem(int index, boolean animated) {
        // Out-of-range or unchanged indices, and any call without an adapter, are ignored without
        // notice.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        if (animated) {
            // The animated path reaches the target through doScroll, so change listeners fire once
            // for each row passed, not once overall.
            scroll(index - currentItem, SCROLLING_DURATION);
        } else {
            // The direct path drops any leftover offset and notifies once with the old and new
            // index.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private void scroll(int itemsToScroll, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        // Adding the current offset makes the animation end exactly aligned. Example: h 100,
        // offset 20, three rows down gives a 320 px scroll that leaves offset 0 on the target.
        scroller.startScroll(0, 0, 0, itemsToScroll * getItemHeight() + scrollingOffset, time);
        startScrolling();
        setNextMessage(MESSAGE_SCROLL);
    }

    private void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            scrollingOffset = 0;
            itemHeight = 0;
        }
        // Dropping the rows forces buildItems to create fresh views on the next measure or draw.
        itemsLayout = null;
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        // The height is cached only once a real row has been measured; until then it falls back
        // uncached to the view's height split among visibleItems, e.g. 500 / 5 = 100.
        if (itemsLayout != null && itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            return itemHeight;
        }
        return getHeight() / Math.max(1, visibleItems);
    }

    /**
     * 建立从 currentItem 上方 visibleItems/2+1 项开始、共 visibleItems+2 项的条目，并测量
     */
    private void buildItems(int width) {
        // Example: current 10 with 5 visible gives rows 7 to 13. The extra row above and below
        // fills the edges while a partial scroll shows them.
        int first = currentItem - visibleItems / 2 - 1;
        // Views are only rebuilt when the window of rows shifts or the cache was dropped;
        // otherwise the existing ones are measured again.
        if (itemsLayout == null || first != firstItem) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
            firstItem = first;
            int count = viewAdapter.getItemsCount();
            for (int i = first; i < first + visibleItems + 2; i++) {
                // Indices outside the data get empty rows, so the first and last items can still
                // sit in the centre.
                View view = i >= 0 && i < count
                        ? viewAdapter.getItem(i, null, itemsLayout)
                        : viewAdapter.getEmptyItem(null, itemsLayout);
                if (view == null) {
                    view = new View(getContext());
                }
                itemsLayout.addView(view);
            }
        }
        // A width of 0 measures rows at their natural width, which onMeasure then uses as the
        // wheel's own width.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        buildItems(widthMode == MeasureSpec.EXACTLY ? widthSize - getPaddingLeft() - getPaddingRight() : 0);
        int width = resolveSize(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The height is one row times visibleItems; it is computed after buildItems so the first
        // row is measured and its height gets cached.
        int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Rebuilt here because currentItem may have changed since the last measure.
        buildItems(getWidth() - getPaddingLeft() - getPaddingRight());
        int h = getItemHeight();
        int save = canvas.save();
        // Example: 5 visible, h 100, height 500: the current row is child 3, so top = 300 + (100 -
        // 500) / 2 = 100, which puts the current row at 200 to 300, the middle of the view.
        int top = (currentItem - firstItem) * h + (h - getHeight()) / 2;
        canvas.translate(getPaddingLeft(), -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restoreToCount(save);
        // 当前项上下两条线
        int center = getHeight() / 2;
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when the wheel cannot scroll, so they never reach views behind
        // it.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        // A parent such as a ScrollView is stopped from taking over the drag.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Only an ACTION_UP the detector did not handle reaches justify; a fling returns true and
        // is snapped later by the animation handler instead.
        if (!gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private final SimpleOnGestureListener gestureListener = new SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch during an animation stops it where it is. The scrolling state stays on until
            // justify finishes after the finger lifts.
            if (isScrollingPerformed) {
                scroller.forceFinished(true);
                clearMessages();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous Y minus the current one, so negating it makes a downward
            // drag positive.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // The fling is given the widest int range; the ends of the list are enforced by
            // doScroll's clamping, not by the Scroller.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
            setNextMessage(MESSAGE_SCROLL);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!isScrollingPerformed) {
                int h = getItemHeight();
                int distance = (int) e.getY() - getHeight() / 2;
                // The tap is rounded to the nearest row by adding half a row before the truncating
                // divide. Example: h 100, 180 px below centre gives (180 + 50) / 100 = 2; 40 px
                // above gives (-40 - 50) / 100 = 0.
                int items = (distance + (distance > 0 ? h / 2 : -h / 2)) / Math.max(1, h);
                int index = currentItem + items;
                if (index >= 0 && index < viewAdapter.getItemsCount()) {
                    for (OnWheelClickedListener listener : clickingListeners) {
                        listener.onItemClicked(WheelView.this, index);
                    }
                }
            }
            // Returning false lets onTouchEvent run justify on the same ACTION_UP.
            return false;
        }
    };

    /**
     * 内容移动 delta 像素（正数向下）。每移过一个条目高度，当前项变化一次；到两端时不再变化
     */
    private void doScroll(int delta) {
        int h = getItemHeight();
        // Before any height is known, movement is dropped, which also avoids dividing by zero.
        if (h == 0) {
            return;
        }
        scrollingOffset += delta;
        int count = scrollingOffset / h;
        int pos = currentItem - count;
        int itemsCount = viewAdapter.getItemsCount();
        if (pos < 0) {
            // Past the first item only the rows really available are consumed, so the rest stays
            // as overscroll; the next branch does the same at the last item.
            count = currentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
        }
        // Saved first because setCurrentItem resets scrollingOffset to 0. Example: h 100, current
        // 3, delta -250 gives count -2 and item 5, then offset -250 + 200 = -50.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        }
        scrollingOffset = offset - count * h;
        // 两端之外最多拉出半屏
        int limit = getHeight() / 2;
        if (limit > 0) {
            // Overscroll past either end is capped at half the view's height.
            scrollingOffset = Math.max(-limit, Math.min(scrollingOffset, limit));
        }
        invalidate();
    }

    /**
     * 松手后对齐：偏移超过半个条目且那边还有条目时滚到下一项，否则滚回当前项
     */
    private void justify() {
        int h = getItemHeight();
        if (viewAdapter == null || h == 0) {
            return;
        }
        lastScrollY = 0;
        int offset = scrollingOffset;
        // Example: h 100, offset -70 is past half a row with a later item present, so it becomes
        // 30, and animating 30 px carries the wheel on to the next row. An offset of -30 animates
        // back to 0 instead.
        if (offset < 0 && -offset > h / 2 && currentItem < viewAdapter.getItemsCount() - 1) {
            offset += h;
        } else if (offset > 0 && offset > h / 2 && currentItem > 0) {
            offset -= h;
        }
        // An offset of 1 px or less is applied at once instead of animated.
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            setNextMessage(MESSAGE_JUSTIFY);
        } else {
            if (offset != 0) {
                doScroll(-offset);
            }
            finishScrolling();
        }
    }

    private void setNextMessage(int message) {
        // Pending steps are cleared first so only one animation loop runs at a time.
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    private void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    private void startScrolling() {
        // The flag makes start and finish listeners fire once per gesture, however many drag steps
        // or animations it contains.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        // The final redraw always happens, even when no scroll was in progress.
        invalidate();
    }
}
