/*
 * Hosts the plain and lazy base fragments in a bare activity and checks their frame handling and
 * load timing. The plain fragment wraps its content with loading, no-data and error frames and
 * routes frame clicks by the last mode shown. The lazy fragment runs lazyLoad only once it becomes
 * visible, and never again after it marks itself loaded.
 */
package com.jalnoren.android.fw.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.android.fw.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BaseFragment and BaseLazyFragment, each through its smallest page in a bare host. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentsTest {

    public static class Page extends BaseFragment {
        final StringBuilder log = new StringBuilder();
        /**
         * initializationData after setContentView runs getParams, initViews and reload in that
         * order, as the final log shows.
         */
        @Override public void onCreate(Bundle state) { super.onCreate(state); setContentView(new TextView(activity)); initializationData(); }
        @Override protected void getParams() { log.append("params "); }
        @Override protected void initViews() { log.append("views "); }
        @Override protected void reload() { log.append("reload "); }
        @Override public void onGlobalErrorClick() { log.append("error "); }
        @Override public void onGlobalNoDataClick() { log.append("nodata "); }
    }

    public static class Lazy extends BaseLazyFragment {
        final StringBuilder log = new StringBuilder();
        @Override public void onCreate(Bundle state) { super.onCreate(state); setContentView(new TextView(activity)); initializationData(); }
        @Override protected void initViews() { log.append("views "); }
        /**
         * Setting the loaded-once flag here is what stops later visible hints from loading again.
         */
        @Override protected void lazyLoad() { log.append("load "); setmHasLoadedOnce(true); }
        @Override public void onGlobalErrorClick() { log.append("error "); }
        @Override public void onGlobalNoDataClick() { log.append("nodata "); }
    }

    /**
     * commitNow runs the transaction at once, so the fragment's view and frames exist by the time
     * host returns.
     */
    private static void host(Fragment page) {
        Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page).commitNow();
    }

    private static String text(View frame, int id) {
        return ((TextView) frame.findViewById(id)).getText().toString();
    }

    @Test
    public void fragmentWrapsItsPageInFramesWithTheirClicks() {
        Page page = new Page();
        host(page);
        // The content frame sits directly inside the fragment's root view.
        assertSame(page.getView(), page.contentFrame.getParent());
        page.showGlobalLoadingFrame("wait");
        assertEquals(View.GONE, page.contentFrame.getVisibility());
        assertEquals("wait", text(page.globalLoadingFrame, R.id.text_globalLoading_fw));
        page.showGlobalNoDataFrame(0, null);
        assertEquals(View.GONE, page.globalLoadingFrame.getVisibility());
        assertEquals("No data", text(page.globalErrorFrame, R.id.text_globalError_fw));
        ArrayList<View> stale = new ArrayList<>(); // the frame holds no second, outdated message
        page.globalErrorFrame.findViewsWithText(stale, "Network error", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(stale.isEmpty());
        // The click while no-data shows is logged as nodata; after showGlobalErrorFrame, a click
        // on the same frame is logged as error.
        page.globalErrorFrame.performClick();
        page.showGlobalErrorFrame(0, null);
        page.globalErrorFrame.performClick();
        // showContentFrame hides the error frame as well, not only the loading one.
        page.showContentFrame();
        assertEquals(View.VISIBLE, page.contentFrame.getVisibility());
        assertEquals(View.GONE, page.globalErrorFrame.getVisibility());
        assertEquals("params views reload nodata error ", page.log.toString());
    }

    @Test
    public void lazyFragmentLoadsOnceWhenItBecomesVisible() {
        Lazy page = new Lazy();
        // The hint is false before the fragment is attached, so creation alone logs only views and
        // no load.
        page.setUserVisibleHint(false);
        host(page);
        assertEquals("views ", page.log.toString());
        page.setUserVisibleHint(true);
        page.setUserVisibleHint(false);
        // Visible, hidden, then visible again: only the first turn to visible loads, because
        // lazyLoad marked the page as loaded.
        page.setUserVisibleHint(true);
        page.showGlobalErrorFrame(0, null);
        // With a null message, the error frame falls back to its default retry text.
        assertEquals("Network error, tap to retry", text(page.globalErrorFrame, R.id.text_globalError_fw));
        page.globalErrorFrame.performClick();
        // The error click is logged once, and no second load appears.
        assertEquals("views load error ", page.log.toString());
    }
}
