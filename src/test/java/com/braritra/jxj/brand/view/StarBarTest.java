/*
 * Checks that StarBar takes taps only once a listener is set, and that it turns the tap's x into a
 * whole number of stars from 1 to 5.
 */
package com.braritra.jxj.brand.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StarBarTest {

    /**
     * Sends a down and an up 50ms apart at y 5 and returns whether the down was consumed, which
     * tells a rating bar from a display-only one.
     */
    private static boolean tap(StarBar bar, float x) {
        long t = SystemClock.uptimeMillis();
        boolean handled = bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        return handled;
    }

    @Test
    public void touchRatesWholeStarsOnlyWhenListened() {
        StarBar bar = new StarBar(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        // 只显示分数的星级条（没有监听器）不接收点击
        assertFalse(tap(bar, 45));

        // A one-slot array, so the anonymous listener can hand back the last mark it received.
        final float[] mark = new float[1];
        bar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float m) {
                mark[0] = m;
            }
        });
        // 默认每颗星 15dp、间距 5dp（mdpi 下每格 20px）
        tap(bar, 45);
        // 45px lies in the third 20px cell, so the mark is 3; x 0 still gives the first star, and
        // x 500, past the fifth cell, is held at 5.
        assertEquals(3f, mark[0], 0f);
        tap(bar, 0);
        assertEquals(1f, mark[0], 0f);
        tap(bar, 500);
        assertEquals(5f, mark[0], 0f);
    }
}
