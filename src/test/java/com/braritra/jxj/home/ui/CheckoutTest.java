/*
 * Tests checkout against MallServer. setUp logs in with a three-line cart, adds an address,
 * selects every cart line, settles, and opens OrderDetailsActivity from the intent the cart
 * started. Tests then drive the per-store rows of rv_order and the popups those rows open, submit,
 * and read the created orders back from the server. Payment runs through the pay-way popup, and
 * PayTask's test switch decides Alipay's answer. That switch and AppConstants.issingle are static,
 * so tearDown resets both.
 */
package com.braritra.jxj.home.ui;

import static com.braritra.jxj.home.ui.ShopCartTest.server;
import static com.braritra.jxj.home.ui.ShopCartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.braritra.jxj.R;
import com.braritra.jxj.TestSupport;
import com.braritra.jxj.bean.AddressBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.utils.NoDoubleClickUtils;
import com.braritra.jxj.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import mallserver.MallServer;

/**
 * Checkout (OrderDetailsActivity, OrderShopAdapter and its popups) and paying at once, reached from
 * the cart with every line selected: rows 0 and 1 are store 201's, row 2 store 203's.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * The checkout screen and its per-store list, built afresh in setUp for every test.
     */
    private OrderDetailsActivity page;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        ShopCartTest.loginWithCart();
        // The address is added before the checkout opens so the consignee field can be filled;
        // setUp then waits for that name.
        server("POST", "/member/address", "province=浙江省&city=杭州市&area=西湖区&address=文三路1号&contactor=张三&mobile=13800000001");
        ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        RecyclerView cartList = (RecyclerView) cart.findViewById(R.id.rv_shop);
        TestSupport.waitFor(() -> cartList.getAdapter().getItemCount() == 3);
        TestSupport.row(cartList, 0);
        cart.findViewById(R.id.iv_selectall).performClick();
        TestSupport.row(cartList, 0);
        cart.findViewById(R.id.tv_settle).performClick();
        // The checkout is built from the exact intent the cart started, so it carries the cart's
        // selection.
        page = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        list = (RecyclerView) page.findViewById(R.id.rv_order);
        TestSupport.waitFor(() -> "张三".equals(text(page.getWindow().getDecorView(), R.id.tv_consignee)));
    }

    @After
    public void tearDown() {
        PayTask.answerPaidForTest(false);
        AppConstants.issingle = false;
    }

    private View row(int position) {
        return TestSupport.row(list, position);
    }

    private static View popup(int id) {
        // Always reads the most recently shown popup window, so call it only after the click that
        // opens the wanted popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Submits the order and waits for the pay-way popup; the orders the stand-in made, newest first. */
    private JsonArray submit() throws Exception {
        page.findViewById(R.id.tv_submit).performClick();
        // Submitting shows the pay-way popup; waiting for its Alipay row makes sure the orders
        // exist before the list is fetched.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && popup(R.id.rl_ali_pay) != null);
        // Orders come back newest first, so after one submit index 0 is store 203's order and
        // index 1 is store 201's, as the tests below use them.
        return server("GET", "/order/orderList", "orderState=90&offset=0&cnt=8").getAsJsonArray();
    }

    private static JsonObject detail(JsonObject order) throws Exception {
        return server("GET", "/order/orderDetail", "orderId=" + order.get("uid").getAsLong()).getAsJsonObject();
    }

    private void pay(int way, String outcome) throws InterruptedException {
        // Runs before every tap on a pay row, because pay may be called several times in one test.
        NoDoubleClickUtils.initLastClickTime();
        popup(way).performClick();
        // The wait ends when the expected text is the latest toast, so an equal toast still
        // standing from earlier would end it at once.
        TestSupport.waitFor(() -> outcome.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(outcome, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitCreatesOneOrderPerStoreWithAddressDeliveryWayGuideAndMessage() throws Exception {
        // The total covers both stores: ¥12197.00 for store 201 plus ¥297.00 for store 203 gives
        // ¥12494.00.
        assertEquals("¥12494.00", text(page.getWindow().getDecorView(), R.id.tv_totalprice));
        // another address picked in the address list's order mode
        page.findViewById(R.id.rl_address).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsAddressActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("order", false));
        server("POST", "/member/address", "province=上海市&city=上海市&area=浦东新区&address=世纪大道2号&contactor=李四&mobile=13800000002");
        AddressBean other = new Gson().fromJson(server("GET", "/member/address", "").getAsJsonArray().get(1), AddressBean.class);
        // Result code 1, with the chosen address under defaddress, is what the address list
        // returns in order mode.
        shadowOf(page).receiveResult(pick, 1, new Intent().putExtra("defaddress", other));
        assertEquals("李四", text(page.getWindow().getDecorView(), R.id.tv_consignee));

        // store 201's options sit on its last row
        row(1).findViewById(R.id.pirl_send_way).performClick();
        ((RadioButton) popup(R.id.rb_send_self)).setChecked(true);
        popup(R.id.tv_sure).performClick();
        assertEquals("上门自提", text(row(1), R.id.tv_send_way));
        row(1).findViewById(R.id.pirl_shopguide).performClick();
        TestSupport.waitFor(() -> popup(R.id.rv_guide) != null);
        TestSupport.row((RecyclerView) popup(R.id.rv_guide), 1).performClick();
        popup(R.id.tv_sure).performClick();
        assertEquals("李导购", text(row(1), R.id.tv_shopguide));
        ((EditText) row(1).findViewById(R.id.et_leave_message)).setText("周末送货");

        JsonArray orders = submit();
        assertEquals(2, orders.size());
        // There are two orders, one per store, and index 1 is store 201's order with both of its
        // cart lines.
        JsonObject sofas = detail(orders.get(1).getAsJsonObject()), tiles = detail(orders.get(0).getAsJsonObject());
        assertEquals(201, sofas.get("storeId").getAsLong());
        assertEquals(2, sofas.getAsJsonArray("goodsList").size());
        // Choosing self-pickup on store 201's row is stored as shipType 1; store 203 was left
        // alone and keeps 0.
        assertEquals(1, sofas.get("shipType").getAsInt());
        assertEquals("李导购", sofas.get("serviceGuiderName").getAsString());
        assertEquals("周末送货", sofas.get("leavemsg").getAsString());
        assertEquals("李四", sofas.get("consignee").getAsString());
        assertEquals(0, tiles.get("shipType").getAsInt());
        assertEquals("", tiles.get("serviceGuiderName").getAsString());
        // Submitting removes the settled lines from the cart.
        assertEquals(0, server("GET", "/product/cartProductList", "offset=0&cnt=20").getAsJsonArray().size());
    }

    @Test
    public void storeTotalsAndMessagesStayWithTheirStoreWhenScrolledRowsBindAgain() throws Exception {
        assertEquals("¥297.00", text(row(2), R.id.tv_total_money));
        // a short screen keeping no spare rows: rows scrolled away are bound again when they return
        list.setItemViewCacheSize(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 100);
        for (int dy : new int[]{2000, -2000, 2000}) {
            list.scrollBy(0, dy);
        }
        ((EditText) row(1).findViewById(R.id.et_leave_message)).setText("周末送货");
        assertEquals("¥12197.00", text(row(1), R.id.tv_total_money));
        assertEquals("¥297.00", text(row(2), R.id.tv_total_money));

        JsonArray orders = submit();
        assertEquals("周末送货", detail(orders.get(1).getAsJsonObject()).get("leavemsg").getAsString());
        // The message typed on store 201's row reaches only store 201's order; store 203's order
        // stays empty.
        assertEquals("", detail(orders.get(0).getAsJsonObject()).get("leavemsg").getAsString());
    }

    @Test
    public void weChatPayEndsInTheNotInstalledPathLeavingTheOrderUnpaid() throws Exception {
        JsonArray orders = submit();
        pay(R.id.rl_webchat_pay, "请安装微信客户端");
        // buyerState stays 1, the same value the Alipay test reads after a cancelled payment.
        assertEquals(1, detail(orders.get(1).getAsJsonObject()).get("buyerState").getAsInt());
    }

    @Test
    public void alipayIsUnpaidUntilATestMakesItPaidThenEachOrderIsPaidAndHomeOpens() throws Exception {
        JsonArray orders = submit();
        pay(R.id.rl_ali_pay, "取消支付");
        assertEquals(1, detail(orders.get(1).getAsJsonObject()).get("buyerState").getAsInt());

        // From here on Alipay answers paid. The order is submitted again and paid twice, each time
        // ending in a success toast.
        PayTask.answerPaidForTest(true);
        page.findViewById(R.id.tv_submit).performClick();
        pay(R.id.rl_ali_pay, "支付成功");
        // Toasts are cleared so the second wait cannot be met by the first success toast.
        ShadowToast.reset();
        pay(R.id.rl_ali_pay, "支付成功");
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // After the payments succeed, home opens on page 1 and the checkout finishes.
        assertEquals(1, home.getIntExtra("page", 0));
        assertTrue(page.isFinishing());

        // the payment's notice reaches the stand-in: the order shows as paid, awaiting shipment
        long paid = orders.get(1).getAsJsonObject().get("uid").getAsLong();
        // Paying in the app does not change the server's state; markPaid records the payment, and
        // the detail screen then shows awaiting shipment.
        MallServer.markPaid(paid);
        OrderInformationActivity order = Robolectric.buildActivity(OrderInformationActivity.class,
                new Intent().putExtra("order_id", paid)).setup().get();
        TestSupport.waitFor(() -> "待发货".equals(text(order.getWindow().getDecorView(), R.id.tv_orderstate)));
        assertEquals("待发货", text(order.getWindow().getDecorView(), R.id.tv_orderstate));
    }

    @Test
    public void onOppoWeChatsPaidResultBringsTheCheckoutHome() {
        // Both the brand and issingle are set so WXPayEntryActivity takes this path; tearDown
        // restores issingle.
        ShadowBuild.setBrand("oppo");
        AppConstants.issingle = true;
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // errCode 0 is a successful payment result.
        result.onResp(paid);
        // the result screen only finishes; the checkout, told by OppoBugEvent, goes home itself
        assertTrue(result.isFinishing());
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The checkout starts exactly one activity.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }
}
