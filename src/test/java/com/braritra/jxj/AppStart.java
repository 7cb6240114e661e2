/*
 * Boots the app under Robolectric the way a launcher would. It starts MallServer, finds the
 * activity behind the package's launch intent, runs it to the resumed state, and prints the texts
 * and pager images of the first screen. print walks the view tree depth-first and hands each
 * ViewPager to image, which reads the drawable of whichever page is showing.
 */
package com.braritra.jxj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mallserver.MallServer;

/**
 * Starts the app as its host does: the mall-server stand-in first, then the activity of the
 * manifest's launch intent; prints what the first screen shows. Run by the README's command
 * (its name does not end in Test, so `mvn test` leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("mall server: " + MallServer.start());
        // The launch intent comes from the manifest's launcher activity; its component names the
        // class to build by reflection.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup drives create, start, resume and making visible, so the first screen's views exist
        // before printing.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        System.out.println("first screen: " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        System.out.println("JXJ app started.");
    }

    /** Visible texts in view order; for a pager, each page in turn with the image it shows. */
    private static void print(View view) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                // Jumping without smooth scrolling, then measuring and laying out at the pager's
                // current size, makes the pager position the selected page so image can find it.
                pager.setCurrentItem(i, false);
                pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
                pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
                System.out.println("  page " + (i + 1) + " of " + pager.getAdapter().getCount() + ": " + image(pager));
            }
            // Returns to the first page afterwards. The pager's children are never walked, so
            // texts inside pages are not printed.
            pager.setCurrentItem(0, false);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The name of the image resource on the pager's current page. */
    private static String image(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The showing page is the child whose left edge equals the pager's scroll offset.
            if (page instanceof ImageView && page.getLeft() == pager.getScrollX()) {
                // Robolectric's drawable shadow reports the resource id the drawable was loaded
                // from, which is then turned into its entry name.
                int id = shadowOf(((ImageView) page).getDrawable()).getCreatedFromResId();
                return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
            }
        }
        return "?";
    }
}
