/*
 * Shared setup and helpers for the account and profile screen tests under Robolectric. Before each
 * test MallServer is started again and the user is logged out. The static helpers open screens,
 * tap, type and read views; taps idle the main looper so posted UI work runs, and the until
 * helpers wait for asynchronous server replies.
 */
package com.braritra.jxj.home.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.braritra.jxj.TestSupport;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.LoginHelper;
import com.google.gson.Gson;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mallserver.MallServer;

/** Shared setup of the account and profile screen tests: the reseeded mall stand-in, the stored user, taps and waits. */
abstract class ScreenTestBase {

    /**
     * The seeded user's login credentials; the mobile also serves as the default account name.
     */
    static final String MOBILE = "13800000001", PASSWORD = "123456";

    @Before
    public void reset() throws Exception {
        MallServer.start();
        // LoginHelper's cache and the SMS throttle are static, so each test starts logged out and unthrottled.
        LoginHelper.loginOut();
        AppConstants.GET_QUI_CODE_TIME = 0;
    }

    /** Logs the seeded user in as a login reply would, from what the stand-in holds. */
    static UserInfoBean logIn() {
        // Builds the user from MallServer's JSON record with Gson, marks it logged in and saves it
        // through LoginHelper; the returned bean is the one LoginHelper reads back, not the parsed
        // one.
        UserInfoBean user = new Gson().fromJson(MallServer.user(MOBILE), UserInfoBean.class);
        user.setIsLogin("1");
        LoginHelper.saveOrUpdateLoginInfo(user);
        return LoginHelper.isLogin();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // intent may be null, and setup() takes the activity through to resumed before it is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen the given one just started, checking which it is. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Idling first lets posted work run, so the start request has been made before the queue
        // is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets posted UI updates and toasts appear before the caller checks
        // them.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view and checks the message it shows at once. */
    static void expect(Activity activity, int id, String message) {
        ShadowToast.reset();
        click(activity, id);
        assertEquals(message, toast());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the stand-in's reply to reach the screen. */
    static void until(TestSupport.Condition done) throws Exception {
        TestSupport.waitFor(done);
        // The condition is checked once more after waitFor returns, so the test fails here if it
        // still does not hold.
        assertEquals(true, done.done());
    }

    static void untilToast(String expected) throws Exception {
        until(() -> expected.equals(toast()));
    }

    static void untilFinished(Activity activity) throws Exception {
        until(activity::isFinishing);
    }
}
