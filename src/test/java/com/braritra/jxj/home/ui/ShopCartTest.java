/*
 * Drives the cart screens in Robolectric against a local MallServer. Before each test, setUp
 * starts the server, logs user 1 in and PUTs three cart lines. Each test then opens either the
 * home cart tab or ShopCarActivity and waits until the list holds all three lines. It clicks row
 * views or the number dialog and checks both the rendered text and what the server's cart now
 * holds, read through inCart. The static helpers loginWithCart, server, inCart and text are
 * package-visible; base is static state that loginWithCart sets and that server needs.
 */
package com.braritra.jxj.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.TestSupport;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.LoginHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import mallserver.MallServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The cart (HomeActivity's cart tab HomeShopFragment, and ShopCarActivity, with ShopCartAdapter and
 * the number dialog) against the stand-in, logged in, with a cart of three lines from two stores.
 * Sorted by store the rows are: 0 真皮单人沙发 ×2 and 1 北欧布艺三人沙发 ×1 (store 201), 2 仿古瓷砖 ×3
 * (store 203).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

    /**
     * Server root URL returned by MallServer.start; server and inCart build on it, so
     * loginWithCart must run before either.
     */
    private static String base;
    /**
     * page is the activity whose started intents are checked, root the view searched for the total
     * and settle widgets, and list the cart RecyclerView; show sets all three together.
     */
    private Activity page;
    private View root;
    private RecyclerView list;

    /** Logs the seeded user in, with the three cart lines in the freshly seeded stand-in. */
    static void loginWithCart() throws Exception {
        // Starting the server first gives base its value, which every server call below needs.
        base = MallServer.start();
        // Logging out first drops any login an earlier test saved, so the saved user is exactly
        // uid 1 with its mobile.
        LoginHelper.loginOut();
        UserInfoBean user = new Gson().fromJson("{\"uid\":1,\"mobile\":\"13800000001\"}", UserInfoBean.class);
        user.setIsLogin("1");
        LoginHelper.saveOrUpdateLoginInfo(user);
        // The three PUTs add 1001 with sku 5001 (count 1) and 1002 without a sku (count 2) to
        // store 201, and 1003 with sku 5003 (count 3) to store 203; sorted by store, 1002 becomes
        // row 0, 1001 row 1 and 1003 row 2.
        server("PUT", "/product/cartProductList", "storeId=201&spuId=1001&skuId=5001&cnt=1&act=1");
        server("PUT", "/product/cartProductList", "storeId=201&spuId=1002&cnt=2&act=1");
        server("PUT", "/product/cartProductList", "storeId=203&spuId=1003&skuId=5003&cnt=3&act=1");
    }

    /** A request to the stand-in as the seeded user (PUT/DELETE sent as the app sends them); its data. */
    static JsonElement server(String method, String path, String form) throws IOException {
        // opId=1 and opType=7 go with every call, so callers pass only the rest of the form.
        String params = "opId=1&opType=7&" + form;
        // GET carries the parameters in the query string; any other method is sent as a POST whose
        // form body ends with _method naming PUT or DELETE.
        Request.Builder request = new Request.Builder().url(base + path + ("GET".equals(method) ? "?" + params : ""));
        if (!"GET".equals(method))
            request.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), params + "&_method=" + method));
        // try-with-resources closes the response; only the data member of the JSON reply is
        // returned, e.g. the array of cart lines for a GET of cartProductList.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("data");
        }
    }

    /** The count of a product in the stand-in's cart, 0 when it is not there. */
    static long inCart(long spuId) throws IOException {
        // Reads only the first 20 lines and returns the cnt of the first line whose spuId matches;
        // after setUp, inCart(1003) is 3 and an id not in the cart falls through to 0.
        for (JsonElement line : server("GET", "/product/cartProductList", "offset=0&cnt=20").getAsJsonArray())
            if (line.getAsJsonObject().get("spuId").getAsLong() == spuId) return line.getAsJsonObject().get("cnt").getAsLong();
        return 0;
    }

    /**
     * Text of the view with this id under root; the cast throws ClassCastException if that view is
     * not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts logged in with the same three cart lines.
        loginWithCart();
    }

    private void show(Activity host, View content) throws InterruptedException {
        page = host;
        root = content;
        // rv_shop is looked up under the given content view: the decor view for ShopCarActivity,
        // the fragment view for the tab.
        list = (RecyclerView) root.findViewById(R.id.rv_shop);
        // The cart loads asynchronously, so nothing touches a row until all three seeded lines are
        // in the adapter.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    private void openShopCar() throws InterruptedException {
        // setup runs create, start and resume; this activity is not kept in a controller, so
        // closeHome never destroys it.
        ShopCarActivity shopCar = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        show(shopCar, shopCar.getWindow().getDecorView());
    }

    /** The home opened by openCartTab, closed after the test so that it takes no later test's login events. */
    private ActivityController<HomeActivity> homeScreen;

    @After
    public void closeHome() {
        // Null when the test used ShopCarActivity instead of the tab.
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
        }
    }

    private void openCartTab() throws InterruptedException {
        // Kept as a controller so closeHome can pause, stop and destroy it after the test.
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        // The fragment and its view appear only after the tab switch, so the wait needs both to be
        // non-null.
        home.findViewById(R.id.iv_shop).performClick();
        TestSupport.waitFor(() -> cartTab(home) != null && cartTab(home).getView() != null);
        show(home, cartTab(home).getView());
    }

    private static Fragment cartTab(HomeActivity home) {
        // Returns the first HomeShopFragment among the support manager's fragments, or null while
        // none has been added.
        for (Fragment tab : home.getSupportFragmentManager().getFragments())
            if (tab instanceof HomeShopFragment) return tab;
        return null;
    }

    private View row(int position) {
        return TestSupport.row(list, position);
    }

    private void click(int position, int id) {
        // The id is looked up inside that row, so ids such as et_count name the per-row widget
        // rather than a screen one.
        row(position).findViewById(id).performClick();
    }

    /** Waits until the row shows this count. */
    private void waitForCount(int position, String count) throws InterruptedException {
        TestSupport.waitFor(() -> count.equals(text(row(position), R.id.et_count)));
    }

    private void numberDialog(int position, String number) {
        // Clicking a row's count opens the number dialog; the latest dialog is taken to be that
        // one, so no other dialog may open in between.
        click(position, R.id.et_count);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_count)).setText(number);
        dialog.findViewById(R.id.bt_confirm).performClick();
    }

    /** A text of the screen, after the list has bound its rows (which recomputes the total). */
    private String screenText(int id) {
        // The returned row is discarded; the call is made only for its binding side effect.
        row(0);
        return text(root, id);
    }

    @Test
    public void cartTabShowsTheCartGroupedByStore() throws Exception {
        openCartTab();
        // Only the first row of each store shows the header: row 1 shares store 201 with row 0 and
        // hides it, and row 2 starts store 203.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.ll_shopcart_header).getVisibility());
        assertEquals("森雅家居 西湖展厅", text(row(0), R.id.tv_store_name));
        assertEquals(View.GONE, row(1).findViewById(R.id.ll_shopcart_header).getVisibility());
        assertEquals("石纪瓷砖 滨江展厅", text(row(2), R.id.tv_store_name));
        assertEquals("真皮单人沙发", text(row(0), R.id.tv_title));
        assertEquals("2", text(row(0), R.id.et_count));
        // Row 1 is product 1001, shown at its promoted price with the regular price beside it.
        assertEquals("¥2999.00", text(row(1), R.id.tv_nowprice));
        assertEquals("¥3299.00", text(row(1), R.id.tv_oldprice));
    }

    @Test
    public void plusMinusAndTheNumberDialogChangeTheQuantity() throws Exception {
        openShopCar();
        // Plus on row 0 (product 1002, count 2) raises it to 3 both on screen and on the server;
        // minus then takes it back to 2.
        click(0, R.id.iv_add);
        waitForCount(0, "3");
        assertEquals(3, inCart(1002));
        click(0, R.id.iv_subtract);
        waitForCount(0, "2");
        assertEquals(2, inCart(1002));
        // Row 2 is product 1003 at count 3; the dialog sets it to 5.
        numberDialog(2, "5");
        waitForCount(2, "5");
        assertEquals(5, inCart(1003));
    }

    @Test
    public void deleteRemovesTheLine() throws Exception {
        openShopCar();
        // Deleting row 2 removes the store 203 line and leaves two rows, while the other lines
        // keep their counts.
        click(2, R.id.iv_shopdelete);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0, inCart(1003));
        assertEquals(2, inCart(1002));
    }

    @Test
    public void cartTabSelectionTotalsTheLinesAndStartsCheckoutWithThem() throws Exception {
        openCartTab();
        // Checking the store 201 group selects rows 0 and 1: 2 × 4599.00 + 1 × 2999.00 = 12197.00,
        // and the settle label counts the 2 selected lines.
        click(0, R.id.iv_group_check);
        assertEquals("¥12197.00", screenText(R.id.tv_countmoney));
        assertEquals("结算(2)", screenText(R.id.tv_settle));
        // Adding row 2 (3 units) lifts the total to 12494.00, so those units come to 297.00, i.e.
        // 99.00 each.
        click(2, R.id.iv_child_check);
        assertEquals("¥12494.00", screenText(R.id.tv_countmoney));

        // Settle starts OrderDetailsActivity with the three selected lines under submit and the
        // same total under totalprice.
        root.findViewById(R.id.tv_settle).performClick();
        Intent checkout = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(3, ((List<?>) checkout.getSerializableExtra("submit")).size());
        assertEquals(12494.0, checkout.getDoubleExtra("totalprice", 0), 0.001);
    }

    @Test
    public void cartRules() throws Exception {
        openShopCar();
        // the last unit cannot be taken away with minus
        click(1, R.id.iv_subtract);
        // Row 1 is product 1001 at count 1; the toast is the only effect, and the server still
        // holds 1.
        assertEquals("亲，只剩最后一个了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, inCart(1001));
        // zero in the number dialog changes nothing
        numberDialog(0, "0");
        // The condition is never true, so this waits as long as waitFor allows, giving any request
        // the confirm might have sent time to arrive before the server is read.
        TestSupport.waitFor(() -> false);
        assertEquals("受不了了，宝贝不能再减少了哦!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, inCart(1002));
        // checkout with nothing selected
        root.findViewById(R.id.tv_settle).performClick();
        assertEquals("请选择结算商品", ShadowToast.getTextOfLatestToast());
        // Null means no activity was started.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void numberDialogTakesNoOversizedNumberAndNoCountBelowOne() throws Exception {
        openShopCar();
        // more digits than a count can hold leave the count as it was
        numberDialog(0, "12345678901");
        TestSupport.waitFor(() -> false);
        assertEquals(2, inCart(1002));
        // minus does not take a typed 0 below it, so confirming sends nothing
        click(0, R.id.et_count);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_count)).setText("0");
        // The dialog's own minus and confirm are used here, not the row's.
        dialog.findViewById(R.id.iv_subtract).performClick();
        dialog.findViewById(R.id.bt_confirm).performClick();
        TestSupport.waitFor(() -> false);
        // Same toast as a plainly confirmed 0, and the server count stays at 2.
        assertEquals("受不了了，宝贝不能再减少了哦!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, inCart(1002));
    }
}
