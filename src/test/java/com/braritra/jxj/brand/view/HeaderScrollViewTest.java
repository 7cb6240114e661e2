/*
 * Checks how HeaderScrollView splits a vertical drag between itself and the inner ScrollView that
 * setRefreshView names. The content stacks a 600px header, a 120px bar and a container that holds
 * the list. After a real layout pass, the test asserts the container's height and then the
 * intercept answer at each header and list scroll position.
 */
package com.braritra.jxj.brand.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.braritra.jxj.R;
import com.braritra.jxj.utils.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HeaderScrollViewTest {

    /** Whether the view takes a vertical drag from fromY to toY. */
    private static boolean drag(HeaderScrollView view, float fromY, float toY) {
        // The down event only sets where the drag starts. The answer comes from the move, 10ms
        // later at the same x, so 300 to 200 is an upward swipe of 100px.
        view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        return view.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, toY, 0));
    }

    /**
     * Wraps the child at the given height in a LinearLayout that carries the id, so the test can
     * find the box with findViewById.
     */
    private static LinearLayout box(Activity activity, int id, View child, int height) {
        LinearLayout box = new LinearLayout(activity);
        box.setId(id);
        box.addView(child, new LinearLayout.LayoutParams(MATCH_PARENT, height));
        return box;
    }

    @Test
    public void dragHidesTheHeaderFirstThenGoesToTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View tall = new View(activity);
        // The 3000px minimum height makes the list taller than its box, so it can be scrolled to
        // 100 below its top.
        tall.setMinimumHeight(3000);
        ScrollView list = new ScrollView(activity);
        list.addView(tall);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(box(activity, R.id.layHeader, new View(activity), 600));
        content.addView(box(activity, R.id.layBar, new View(activity), 120), new LinearLayout.LayoutParams(MATCH_PARENT, 120));
        content.addView(box(activity, R.id.rv_container, list, MATCH_PARENT));
        HeaderScrollView view = new HeaderScrollView(activity);
        view.addView(content);
        view.setRefreshView(list);
        activity.setContentView(view);
        // Runs the queued layout pass so heights are real before they are read and before the
        // views are scrolled.
        ShadowLooper.idleMainLooper();

        // 列表区高 = 本身高 - 标题栏 - 6dp：头部滚走后标题栏和列表正好占满
        assertEquals(view.getHeight() - 120 - DensityUtils.dp2px(activity, 6f),
                activity.findViewById(R.id.rv_container).getHeight());
        // 头部还露着：上滑由本视图接管
        assertTrue(drag(view, 300, 200));
        // 头部已滚走：上滑交给列表；列表未到顶时下拉也交给列表，到顶后下拉拉回头部
        view.scrollTo(0, 600);
        assertFalse(drag(view, 300, 200));
        list.scrollTo(0, 100);
        assertFalse(drag(view, 200, 300));
        list.scrollTo(0, 0);
        assertTrue(drag(view, 200, 300));
    }
}
