/*
 * Exercises the action-bar base activity through a small page that logs its hooks. The first test
 * checks three things: setup runs initViews and reload once, the loading frame hides the content
 * until showContentFrame brings it back, and the close broadcast finishes the page. The second
 * test reuses the frame and repeated-click checks shared with the other base activity tests.
 */
package com.jalnoren.android.fw.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.braritra.jxj.base.AppApplication;
import com.jalnoren.android.fw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActionBarActivityTest {

    /**
     * Subclass with the fewest overrides the base class needs; reloads counts reload calls, and
     * log records frame and menu clicks in order.
     */
    public static class Page extends BaseActionBarActivity {
        int reloads;
        final StringBuilder log = new StringBuilder();

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setId(android.R.id.text1);
            setContentView(text);
            // initializationData is what triggers initViews and reload, so it runs after
            // setContentView because initViews looks the text view up by id.
            initializationData();
        }

        @Override
        protected void doBack(int keyCode, KeyEvent event) {
            finish();
        }

        @Override
        protected void initViews() {
            ((TextView) findView(android.R.id.text1)).setText("content");
        }

        @Override
        protected void reload() {
            reloads++;
        }

        @Override
        public void onGlobalErrorClick() {
            log.append("error ");
        }

        @Override
        public void onGlobalNoDataClick() {
            log.append("nodata ");
        }

        @Override
        public boolean doOptionsItemSelected(android.view.MenuItem item) {
            log.append("item ");
            return true;
        }

        @Override
        protected void setResultForSwipeBack(Activity activity) {
        }
    }

    @Test
    public void pageShowsItsContentFramesAndClosesOnTheBroadcast() {
        // The page relies on the application class named for the app, so the test first confirms
        // Robolectric created that class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        Page page = controller.get();
        TextView content = page.findView(android.R.id.text1);
        assertEquals("content", content.getText().toString());
        assertEquals(1, page.reloads);

        page.showGlobalLoadingFrame(null);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.globalLoadingFrame).getVisibility());
        page.showContentFrame();
        assertEquals(View.VISIBLE, content.getVisibility());

        page.sendBroadcast(new Intent(BaseActionBarActivity.BROADCAST_KEY_CLOSE_ACTIVITY));
        // The close receiver is dispatched on the main looper, so the looper is idled before
        // checking that the page finished.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void errorAndNoDataFramesTakeTheirClicksAndRepeatedClicksAreGuarded() throws Exception {
        Page page = Robolectric.setupActivity(Page.class);
        BaseActivitiesTest.showFrames(page, page.contentFrame, () -> page.showGlobalLoadingFrame("wait"),
                () -> page.showGlobalNoDataFrame(0, null), () -> page.showGlobalErrorFrame(0, "down"));
        BaseActivitiesTest.clickTwice(page);
        // There is no params entry here because Page logs only clicks; the guard drops the second
        // menu click, leaving a single item.
        assertEquals("nodata error item ", page.log.toString());
    }
}
