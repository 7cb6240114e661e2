/*
 * Lays out a wheel of ten 40-pixel rows, drags it upward by hand and checks how the current item
 * moves during the drag and after release. The finger is held still before it lifts, so the
 * release is not a fling and the wheel only snaps to the nearest item. Listeners should then have
 * seen one change per item passed and one scroll finish.
 */
package com.braritra.jxj.widget.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.braritra.jxj.widget.wheelview.adapter.WheelViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /**
     * Row height in pixels, shared by the adapter rows and the expected measurements.
     */
    private static final int ITEM_HEIGHT = 40;

    /** 10 项，每项 40px 高 */
    private static class Rows implements WheelViewAdapter {
        public int getItemsCount() { return 10; }
        public View getItem(int index, View cachedView, ViewGroup parent) { return row(parent); }
        public View getEmptyItem(View cachedView, ViewGroup parent) { return row(parent); }
        public void registerDataSetObserver(DataSetObserver observer) { }
        public void unregisterDataSetObserver(DataSetObserver observer) { }

        /**
         * Every row, real or empty, is a plain view of ITEM_HEIGHT pixels, so all position math
         * below is in multiples of 40.
         */
        private View row(ViewGroup parent) {
            View v = new View(parent.getContext());
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ITEM_HEIGHT));
            return v;
        }
    }

    @Test
    public void dragUpMovesCurrentItemAndSnapsToNearest() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setViewAdapter(new Rows());
        // changed holds the number of change callbacks and the last new value; finished counts
        // scroll-finished callbacks.
        final int[] changed = new int[2];
        final int[] finished = new int[1];
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changed[0]++;
                changed[1] = newValue;
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView w) { }
            public void onScrollingFinished(WheelView w) { finished[0]++; }
        });
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With the height unspecified, the wheel sizes itself to five visible rows: 5 × 40 = 200
        // pixels.
        assertEquals(5 * ITEM_HEIGHT, wheel.getMeasuredHeight());
        wheel.layout(0, 0, 200, wheel.getMeasuredHeight());

        // 上拉 2.6 个条目高度，停住后再松手（不是快速滑动）
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 180, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 120, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 76, 0));
        // The finger has moved from 180 to 76, which is 104 pixels or 2.6 rows; during the drag
        // the current item counts only whole rows, giving 2.
        assertEquals(2, wheel.getCurrentItem());
        // The finger stays at the same position a second later, so the tracked velocity falls to
        // nothing before the up event.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, 100, 76, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 100, 76, 0));
        // Idling the main looper for a second lets the snap animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // After release the 0.6-row remainder snaps forward to the nearest row, item 3. Each step
        // (0 to 1, 1 to 2, 2 to 3) fired its own change callback.
        assertEquals(3, wheel.getCurrentItem());
        assertEquals(3, changed[0]);
        assertEquals(3, changed[1]);
        assertEquals(1, finished[0]);
    }
}
