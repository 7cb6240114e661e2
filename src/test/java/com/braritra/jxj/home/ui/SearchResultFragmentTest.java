/*
 * Tests SearchResultActivity's product list against MallServer: loading by class id or by keyword,
 * the price and sales tabs, load-more by pulling the refresh layout, and the filter popup. Each
 * test opens the page with open(), which waits for the first page or the empty view. Later steps
 * go through tap(), pullUp() and choose(), and settle() waits until OkGo has no call in flight and
 * its reply has run on the main thread. names() binds every adapter position itself, so it reads
 * all rows, not only those laid out.
 */
package com.braritra.jxj.home.ui;

import static com.braritra.jxj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.FilterPropertyAttribute;
import com.braritra.jxj.bean.FilterPropertyAttributeList;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.home.adapter.SortScreenPropertyListAdapter;
import com.braritra.jxj.product.ui.ProductDetailActivity;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mallserver.MallServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The product list of a category or keyword, its sort tabs, paging and filter.
 * The stand-in's 家具 (class 3): 北欧布艺三人沙发 (¥2999, 35 sold, 森雅, 棉麻), 真皮单人沙发
 * (¥4599, 12 sold, 森雅, 真皮), 实木双人床 (¥5999, 8 sold, no brand).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentTest {

    /**
     * Price low to high; by sold count (35, 12, 8) this is also the sales order.
     */
    private static final List<String> CHEAP_FIRST = Arrays.asList("北欧布艺三人沙发", "真皮单人沙发", "实木双人床");
    /**
     * Price high to low.
     */
    private static final List<String> DEAR_FIRST = Arrays.asList("实木双人床", "真皮单人沙发", "北欧布艺三人沙发");

    private SearchResultActivity page;
    private RecyclerView shop;

    /** The names the list's adapter shows, in order. */
    static List<String> names(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position outside the RecyclerView, so
            // rows off screen are read too; every item view must contain tv_content.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString());
        }
        return out;
    }

    /** Waits until no request is in flight and its reply has run on the main thread. */
    private static void settle() throws Exception {
        // A running count of zero in OkHttp's dispatcher only means no call is executing; its
        // callback may still be queued on the main looper, hence the idle that follows.
        waitFor(() -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void server() throws Exception {
        MallServer.start();
        CommonMethod.setAreaId("1");
    }

    private void open(String key, Object value) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        // The value is put with its own type, so an Integer stays an int extra and a String stays
        // a string extra.
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else {
            intent.putExtra(key, (String) value);
        }
        page = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        shop = (RecyclerView) page.findViewById(R.id.rv_shop);
        // Waits until either the list has filled or it has been hidden for an empty result, as
        // happens with an unmatched keyword.
        waitFor(() -> shop.getAdapter().getItemCount() > 0 || shop.getVisibility() == View.GONE);
    }

    /** Pulls the list up at its end: a load-more, sent after the layout's 1 s delay. */
    private void pullUp() throws Exception {
        // Scrolls to the last item first, so the pull happens at the list's end.
        shop.scrollToPosition(shop.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        View layout = page.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 380},
                {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
            // A drag at x=100 from y=400 up to y=50: down, a small move, a long move, then up, all
            // with one timestamp.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The load-more is sent after a one-second delay, so the looper is advanced that far
        // before settle() waits for the reply.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
    }

    private List<String> tap(int tab) throws Exception {
        page.findViewById(tab).performClick();
        settle();
        return names(shop);
    }

    @Test
    public void tabsSortTheListAndPagingAsksPastWhatIsShown() throws Exception {
        // Class 3 is the three-product category given in the class comment.
        open("classid", 3);
        assertEquals(CHEAP_FIRST, names(shop));
        ShadowLooper.idleMainLooper();
        // The first row is the cheapest product, whose id is 1001.
        shop.getChildAt(0).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001L, detail.getLongExtra("product_id", 0));

        // price: high to low first ("7"), then each tap turns it round ("6": low to high)
        assertEquals(DEAR_FIRST, tap(R.id.rl_price));
        assertEquals(CHEAP_FIRST, tap(R.id.rl_price));
        assertEquals(DEAR_FIRST, tap(R.id.rl_price));
        // Switching to sales sorts by sold count, 35 > 12 > 8, which happens to match low-to-high
        // price.
        assertEquals(CHEAP_FIRST, tap(R.id.rl_sale));

        // the next page starts after the 3 shown: empty, so nothing is added and the grid stays
        pullUp();
        assertEquals(CHEAP_FIRST, names(shop));
        assertEquals(View.VISIBLE, shop.getVisibility());
    }

    @Test
    public void keywordWithoutMatchesShowsTheEmptyView() throws Exception {
        open("content", "不存在的商品");
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, shop.getVisibility());
    }

    @Test
    public void filterNarrowsTheListAndKeepsItsChoice() throws Exception {
        open("classid", 3);
        // The popup loads its groups from the server, so the test settles before reading them.
        page.findViewById(R.id.rl_screen).performClick();
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView groups = (RecyclerView) popup.getContentView().findViewById(R.id.rv_filter);
        List<FilterPropertyAttributeList> items = ((SortScreenPropertyListAdapter) groups.getAdapter()).getItems();
        List<String> titles = new ArrayList<>(), prices = new ArrayList<>();
        for (FilterPropertyAttributeList group : items) {
            titles.add(group.getName());
        }
        // Group 1 holds the price sections, derived from the top price in the category.
        for (FilterPropertyAttribute price : items.get(1).getPropertyAttributeList()) {
            prices.add(price.getName());
        }
        assertEquals(Arrays.asList("品牌", "价格", "面料", "风格", "木材"), titles);
        // up to ¥5999: five sections of whole yuan, each lower bound one past the last upper one
        assertEquals(Arrays.asList("0-1200", "1201-2400", "2401-3600", "3601-4800", "4801-6000"), prices);

        ShadowLooper.idleMainLooper();
        choose(groups, 0, 0);   // 森雅
        choose(groups, 2, 1);   // 真皮
        // Confirming sends the filtered query: both sofas carry brand 森雅, but only one is 真皮, so a
        // single product is left.
        popup.getContentView().findViewById(R.id.tv_filter_sure).performClick();
        settle();
        assertEquals(Arrays.asList("真皮单人沙发"), names(shop));

        // after a load-more, opened again: the kept choice shows at once, without asking the
        // server; one that matches nothing is a first page again, so the empty view shows
        pullUp();
        page.findViewById(R.id.rl_screen).performClick();
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A new popup is built on each open, so the kept choice has to come from the page, not
        // from the old window.
        assertNotSame(popup, again);
        groups = (RecyclerView) again.getContentView().findViewById(R.id.rv_filter);
        assertTrue(((SortScreenPropertyListAdapter) groups.getAdapter()).getItems().get(2)
                .getPropertyAttributeList().get(1).isChecked());
        ShadowLooper.idleMainLooper();
        // Adding the 0-1200 price section leaves nothing, because the only match so far costs
        // ¥4599.
        choose(groups, 1, 0);   // ¥0-1200, with 森雅 and 真皮 still chosen
        again.getContentView().findViewById(R.id.tv_filter_sure).performClick();
        settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void aFilterClosedUnchosenLeavesPagingOnTheSortShownAndAnUnreadableReplyIsNoCrash() throws Exception {
        open("classid", 3);
        assertEquals(CHEAP_FIRST, tap(R.id.rl_sale));
        page.findViewById(R.id.rl_screen).performClick();
        settle();
        // Dismissing without confirming leaves the query as it was, so the load-more below still
        // uses sales order and adds nothing past the three rows shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        pullUp();
        assertEquals(View.VISIBLE, shop.getVisibility());
        assertEquals(CHEAP_FIRST, names(shop));

        // Empty replies go straight to the fragment's result handler for both the list URL and the
        // filter URL, and the list must keep its rows.
        page.fragment.showResult(AppHelper.getUrl("/product/productList"), "");
        page.fragment.showResult(AppHelper.getUrl("/product/filterList"), "");
        assertEquals(CHEAP_FIRST, names(shop));
    }

    private static void choose(RecyclerView groups, int group, int value) {
        // The view holder has to exist already, so callers idle the looper first to lay out the
        // groups; value serves as both position and id for the click.
        GridView grid = (GridView) groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.attr_list_grid);
        grid.performItemClick(grid.getChildAt(value), value, value);
    }
}
