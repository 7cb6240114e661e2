// Stand-in for SwipeBackHelper (com.jude:swipebackhelper, not served): only what the app calls.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps one swipe-back page per live activity. */
public class SwipeBackHelper {

    private static final List<SwipeBackPage> PAGES = new ArrayList<>();

    public static void onCreate(Activity activity) {
        PAGES.add(new SwipeBackPage(activity));
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) {
            page.attach();
        }
    }

    public static void onDestroy(Activity activity) {
        PAGES.remove(find(activity));
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page == null) {
            throw new IllegalStateException("SwipeBackHelper.onCreate was not called for " + activity);
        }
        return page;
    }

    private static SwipeBackPage find(Activity activity) {
        for (SwipeBackPage page : PAGES) {
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }
}
