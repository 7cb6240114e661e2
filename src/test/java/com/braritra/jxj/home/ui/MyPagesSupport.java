/*
 * Helpers for Robolectric screen tests that talk to MallServer. start() restarts the server and
 * stores a login for uid 1 directly through LoginHelper. open() and follow() build screens and
 * record them in OPENED so that closeAll() can destroy them after the test. waitFor, waitForToast,
 * click and row let tests wait for OkHttp replies and work with lists. OPENED is static, so it
 * keeps every controller until closeAll() clears it.
 */
package com.braritra.jxj.home.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.LoginHelper;
import com.google.gson.Gson;

import butterknife.internal.DebouncingOnClickListener;
import mallserver.MallServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared by the address, appointment, favourite and message screen tests. */
final class MyPagesSupport {

    /** The screens a test opened, closed after it (lists subscribed to EventBus unsubscribe). */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private MyPagesSupport() {
    }

    /**
     * Starts the stand-in afresh and logs its seeded user (uid 1) in as the app stores a login;
     * the stand-in's base url. ButterKnife's click guard, left shut by a test that ended right after
     * a click, is reopened.
     */
    static String start() throws Exception {
        // The guard is a static field, so a single reflective write to true affects every
        // DebouncingOnClickListener.
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.set(null, true);
        String base = MallServer.start();
        LoginHelper.loginOut();
        // The JSON carries no login flag, so setIsLogin is set by hand before the bean is saved.
        UserInfoBean user = new Gson().fromJson("{\"uid\":1,\"mobile\":\"13800000001\",\"nickName\":\"小集\"}", UserInfoBean.class);
        user.setIsLogin("1");
        LoginHelper.saveOrUpdateLoginInfo(user);
        return base;
    }

    /** Runs the main looper until the condition holds (replies come from OkHttp threads), at most 3 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 150 rounds of 20 ms give the 3 s ceiling. The condition is checked before each sleep, so
        // one already true returns at once. One that never holds returns silently after the last
        // round, leaving the caller's own assertion to fail.
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(20);
            // Runs whatever the OkHttp threads posted to the main looper since the last round.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits for a toast with this text and asserts it; shown toasts are then cleared. */
    static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Asserted again because waitFor gives up without failing.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // Cleared so the next waitForToast cannot match this same toast.
        ShadowToast.reset();
    }

    /** Clicks a view once the main looper has run (ButterKnife's click debounce re-arms there). */
    static void click(View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
    }

    /** Starts a screen with extras, as NavigationHelper does (it always adds some). */
    static <T extends Activity> ActivityController<T> open(Class<T> cls, Bundle extras) {
        // Null extras become an empty Bundle, so the intent always carries an extras bundle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras == null ? new Bundle() : extras);
        // setup() takes the screen through create, start, postCreate, resume and visible before it
        // is returned.
        return opened(Robolectric.buildActivity(cls, intent).setup());
    }

    private static <T extends Activity> ActivityController<T> opened(ActivityController<T> screen) {
        OPENED.add(screen);
        return screen;
    }

    static void closeAll() {
        for (ActivityController<?> screen : OPENED) {
            // Controllers the test already destroyed are skipped; the rest go through pause, stop
            // and destroy in lifecycle order.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    /** The screen the activity started last, started itself; null when none. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity consumes the recorded intent, so a later call will not return it
        // again.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // The class comes from the intent's component name, so the cast to T is unchecked, and a
        // wrong T fails only where the caller uses the result.
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return opened(Robolectric.buildActivity(cls, next).setup());
    }

    /** The view of the row at a position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        // The list gets a fixed 720 x 4000 px layout so that rows within those 4000 px have
        // holders. For a position outside them findViewHolderForAdapterPosition gives null, and
        // reading itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
