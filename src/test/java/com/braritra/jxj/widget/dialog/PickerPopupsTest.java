/*
 * Opens the two picker popups on a live activity and checks their selection rules. The city grid
 * lays out three per row and keeps a single checked city. The address list checks the tapped row
 * at once but closes only after a half-second delay on the main looper. Rows are reached through
 * the shared row helper, and the small helpers here pick the checkable view inside each row.
 */
package com.braritra.jxj.widget.dialog;

import static com.braritra.jxj.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.braritra.jxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PickerPopupsTest {

    /**
     * A city row is a view group whose first child is the checkable button.
     */
    private static CompoundButton city(RecyclerView grid, int position) {
        return (CompoundButton) ((ViewGroup) row(grid, position)).getChildAt(0);
    }

    /**
     * Address rows expose their check box under cb_check.
     */
    private static CheckBox address(RecyclerView list, int position) {
        return (CheckBox) row(list, position).findViewById(R.id.cb_check);
    }

    @Test
    public void cityGridChecksOnlyTheTappedCityAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectedCityPopuWindow window = new SelectedCityPopuWindow(activity, Arrays.asList("杭州", "上海", "福州", "厦门"));
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);
        RecyclerView grid = (RecyclerView) window.getContentView().findViewById(R.id.rv_area);

        // 每行三个城市，第四个另起一行
        assertEquals(row(grid, 0).getTop(), row(grid, 2).getTop());
        assertTrue(row(grid, 3).getTop() > row(grid, 0).getTop());
        // Tapping index 2 and then index 0 leaves only 0 checked, so a new tap clears the previous
        // choice.
        city(grid, 2).performClick();
        city(grid, 0).performClick();
        assertTrue(city(grid, 0).isChecked());
        assertFalse(city(grid, 2).isChecked());

        window.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(window.isShowing());
    }

    @Test
    public void tappedAddressIsCheckedAndTheWindowClosesHalfASecondLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectedGoodsAddressPopuWindow window = new SelectedGoodsAddressPopuWindow(activity);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        RecyclerView list = (RecyclerView) window.getContentView().findViewById(R.id.rv_address);

        address(list, 2).performClick();
        assertTrue(address(list, 2).isChecked());
        assertFalse(address(list, 0).isChecked());
        // 勾选先显示，窗口半秒后才关
        assertTrue(window.isShowing());
        // Advancing the main looper clock by 500 ms runs the delayed dismissal that the assertion
        // just above showed was still pending.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(window.isShowing());
    }
}
