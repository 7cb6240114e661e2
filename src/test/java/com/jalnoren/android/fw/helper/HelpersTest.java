/*
 * Covers the small framework helpers, one per test: toasts, the default notification slot, and
 * opening the app store page by device brand. It also covers showing and hiding the keyboard,
 * building popups from a layout, running work on the thread pool, hiding and wiring views by id,
 * and full-screen setup. Most tests read results back through Robolectric shadows rather than real
 * system services.
 */
package com.jalnoren.android.fw.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnoren.android.fw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void toastShowsTextAndStringResources() {
        ToastHelper.showToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // The string resource form is resolved to its text, and the long variant sets LENGTH_LONG.
        ToastHelper.showLongToast(R.string.hint_nodata);
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void notificationIsPostedUnderTheDefaultIdAndCancelled() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationHelper.showDefaultNotification(app, android.R.drawable.ic_dialog_info, "tick", "Order paid", "Tap to see it", null, null);
        // Both calls use the same default id, so the second replaces the first and only the later
        // title remains.
        NotificationHelper.showDefaultNotification(app, android.R.drawable.ic_dialog_info, "tick", "Order sent", "Tap to see it", null, null);
        assertEquals(1, manager.size());
        Notification shown = manager.getAllNotifications().get(0);
        assertEquals("Order sent", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Cancelling by the default id removes the only notification posted under it.
        NotificationHelper.cancelDefaultNotification(app);
        assertEquals(0, manager.size());
    }

    @Test
    public void marketOpensTheAppsStorePage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Brand and manufacturer are set, and the store package is installed on the shadow package
        // manager, because the helper chooses the store page from these.
        ShadowBuild.setBrand("google");
        ShadowBuild.setManufacturer("google");
        PackageInfo play = new PackageInfo();
        play.packageName = MarketHelper.PACKAGENAME_AndroidMarket;
        shadowOf(activity.getPackageManager()).installPackage(play);
        // The package name is passed with a trailing space and comes back trimmed in the path.
        assertEquals("market://details?id=com.braritra.jxj", MarketHelper.getMarketPath("", "com.braritra.jxj ", activity));
        MarketHelper.launchMarket("", "com.braritra.jxj", activity);
        assertEquals(Uri.parse("market://details?id=com.braritra.jxj"), shadowOf(activity).getNextStartedActivity().getData());

        ShadowBuild.setBrand("Lenovo");
        // For another brand, the helper shows a toast asking the user to open that brand's own
        // store instead of opening the page.
        MarketHelper.launchMarket("", "com.braritra.jxj", activity);
        assertEquals("Please open Lenovo Market.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyboardOpensAndClosesForTheFocusedField() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EditText field = new EditText(activity);
        activity.setContentView(field);
        ShadowInputMethodManager imm = shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        InputMethodHelper.openInputMethod(activity, field);
        assertTrue(imm.isSoftInputVisible());
        shadowOf(activity).setCurrentFocus(field); // Robolectric's activity keeps its own focus record
        // closeInputMethod works from the activity's focused view, which is why focus is recorded
        // first.
        InputMethodHelper.closeInputMethod(activity);
        assertFalse(imm.isSoftInputVisible());
    }

    @Test
    public void popupWindowIsBuiltFromTheLayoutWithItsSizeAndFlags() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With the three flags set to true, false and true, the popup ends up focusable and
        // touchable but not outside-touchable; width and height are taken as given.
        PopupWindow popup = PopupWindowHelper.createPopupWindow(activity, R.layout.view_globalerror_fw, 300, 200, true, false, true);
        assertTrue(popup.getContentView().findViewById(R.id.text_globalError_fw) instanceof TextView);
        assertEquals(300, popup.getWidth());
        assertEquals(200, popup.getHeight());
        assertTrue(popup.isFocusable() && popup.isTouchable());
        assertFalse(popup.isOutsideTouchable());
    }

    @Test
    public void threadPoolRunsTasksOffTheCallingThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Thread[] ran = new Thread[1];
        // A null task is passed first to show that it is tolerated and does not stop the next task
        // from running.
        ThreadPoolManager.execute(null);
        ThreadPoolManager.execute(() -> { ran[0] = Thread.currentThread(); done.countDown(); });
        // The latch waits up to five seconds, and the thread recorded by the task must differ from
        // the test thread.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ran[0]);
    }

    @Test
    public void uiHelperHidesAndWiresViewsByIdSkippingMissingOnes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout root = new LinearLayout(activity);
        TextView label = new TextView(activity);
        label.setId(R.id.text_globalError_fw);
        root.addView(label);
        activity.setContentView(root);
        // Only one of the two ids exists in the layout; the missing one is skipped without error,
        // both here and in the click wiring below.
        UIHelper.visibleViews(activity, View.GONE, R.id.text_globalLoading_fw, R.id.text_globalError_fw);
        assertEquals(View.GONE, label.getVisibility());
        int[] clicks = {0};
        UIHelper.setViewClickEvent(root, v -> clicks[0]++, R.id.text_globalLoading_fw, R.id.text_globalError_fw);
        label.performClick();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void activityHelperGoesFullScreenAndSeesASingleActivity() {
        // The activity is built but not created, so the full-screen flags are applied before any
        // content exists; it is also the only activity, so isOnlyActivity returns true.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ActivityHelper.setFullNoTitleScreen(activity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(ActivityHelper.isOnlyActivity(activity));
    }
}
