/*
 * Robolectric tests of the guide screen, each started from a fresh launch(). The first test checks
 * the three-page pager and the row of three dots, where only the dot for the current page is
 * selected. The second checks where skip leads. With no area stored, skip goes to the city picker.
 * Once CommonMethod.setAreaId has stored an area, skip goes to home.
 */
package com.braritra.jxj.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.braritra.jxj.R;
import com.braritra.jxj.base.AppApplication;
import com.braritra.jxj.common.CommonMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    private GuidePageActivity launch() {
        // The intent comes from the package manager's launch intent for this app's own package, so
        // the guide gets the same intent a launcher would send.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and visible, so its views and
        // click listeners exist before get() returns it.
        return Robolectric.buildActivity(GuidePageActivity.class, launcher).setup().get();
    }

    @Test
    public void showsThreePagesWithADotThatFollowsThePage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        GuidePageActivity activity = launch();
        ViewPager pager = activity.findView(R.id.vp_guide);
        LinearLayout dots = activity.findView(R.id.ll_dot);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // Jumping straight to page 2 checks that the dots follow the pager after start-up: the
        // third dot becomes selected and the first loses its selection.
        pager.setCurrentItem(2);
        assertTrue(dots.getChildAt(2).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
    }

    @Test
    public void skipOpensTheCityPickerUntilAnAreaIsStored() {
        GuidePageActivity first = launch();
        first.findViewById(R.id.tv_jump).performClick();
        assertEquals(CityPickerActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The guide finishes itself when skip starts the next screen, rather than staying
        // underneath it.
        assertTrue(first.isFinishing());

        // Storing an area id before the second launch is the only change between the two halves,
        // and it alone moves skip's target from the city picker to home.
        CommonMethod.setAreaId("1");
        GuidePageActivity second = launch();
        second.findViewById(R.id.tv_jump).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
