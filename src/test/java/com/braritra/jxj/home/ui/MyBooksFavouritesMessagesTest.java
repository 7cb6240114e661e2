/*
 * Robolectric tests of the Me section's lists: shop and product appointments, cancelling one,
 * favourite products and stores, order messages and the empty views. Records are made first
 * through Common.REQUESTAPI, blocking on each call so the server already holds them when a screen
 * opens. The helpers divide the work. book opens My appointments and follows one row to its list,
 * and tab returns a favourites tab's fragment view. loaded waits until a list has rows or shows
 * its empty view, and started checks the class of the next started screen. start runs before each
 * test and closeAll after it.
 */
package com.braritra.jxj.home.ui;

import static com.braritra.jxj.home.ui.MyPagesSupport.click;
import static com.braritra.jxj.home.ui.MyPagesSupport.closeAll;
import static com.braritra.jxj.home.ui.MyPagesSupport.follow;
import static com.braritra.jxj.home.ui.MyPagesSupport.open;
import static com.braritra.jxj.home.ui.MyPagesSupport.row;
import static com.braritra.jxj.home.ui.MyPagesSupport.start;
import static com.braritra.jxj.home.ui.MyPagesSupport.waitFor;
import static com.braritra.jxj.home.ui.MyPagesSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.brand.ui.BrandActivity;
import com.braritra.jxj.brand.ui.BrandShopActivity;
import com.braritra.jxj.product.ui.ProductDetailActivity;
import com.braritra.jxj.utils.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** My appointments (and cancelling one), favourite products and stores, order messages. */
@RunWith(RobolectricTestRunner.class)
public class MyBooksFavouritesMessagesTest {

    /**
     * The mobile number every appointment is made with.
     */
    private static final String MOBILE = "13800000001";
    @Before
    public void setUp() throws Exception {
        start();
    }

    /** The list a screen shows once its first page came (rows or the empty view). */
    private static RecyclerView loaded(final View screen, int listId) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(listId);
        final View empty = screen.findViewById(R.id.ll_empty);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either outcome counts as loaded, so the same wait serves both filled and empty
                // lists.
                return list.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE;
            }
        });
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The screen a click started: its class and its intent. */
    private static Intent started(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity takes the intent off a queue, so successive calls see successive
        // starts in click order.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** One of My appointments' two rows opened, as the Me page's entry leads there. */
    private static ActivityController<Activity> book(int rowId) throws Exception {
        MyBookActivity books = open(MyBookActivity.class, null).get();
        // The row click starts the list screen, and follow hands it back as a controller so it can
        // be driven and closed.
        click(books.findViewById(rowId));
        return follow(books);
    }

    /** A tab of My favourites: its fragment's view. */
    private static View tab(MyCollectionActivity collection, int page) {
        // FragmentPagerAdapter tags each fragment "android:switcher:" plus the pager id and the
        // position, so the tab can be found without the adapter.
        return collection.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_collection + ":" + page).getView();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void appointmentsAreListedAndOpenTheirStoreOrProduct() throws Exception {
        // made as the store and product pages make them
        Common.REQUESTAPI.requestAppointment(1, 7, MOBILE, Long.valueOf(101), 201).blockingFirst();
        // This appointment has reseller 0 and store 204. Below, its row opens BrandShopActivity by
        // soloStoreId 204, while the first appointment's row opens it by resellerId 101.
        Common.REQUESTAPI.requestAppointment(1, 7, MOBILE, Long.valueOf(0), 204).blockingFirst();
        Common.REQUESTAPI.requestAppointmentProduct(1, 7, MOBILE, 203, 1003).blockingFirst();

        Activity shops = book(R.id.rl_shop_book).get();
        RecyclerView list = loaded(shops.getWindow().getDecorView(), R.id.rv_shopbook);
        // Rows are newest first: row 0 is the appointment made second, with 204, and row 1 is the
        // one with 101.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("木作工坊", text(row(list, 0), R.id.tv_shop_name));
        assertEquals("待到店", text(row(list, 0), R.id.tv_state));
        click(row(list, 0));
        assertEquals(204, started(shops, BrandShopActivity.class).getLongExtra("soloStoreId", 0));
        click(row(list, 1));
        assertEquals(101, started(shops, BrandShopActivity.class).getLongExtra("resellerId", 0));

        Activity products = book(R.id.rl_product_book).get();
        list = loaded(products.getWindow().getDecorView(), R.id.rv_productbook);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("仿古瓷砖", text(row(list, 0), R.id.tv_title));
        assertEquals("石纪瓷砖 滨江展厅", text(row(list, 0), R.id.tv_shopname));
        // The price is shown with a ¥ sign and two decimals.
        assertEquals("¥99.00", text(row(list, 0), R.id.tv_nowprice));
        click(row(list, 0));
        assertEquals(1003, started(products, ProductDetailActivity.class).getLongExtra("product_id", 0));
    }

    @Test
    public void aCancelledAppointmentLeavesTheList() throws Exception {
        Common.REQUESTAPI.requestAppointment(1, 7, MOBILE, Long.valueOf(101), 201).blockingFirst();
        Common.REQUESTAPI.requestAppointment(1, 7, MOBILE, Long.valueOf(0), 204).blockingFirst();
        // Each screen gets two appointments, so cancelling the newest leaves exactly one, the
        // older.
        Common.REQUESTAPI.requestAppointmentProduct(1, 7, MOBILE, 201, 1001).blockingFirst();
        Common.REQUESTAPI.requestAppointmentProduct(1, 7, MOBILE, 203, 1003).blockingFirst();
        // per screen: the newest row's name, the one cancelled, and the name left
        String[][] names = {{"木作工坊", "森雅家居 西湖展厅"}, {"仿古瓷砖", "北欧布艺三人沙发"}};
        int[][] screens = {{R.id.rl_shop_book, R.id.rv_shopbook, R.id.tv_shop_name}, {R.id.rl_product_book, R.id.rv_productbook, R.id.tv_title}};
        String[] toasts = {"取消预约商店铺成功", "取消预约商品成功"};
        // Index 0 covers shops and index 1 products; the row ids, names and toast for each step
        // come from the arrays at i.
        for (int i = 0; i < 2; i++) {
            ActivityController<Activity> screen = book(screens[i][0]);
            final RecyclerView list = loaded(screen.get().getWindow().getDecorView(), screens[i][1]);
            final int name = screens[i][2];
            assertEquals(names[i][0], text(row(list, 0), name));
            click(row(list, 0).findViewById(R.id.tv_book_cancel));
            // The toast confirms the cancel went through. The list then reloads, so the wait polls
            // until the single remaining row shows the older name.
            waitForToast(toasts[i]);
            final String left = names[i][1];
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter().getItemCount() == 1 && text(row(list, 0), name).equals(left);
                }
            });
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(left, text(row(list, 0), name));
            // closed, as back closes it: its list stops hearing cancel taps
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void favouriteProductsAndStoresAreListedAndOpenThem() throws Exception {
        // made as the product and store pages make them
        Common.REQUESTAPI.favorProduct(1, 7, 1001).blockingFirst();
        // The two stores differ in the string argument, "2" with 101 and "0" with 204. The list
        // later opens them by resellerId and soloStoreId respectively.
        Common.REQUESTAPI.favorStore(1, 7, "2", 101).blockingFirst();
        Common.REQUESTAPI.favorStore(1, 7, "0", 204).blockingFirst();

        MyCollectionActivity collection = open(MyCollectionActivity.class, null).get();
        // Tab 0 holds favourite products and tab 1 favourite stores.
        RecyclerView products = loaded(tab(collection, 0), R.id.rv_content);
        assertEquals(1, products.getAdapter().getItemCount());
        assertEquals("北欧布艺三人沙发", text(row(products, 0), R.id.tv_title));
        assertEquals("¥2999.00", text(row(products, 0), R.id.tv_nowprice));
        assertEquals("¥3299.00", text(row(products, 0), R.id.tv_oldprice));
        click(row(products, 0));
        assertEquals(1001, started(collection, ProductDetailActivity.class).getLongExtra("product_id", 0));

        ((ViewPager) collection.findViewById(R.id.vp_collection)).setCurrentItem(1);
        // Newest favourite first: store 204, then reseller 101.
        RecyclerView stores = loaded(tab(collection, 1), R.id.rv_content);
        assertEquals(2, stores.getAdapter().getItemCount());
        assertEquals("木作工坊", text(row(stores, 0), R.id.tv_shopname));
        click(row(stores, 0));
        assertEquals(204, started(collection, BrandShopActivity.class).getLongExtra("soloStoreId", 0));
        click(row(stores, 1));
        assertEquals(101, started(collection, BrandShopActivity.class).getLongExtra("resellerId", 0));
    }

    /** Back on My favourites the list reloads; a scroll before the reply comes must not crash. */
    @Test
    public void favouritesScrolledWhileReloadingOnReturn() throws Exception {
        // Four favourites, spu 1001 to 1004, give the list more rows than its 200 px height shows.
        for (long spu = 1001; spu <= 1004; spu++) {
            Common.REQUESTAPI.favorProduct(1, 7, spu).blockingFirst();
        }
        ActivityController<MyCollectionActivity> screen = open(MyCollectionActivity.class, null);
        final RecyclerView products = loaded(tab(screen.get(), 0), R.id.rv_content);
        // Measuring and laying out at 720 by 200 px gives the list a real size; without it,
        // scrollBy would have nothing to scroll.
        products.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        products.layout(0, 0, 720, 200);
        // Resuming starts the reload, and the scroll that follows lands before the reply does.
        screen.pause().resume();
        products.scrollBy(0, 2000);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reload is over once all four rows are back.
                return products.getAdapter().getItemCount() == 4;
            }
        });
        assertEquals(4, products.getAdapter().getItemCount());
    }

    @Test
    public void orderMessagesAreListedAndOpenTheirOrder() throws Exception {
        // an order checked out in the checkout screen leaves an order message
        OrderSupport.start();
        // order() returns the id of the placed order, and the message must carry that same id.
        long order = OrderSupport.order();

        MessageActivity messages = open(MessageActivity.class, null).get();
        // The deals row opens the order message list, and follow returns that screen.
        click(messages.findViewById(R.id.rl_message_deal));
        Activity deals = follow(messages).get();
        RecyclerView list = loaded(deals.getWindow().getDecorView(), R.id.rv_message);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("订单已提交", text(row(list, 0), R.id.tv_title));
        click(row(list, 0));
        assertEquals(order, started(deals, OrderInformationActivity.class).getLongExtra("order_id", 0));
    }

    @Test
    public void emptyListsShowTheirEmptyViewsWhoseButtonsLeadOn() throws Exception {
        // Nothing is created first in this test, so each list is expected to come back empty.
        for (int[] screen : new int[][]{{R.id.rl_shop_book, R.id.rv_shopbook}, {R.id.rl_product_book, R.id.rv_productbook}}) {
            View shown = book(screen[0]).get().getWindow().getDecorView();
            loaded(shown, screen[1]);
            assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_empty).getVisibility());
        }

        // favourite products: the button opens Home on its category tab; stores: the brand list of stores
        MyCollectionActivity collection = open(MyCollectionActivity.class, null).get();
        Class<?>[] leadsTo = {HomeActivity.class, BrandActivity.class};
        for (int page = 0; page < 2; page++) {
            View tab = tab(collection, page);
            loaded(tab, R.id.rv_content);
            assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_empty).getVisibility());
            click(tab.findViewById(R.id.tv_empty_go));
            Intent next = started(collection, leadsTo[page]);
            // The products tab's button must open HomeActivity with a page extra of 2. The stores
            // tab's button must open BrandActivity with a store_type of 0, read with -1 as the
            // default so a missing extra fails.
            assertEquals(page == 0 ? 2 : 0, page == 0 ? next.getIntExtra("page", 0) : next.getIntExtra("store_type", -1));
        }

        // The order message screen is opened directly here, not through the message centre.
        ActivityController<DetailedMessageActivity> deals = open(DetailedMessageActivity.class, null);
        View shown = deals.get().getWindow().getDecorView();
        loaded(shown, R.id.rv_message);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_empty).getVisibility());
    }
}
