/*
 * Tests CityPickerActivity against MallServer, which is started again before each test. open
 * builds the activity and waits for the area reply. After that reply the list holds a location
 * header at row 0 and the two cities at rows 1 and 2. Picking a row stores the area id and the
 * city through CommonMethod. With no location extra the picker opens home; with a location extra
 * and a stored area id it returns a result instead.
 */
package com.braritra.jxj.home.ui;

import static com.braritra.jxj.TestSupport.row;
import static com.braritra.jxj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mallserver.MallServer;

@RunWith(RobolectricTestRunner.class)
public class CityPickerActivityTest {

    @Before
    public void server() throws Exception {
        MallServer.start();
    }

    /** The picker with the server's areas listed (header row first, then 杭州 and 上海 by pinyin). */
    private CityPickerActivity open(Intent intent) throws InterruptedException {
        final CityPickerActivity activity = Robolectric.buildActivity(CityPickerActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_city);
        // Three rows means the header plus two areas; reading row 1 also confirms the reply was
        // applied before the test goes on.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("杭州", ((TextView) row(list, 1).findViewById(R.id.tv_city)).getText().toString());
        return activity;
    }

    private static void pick(CityPickerActivity activity, int position) {
        row((RecyclerView) activity.findViewById(R.id.rv_city), position).performClick();
    }

    @Test
    public void firstPickStoresTheAreaAndOpensHome() throws Exception {
        CityPickerActivity activity = open(new Intent());
        // Back is ignored while no city has been chosen yet.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        pick(activity, 1);
        // Row 1 carries area id 1 and row 2 carries area id 2, as the next test shows.
        assertEquals("1", CommonMethod.getAreaId());
        assertEquals("杭州", CommonMethod.getLocateCity());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changingTheCityReturnsResultOne() throws Exception {
        // A stored area id together with the location extra sets up the change case; the extra
        // also appears in the header row.
        CommonMethod.setAreaId("1");
        CityPickerActivity activity = open(new Intent().putExtra("location", "杭州"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_city);
        assertEquals("杭州", ((TextView) row(list, 0).findViewById(R.id.tv_location)).getText().toString());

        pick(activity, 2);
        assertEquals("2", CommonMethod.getAreaId());
        assertEquals("上海", CommonMethod.getLocateCity());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAreaReplyWithoutDataOrNotJsonLeavesTheList() throws Exception {
        CityPickerActivity activity = open(new Intent());
        CityPickerFragment picker = (CityPickerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Feeds the fragment one reply without data and one that is not JSON; neither may change
        // the three rows already shown.
        picker.showResult(AppHelper.getUrl("/temp/areaList"), "{\"code\":200,\"message\":\"成功\"}");
        picker.showResult(AppHelper.getUrl("/temp/areaList"), "服务器维护中");
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_city)).getAdapter().getItemCount());
    }

    @Test
    public void tappingTheLocationRowShowsTheLocatedCity() throws Exception {
        // The located city is read from this system property; it is cleared in finally so other
        // tests start without it.
        System.setProperty("location.city", "广州市");
        try {
            CityPickerActivity activity = open(new Intent());
            TextView located = (TextView) row((RecyclerView) activity.findViewById(R.id.rv_city), 0).findViewById(R.id.tv_location);
            located.performClick();
            assertEquals("定位中", ShadowToast.getTextOfLatestToast());
            waitFor(() -> "广州市".equals(located.getText().toString()));
            assertEquals("广州市", located.getText().toString());
            // The progress toast is still the latest, so finding the city shows no further toast.
            assertEquals("定位中", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("location.city");
        }
    }
}
