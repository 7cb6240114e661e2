/*
 * Robolectric tests of ProductDetailActivity against the catalogue MallServer serves. Before each
 * test, setUp starts the server and stores a logged-in user 1. Each screen is opened with a
 * "product_id" extra, and the test waits until the store name and recommendations have loaded.
 * Results are checked on the screen's views and popups, and, for the cart and appointments, by
 * reading the server's lists over HTTP at base. The field activity always refers to the most
 * recently opened screen. Every opened controller is kept in opened so that tearDown can destroy
 * each one.
 */
package com.braritra.jxj.product.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.braritra.jxj.R;
import com.braritra.jxj.TestSupport;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.brand.model.bean.BrandStoreData;
import com.braritra.jxj.brand.ui.BrandOfflineShopActivity;
import com.braritra.jxj.brand.ui.BrandShopActivity;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.ui.ShopCarActivity;
import com.braritra.jxj.product.model.bean.ProductData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The product detail screen against the mall stand-in's catalogue: product 1001 (two colours,
 * skus 5001/5002, two pictures, store 201 of reseller 101), product 1002 (no skus); user 1.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    /**
     * The root URL returned by MallServer.start, used by the direct reads in serverList and
     * theProductAsSentSerializes.
     */
    private String base;
    /**
     * Overwritten by each open call, so when a test opens two screens, the earlier one is
     * reachable only through opened or a kept reference.
     */
    private ProductDetailActivity activity;
    private final List<ActivityController<ProductDetailActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // an earlier test's click on a view no longer shown can leave ButterKnife's click guard shut
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        // The field is static, so it is set with a null target.
        guard.setBoolean(null, true);
        base = MallServer.start();
        // The previous user is logged out before the new one is saved, so each test starts with
        // only user 1 logged in.
        LoginHelper.loginOut();
        // Only uid and mobile are set. The mobile is what the appointment popup later prefills.
        UserInfoBean user = new Gson().fromJson("{\"uid\":1,\"mobile\":\"13800000001\"}", UserInfoBean.class);
        user.setIsLogin("1");
        LoginHelper.saveOrUpdateLoginInfo(user);
    }

    /** Each screen leaves EventBus, or a later test's events would reach it too. */
    @After
    public void tearDown() {
        // Each screen is paused, stopped and destroyed in the order it was opened, including
        // screens left below a newer one.
        for (ActivityController<ProductDetailActivity> controller : opened) controller.pause().stop().destroy();
    }

    private ProductDetailActivity open(long spuId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_id", spuId);
        opened.add(Robolectric.buildActivity(ProductDetailActivity.class, intent).setup());
        activity = opened.get(opened.size() - 1).get();
        // the product, then its store's name, and the recommendations
        waitFor(() -> activity.tvShopInfo.length() > 0 && activity.rvRecommend.getAdapter().getItemCount() > 0);
        return activity;
    }

    private static void waitFor(TestSupport.Condition condition) throws InterruptedException {
        TestSupport.waitFor(condition);
        // The condition is checked again after the wait returns, so a wait that ends without the
        // condition met fails with "timed out".
        assertTrue("timed out", condition.done());
    }

    /**
     * ButterKnife drops a click until the previous one's re-enable, posted to the clicked view,
     * has run on the main looper: so idle after each, and click only views that are shown.
     */
    private static void click(View view) {
        view.performClick();
        // Idling runs the posted re-enable, so the next click in the same test is not dropped.
        ShadowLooper.idleMainLooper();
    }

    private void waitForToast(String text) throws InterruptedException {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // The toast is asserted again after the wait, so a wait that ends on another toast fails
        // with both texts shown.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** A list the stand-in holds for user 1 (cart lines, product appointments). */
    private JsonArray serverList(String path) {
        // Reads the reply's "data" array for user 1. An IOException becomes an AssertionError, so
        // a failed read fails the test.
        try (InputStreamReader in = new InputStreamReader(new URL(base + path + "?opId=1&opType=7&offset=0&cnt=8").openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Adds up cnt over every line with this skuId, so two adds count as 2 whether the server
     * merges them or keeps two lines. The result is 0 when no line matches.
     */
    private long cartCount(long skuId) {
        long cnt = 0;
        for (JsonElement line : serverList("/product/cartProductList"))
            if (line.getAsJsonObject().get("skuId").getAsLong() == skuId) cnt += line.getAsJsonObject().get("cnt").getAsLong();
        return cnt;
    }

    private static View tag(View popup, int value) {
        // The first spec row is the colour group. Among its goodsProperty children, index 0 is 灰色,
        // the default, and index 1 is 蓝色.
        View row = TestSupport.row((RecyclerView) popup.findViewById(R.id.specRecycleView), 0);
        return ((ViewGroup) row.findViewById(R.id.goodsProperty)).getChildAt(value);
    }

    private Intent nextStarted() {
        // Each call takes the next started intent off the queue, so successive calls return the
        // screens in the order they were started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsProductWithPicturesPricesSalesTabsAndRecommendations() throws Exception {
        open(1001);
        assertEquals("北欧布艺三人沙发", activity.productTitle.getText().toString());
        // Prices are shown with a currency sign and two decimals; the origin price is the higher
        // one.
        assertEquals("¥2999.00", activity.tvPrice.getText().toString());
        assertEquals("¥3299.00", activity.tvOriginPrice.getText().toString());
        assertEquals("已售35件", activity.tvSold.getText().toString());
        // The indicator reads position 1 of the two pictures.
        assertEquals("1/2", activity.imgIndicator.getText().toString());
        assertEquals("已选：颜色:灰色", activity.tvProperty.getText().toString());
        assertEquals("收藏", activity.ivCollect.getText().toString());
        // recommendations: the other sofa of the same class and store
        assertEquals(1, activity.rvRecommend.getAdapter().getItemCount());
        assertEquals(2, activity.tl_productDetail.getTabCount());
        // The picture tab fills after the main load, so it gets its own wait.
        waitFor(() -> activity.imgDetailFragment.rvProductDetail.getAdapter().getItemCount() == 2);
        // heading, brand, code, then each group (面料, 风格) with its row
        assertEquals(7, activity.specFragment.rvSpecInfo.getAdapter().getItemCount());
    }

    /** The product as the server sends it, with its pictures, specs, classes and properties, serializes whole. */
    @Test
    public void theProductAsSentSerializes() throws Exception {
        // Fetches the raw product JSON and parses it into ProductData with Gson.
        try (InputStreamReader in = new InputStreamReader(new URL(base + "/product/product?areaId=1&spuId=1001&opId=1&clientType=1").openStream(), StandardCharsets.UTF_8)) {
            ProductData product = new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().get("data"), ProductData.class);
            // Serialization throws NotSerializableException if any nested type the reply filled is
            // not Serializable.
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(product);
        }
    }

    /** Turned or restored, the page fills the detail tabs its pager shows again. */
    @Test
    public void detailTabsFillAfterTheScreenIsRecreated() throws Exception {
        open(1001);
        // After recreate, the controller holds a new instance, so activity must be read again from
        // it.
        opened.get(0).recreate();
        activity = opened.get(0).get();
        // Both the store name and the picture tab must refill on the new instance.
        waitFor(() -> activity.tvShopInfo.length() > 0 && activity.imgDetailFragment.rvProductDetail.getAdapter().getItemCount() == 2);
        assertEquals(7, activity.specFragment.rvSpecInfo.getAdapter().getItemCount());
    }

    /** With the same product's page open below, which only the top page's popup may act for. */
    @Test
    public void chosenSpecAddedTwiceAddsUpInTheCart() throws Exception {
        ProductDetailActivity below = open(1001);
        open(1001);
        // The first pass picks 蓝色; the second reuses that choice, so both adds go to the same sku.
        for (int i = 1; i <= 2; i++) {
            click(activity.tvProperty);
            assertTrue(activity.propertyPopupWindow.isShowing());
            View popup = activity.propertyPopupWindow.getContentView();
            if (i == 1) {
                click(tag(popup, 1));
                assertEquals("已选：颜色:蓝色", activity.tvProperty.getText().toString());
            }
            click(popup.findViewById(R.id.addToCart));
            assertFalse(activity.propertyPopupWindow.isShowing());
            waitForToast("加入购物车成功");
            // Without the reset, the second pass would match the first pass's toast at once.
            ShadowToast.reset();
        }
        // Sku 5002 is the 蓝色 variant, so two adds give 2 there and nothing on 5001.
        assertEquals(2, cartCount(5002));
        assertEquals(0, cartCount(5001));
        // The lower screen keeps its own default choice; the top popup's selection did not reach
        // it.
        assertEquals("已选：颜色:灰色", below.tvProperty.getText().toString());
    }

    @Test
    public void specPopupRules() throws Exception {
        open(1001);
        click(activity.tvProperty);
        View popup = activity.propertyPopupWindow.getContentView();
        // the default colour tapped again: no sku chosen, so adding does nothing
        click(tag(popup, 0));
        click(popup.findViewById(R.id.addToCart));
        assertTrue(activity.propertyPopupWindow.isShowing());
        // amounts below 1 become 1
        click(tag(popup, 0));
        EditText amount = (EditText) ((ViewGroup) popup.findViewById(R.id.amountView)).getChildAt(1);
        // The amount is the middle child of amountView. A value of 0 is raised to 1, which
        // cartCount(5001) then confirms.
        amount.setText("0");
        click(popup.findViewById(R.id.addToCart));
        waitForToast("加入购物车成功");
        assertEquals(1, cartCount(5001));

        // a product without skus goes straight to the cart
        open(1002);
        click(activity.tvAddToCart);
        assertFalse(activity.propertyPopupWindow.isShowing());
        // No popup or toast marks this add, so the test waits for the server's cart to hold the
        // line.
        waitFor(() -> cartCount(0) == 1);
    }

    @Test
    public void favouriteIsKeptByTheServer() throws Exception {
        open(1001);
        click(activity.ivCollect);
        waitForToast("收藏商品成功");
        assertEquals("已收藏", activity.ivCollect.getText().toString());
        // A newly opened screen shows the favourite as selected, which means the state came from
        // the server.
        assertTrue(open(1001).ivCollect.isSelected());
    }

    @Test
    public void appointmentBooksTheProductAtTheChosenShowroom() throws Exception {
        open(1001);
        // The second screen is the one being tested, while the first stays open below it.
        open(1001);
        assertEquals("森雅家居 西湖展厅", activity.tvShopInfo.getText().toString());
        click(activity.tvShopInfo);
        View popup = activity.storeInfoPopupWindow.getContentView();
        // The popup's phone is prefilled from the logged-in user's mobile.
        assertEquals("13800000001", ((EditText) popup.findViewById(R.id.et_phone)).getText().toString());

        // the showroom address opens the reseller's showroom list; the one picked there is booked
        click(popup.findViewById(R.id.shop_address));
        Intent shops = nextStarted();
        assertEquals(BrandOfflineShopActivity.class.getName(), shops.getComponent().getClassName());
        // The showroom list receives reseller 101 and the current store 201.
        assertEquals(101, shops.getLongExtra("resellerId", 0));
        assertEquals(201, shops.getLongExtra("uid", 0));
        BrandStoreData pudong = new Gson().fromJson("{\"uid\":202,\"name\":\"森雅家居 浦东展厅\",\"resellerId\":101}", BrandStoreData.class);
        // Result code 1 with a BrandStoreData under "brandstore" stands for picking the 浦东
        // showroom in that list.
        shadowOf(activity).receiveResult(shops, 1, new Intent().putExtra("brandstore", pudong));
        assertEquals("森雅家居 浦东展厅", activity.tvShopInfo.getText().toString());

        click(popup.findViewById(R.id.productReserve));
        waitForToast("预约商品成功");
        assertFalse(activity.storeInfoPopupWindow.isShowing());
        // Exactly one appointment is stored, for product 1001 at the newly picked store 202.
        JsonArray booked = serverList("/store/productAppointmentList");
        assertEquals(1, booked.size());
        assertEquals(1001, booked.get(0).getAsJsonObject().get("spuId").getAsLong());
        assertEquals(202, booked.get(0).getAsJsonObject().get("storeId").getAsLong());
    }

    @Test
    public void shareReportsTheShareServiceError() throws Exception {
        open(1001);
        click(activity.ivProductShare);
        waitForToast("分享失败了");
    }

    @Test
    public void cartIconAndStoreButtonOpenTheirScreens() throws Exception {
        open(1001);
        click(activity.ivShopCart);
        // Reading the next started intent consumes it, so the following click's screen is the next
        // intent read.
        assertEquals(ShopCarActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(activity.tvStore);
        Intent store = nextStarted();
        assertEquals(BrandShopActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(101, store.getLongExtra(BrandShopActivity.ARG_RESELLER_ID, 0));
        assertEquals(201, store.getLongExtra(BrandShopActivity.ARG_RESELLER_STORE_ID, 0));
    }
}
