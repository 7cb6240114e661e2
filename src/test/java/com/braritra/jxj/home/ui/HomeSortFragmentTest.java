/*
 * Robolectric tests of home's category tab, reached by clicking the sort icon on a HomeActivity
 * built against MallServer with area 1. The first test reads the main classes on the left, the sub
 * classes in the center and the brands of the chosen class. It then follows taps to search results
 * and to the search screen. The second test feeds the fragment replies directly through
 * showResult: an empty sub class list, then empty or unreadable bodies. Each test destroys its
 * home at the end.
 */
package com.braritra.jxj.home.ui;

import static com.braritra.jxj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mallserver.MallServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Home's category tab, against the stand-in's catalogue (建材: 地板, 瓷砖; 家具: 沙发, 床). */
@RunWith(RobolectricTestRunner.class)
public class HomeSortFragmentTest {

    /**
     * Drains the main looper first so pending adapter updates are laid out. It then reads only
     * attached child views, so rows that were never bound are not counted.
     */
    static List<String> texts(RecyclerView list, int textId) {
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    @Test
    public void mainClassesThenSubClassesAndBrandsOfTheChosenOne() throws Exception {
        MallServer.start();
        CommonMethod.setAreaId("1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity host = home.get();
        host.findViewById(R.id.iv_sort).performClick();
        // Idling runs the work posted by the tab switch before the fragments are searched.
        ShadowLooper.idleMainLooper();
        View page = null;
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            // The last HomeSortFragment found wins; any other fragment leaves page unchanged.
            page = fragment instanceof HomeSortFragment ? fragment.getView() : page;
        }
        final RecyclerView left = (RecyclerView) page.findViewById(R.id.rv_sort);
        final RecyclerView center = (RecyclerView) page.findViewById(R.id.rv_center);
        RecyclerView brands = (RecyclerView) page.findViewById(R.id.rv_brand);
        // Sub classes arrive after the main classes, so a filled center means both replies have
        // been handled.
        waitFor(() -> center.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("建材", "家具"), texts(left, R.id.tv_sort));
        assertEquals(Arrays.asList("地板", "瓷砖"), texts(center, R.id.tv_title));
        // The first main class, 建材, brings exactly one recommended brand.
        assertEquals(1, brands.getAdapter().getItemCount());

        // Tapping the second main class requests its sub classes. The wait is for 沙发 because until
        // then the old list may still be shown.
        left.getChildAt(1).performClick();
        waitFor(() -> texts(center, R.id.tv_title).contains("沙发"));
        assertEquals(Arrays.asList("沙发", "床"), texts(center, R.id.tv_title));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_brand).getVisibility());

        center.getChildAt(0).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        // Tapping 沙发, the first sub class, opens search results with class id 31.
        assertEquals(31, next.getIntExtra("classid", 0));
        page.findViewById(R.id.et_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Left open, the home would take the login events (MessageEvent) of later tests.
        home.pause().stop().destroy();
    }

    @Test
    public void aCategoryWithoutSubClassesEmptiesTheGridAndEmptyOrUnreadableRepliesAreNoCrash() throws Exception {
        MallServer.start();
        CommonMethod.setAreaId("1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            home.get().findViewById(R.id.iv_sort).performClick();
            ShadowLooper.idleMainLooper();
            HomeSortFragment sort = null;
            for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
                sort = fragment instanceof HomeSortFragment ? (HomeSortFragment) fragment : sort;
            }
            final RecyclerView center = (RecyclerView) sort.getView().findViewById(R.id.rv_center);
            // The first real reply lands before the crafted one below, so the crafted reply
            // replaces it rather than being overwritten later.
            waitFor(() -> center.getAdapter().getItemCount() > 0);
            // the reply for 建材 (class 1), the first one, as a category without sub classes
            Map<String, String> params = new HashMap<>();
            params.put("areaId", "1");
            params.put("productClassId", "1");
            // getUrlParams builds the same url the fragment used for class 1, so showResult treats
            // this body as that request's answer.
            sort.showResult(AppHelper.getUrlParams(AppHelper.getUrl("/product/subClassList"), params),
                    "{\"code\":200,\"data\":{\"productClassList\":[],\"brandClassRecommendList\":[]}}");
            assertEquals(0, center.getAdapter().getItemCount());

            // An empty main class list and empty bodies for both requests are delivered. Passing
            // here only means none of them threw.
            sort.showResult(AppHelper.getUrl("/product/mainClassList"), "{\"code\":200,\"data\":[]}");
            sort.showResult(AppHelper.getUrl("/product/mainClassList"), "");
            sort.showResult(AppHelper.getUrlParams(AppHelper.getUrl("/product/subClassList"), params), "");
        } finally {
            // Destroying the home in finally happens even when an assertion fails.
            home.pause().stop().destroy();
        }
    }
}
