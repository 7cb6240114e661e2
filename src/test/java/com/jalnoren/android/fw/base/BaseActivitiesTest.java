/*
 * Runs three base activity types through minimal subclasses whose hooks append to a log, then
 * checks their shared behaviour. Setup calls the hooks in a fixed order, and the loading, no-data
 * and error frames replace the content and route their clicks. A second menu click within a few
 * milliseconds is dropped, and the close broadcast finishes the page. The static helpers are also
 * used by the action-bar test in this package, and a last test checks that the guide overlay shows
 * once per tag.
 */
package com.jalnoren.android.fw.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.android.fw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** BaseActivity, BaseFragmentActivity and BaseAppCompatActivity, each through its smallest page. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {

    /**
     * The log spells out each hook call in order, so one string comparison checks both which hooks
     * ran and their sequence.
     */
    public static class Plain extends BaseActivity {
        final StringBuilder log = new StringBuilder();
        /**
         * initializationData runs after setContentView, and the expected log shows that it calls
         * getParams_2, initViews and reload in that order.
         */
        @Override protected void onCreate(Bundle state) { super.onCreate(state); setContentView(new TextView(this)); initializationData(); }
        @Override protected void getParams_2() { log.append("params "); }
        @Override protected void initViews() { log.append("views "); }
        @Override protected void reload() { log.append("reload "); }
        @Override public boolean doOptionsItemSelected(MenuItem item) { log.append("item "); return true; }
        @Override public void onGlobalErrorClick() { log.append("error "); }
        @Override public void onGlobalNoDataClick() { log.append("nodata "); }
        @Override protected void doBack(int keyCode, KeyEvent event) { finish(); }
        @Override protected void setResultForSwipeBack(Activity act) { }
    }

    public static class Fragments extends BaseFragmentActivity {
        final StringBuilder log = new StringBuilder();
        @Override protected void onCreate(Bundle state) { super.onCreate(state); setContentView(new TextView(this)); initializationData(); }
        @Override protected void getParams_2() { log.append("params "); }
        @Override protected void initViews() { log.append("views "); }
        @Override protected void reload() { log.append("reload "); }
        @Override public boolean doOptionsItemSelected(MenuItem item) { log.append("item "); return true; }
        @Override public void onGlobalErrorClick() { log.append("error "); }
        @Override public void onGlobalNoDataClick() { log.append("nodata "); }
        @Override protected void doBack(int keyCode, KeyEvent event) { finish(); }
        @Override protected void setResultForSwipeBack(Activity act) { }
    }

    public static class Compat extends BaseAppCompatActivity {
        final StringBuilder log = new StringBuilder();
        /**
         * This page sets no content view and has no frame-click hooks, so its test covers only
         * setup, the click guard and closing.
         */
        @Override protected void onCreate(Bundle state) { super.onCreate(state); initializationData(); }
        @Override protected void getParams_2() { log.append("params "); }
        @Override protected void initViews() { log.append("views "); }
        @Override protected void reload() { log.append("reload "); }
        @Override public boolean doOptionsItemSelected(MenuItem item) { log.append("item "); return true; }
        @Override protected void doBack(int keyCode, KeyEvent event) { finish(); }
    }

    /** Loading, then no-data and error frames over the content, each frame clicked once. */
    static void showFrames(Activity page, View content, Runnable loading, Runnable noData, Runnable error) {
        loading.run();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.globalLoadingFrame).getVisibility());
        // The loading text shown is the one the caller's loading runnable passed in, so callers
        // must pass "wait".
        assertEquals("wait", ((TextView) page.findViewById(R.id.text_globalLoading_fw)).getText().toString());
        noData.run();
        // The no-data and error states share one frame view. With no message given it shows No
        // data, and a click while it shows goes to onGlobalNoDataClick.
        View errorFrame = page.findViewById(R.id.globalErrorFrame);
        assertEquals(View.GONE, page.findViewById(R.id.globalLoadingFrame).getVisibility());
        assertEquals("No data", ((TextView) page.findViewById(R.id.text_globalError_fw)).getText().toString());
        errorFrame.performClick();
        // After the same frame switches to error mode, the next click goes to onGlobalErrorClick,
        // which is why the logs read nodata and then error.
        error.run();
        assertEquals(View.VISIBLE, errorFrame.getVisibility());
        errorFrame.performClick();
    }

    /** Two menu clicks 5 ms apart: the repeat guard lets only the first through. */
    static void clickTwice(Activity page) throws InterruptedException {
        page.onOptionsItemSelected(new RoboMenuItem(1));
        // The two calls are only 5 ms apart, inside the guard's window, so the second is ignored
        // and the log gains a single item entry.
        Thread.sleep(5);
        page.onOptionsItemSelected(new RoboMenuItem(1));
    }

    static void closesOnBroadcast(Activity page) {
        page.sendBroadcast(new Intent(BaseActivity.BROADCAST_KEY_CLOSE_ACTIVITY));
        // Idling the main looper lets the close receiver run before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void baseActivityWrapsItsPageInFramesGuardsClicksAndCloses() throws Exception {
        Plain page = Robolectric.setupActivity(Plain.class);
        showFrames(page, page.contentFrame, () -> page.showGlobalLoadingFrame("wait"),
                () -> page.showGlobalNoDataFrame(0, null), () -> page.showGlobalErrorFrame(0, "down"));
        clickTwice(page);
        // Setup logs params, views and reload once, the frame clicks add nodata and error, and the
        // double menu click adds a single item.
        assertEquals("params views reload nodata error item ", page.log.toString());
        closesOnBroadcast(page);
    }

    @Test
    public void baseFragmentActivityWrapsItsPageInFramesGuardsClicksAndCloses() throws Exception {
        Fragments page = Robolectric.setupActivity(Fragments.class);
        showFrames(page, page.contentFrame, () -> page.showGlobalLoadingFrame("wait"),
                () -> page.showGlobalNoDataFrame(0, null), () -> page.showGlobalErrorFrame(0, "down"));
        clickTwice(page);
        assertEquals("params views reload nodata error item ", page.log.toString());
        closesOnBroadcast(page);
    }

    @Test
    public void baseAppCompatActivityRunsItsStepsGuardsClicksAndCloses() throws Exception {
        Compat page = Robolectric.setupActivity(Compat.class);
        clickTwice(page);
        // Without frames, the log holds only the setup steps and the one item that got past the
        // guard.
        assertEquals("params views reload item ", page.log.toString());
        closesOnBroadcast(page);
    }

    @Test
    public void guideOverlayShowsOncePerTag() {
        Plain page = Robolectric.setupActivity(Plain.class);
        // The guide for a tag is attached to the container on first request and removed from it by
        // a click on the guide itself.
        page.showGuideFrameWithBitmap("home", R.mipmap.iv_guide1);
        View guide = page.container.getGuideView();
        assertSame(page.container, guide.getParent());
        guide.performClick();
        assertNull(guide.getParent());

        // A second page asking for the same tag gets a guide view that is never attached, so the
        // shown-once record outlives the first activity. A new tag still shows its guide.
        Plain again = Robolectric.setupActivity(Plain.class);
        again.showGuideFrameWithBitmap("home", R.mipmap.iv_guide1);
        assertNull(again.container.getGuideView().getParent());
        again.showGuideFrameWithBitmap("cart", R.mipmap.iv_guide1);
        assertSame(again.container, again.container.getGuideView().getParent());
    }
}
