/*
 * Drives two after-sales flows through Robolectric screens against MallServer, using OrderSupport
 * helpers to open tabs, tap buttons, follow started activities and read view texts. Each test
 * starts from one new order that setUp marks paid. The refund test cancels that order from the
 * orders list while it is unshipped. The return test marks the order shipped and applies from its
 * detail screen. Both tests end on the progress screen and then check the server's stored order
 * detail, so UI values and stored fields are asserted together.
 */
package com.braritra.jxj.home.ui;

import static com.braritra.jxj.home.ui.OrderSupport.chooseReason;
import static com.braritra.jxj.home.ui.OrderSupport.click;
import static com.braritra.jxj.home.ui.OrderSupport.detail;
import static com.braritra.jxj.home.ui.OrderSupport.detailScreen;
import static com.braritra.jxj.home.ui.OrderSupport.next;
import static com.braritra.jxj.home.ui.OrderSupport.order;
import static com.braritra.jxj.home.ui.OrderSupport.shown;
import static com.braritra.jxj.home.ui.OrderSupport.tab;
import static com.braritra.jxj.home.ui.OrderSupport.tapButton;
import static com.braritra.jxj.home.ui.OrderSupport.text;
import static com.braritra.jxj.home.ui.OrderSupport.texts;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.EditText;

import com.braritra.jxj.R;
import com.braritra.jxj.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import mallserver.MallServer;

/** A refund before shipping and a return after it, their checks, and the refund progress. */
@RunWith(RobolectricTestRunner.class)
public class ApplyRefundTest {

    /**
     * Id of the order created in setUp; each test works only on this order and reads it back
     * through detail(order).
     */
    private long order;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before order() creates the order, and markPaid follows so
        // both tests start from a paid, unshipped order.
        OrderSupport.start();
        order = order();
        MallServer.markPaid(order);
    }

    @Test
    public void aRefundBeforeShippingNeedsAReasonKeeps200CharactersAndReachesTheAfterSalesTab() throws Exception {
        MyOrderActivity orders = tab(2);
        shown(orders, 2, "待发货:取消订单");
        tapButton(orders, 2, 0, "取消订单");
        ApplyRefundMoneyActivity refund = next(orders, ApplyRefundMoneyActivity.class);
        // The amount is filled in only after a reply arrives, so the test waits for it rather than
        // reading it at once.
        TestSupport.waitFor(() -> text(refund, R.id.tv_refund_money).equals("5998.00"));
        assertEquals(Arrays.asList("北欧布艺三人沙发"), texts(refund, R.id.rv_shop, R.id.tv_title));
        click(refund, R.id.tv_apply);
        // Applying with no reason chosen is refused with a toast, and the screen stays open.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());

        // 250 identical characters is 50 over the limit, so the counter stops at 200/200. Because
        // every character is the same, remark.substring(50) is exactly the 200-character text the
        // progress page must show.
        String remark = String.join("", Collections.nCopies(250, "好"));
        ((EditText) refund.findViewById(R.id.et_apply_explain)).setText(remark);
        assertEquals("200/200", text(refund, R.id.tv_explain_num));
        chooseReason(refund, 0);
        assertEquals("不想要了", text(refund, R.id.tv_apply_reason));
        click(refund, R.id.tv_apply);

        OrderInformationActivity progress = next(refund, OrderInformationActivity.class);
        assertEquals("申请退款成功", ShadowToast.getTextOfLatestToast());
        assertEquals("退款中", text(progress, R.id.tv_orderstate));
        assertEquals("退款原因：不想要了", text(progress, R.id.tv_reason));
        assertEquals("退款金额：¥5998.00", text(progress, R.id.tv_money));
        assertEquals("退款说明：" + remark.substring(50), text(progress, R.id.tv_instruction));
        assertEquals(Arrays.asList("订单编号：", "已申请售后，等待商家处理："), texts(progress, R.id.rv_progress, R.id.tv_title));
        JsonObject stored = detail(order);
        assertEquals(1, stored.get("serviceState").getAsInt());
        // The amount is stored in cents: the ¥5998.00 shown is stored as 599800.
        assertEquals(599800, stored.get("refundAmount").getAsInt());

        click(progress, R.id.iv_back);
        // Backing out of the progress page lands on the orders list, where tab 5 must hold the
        // refunding order.
        assertEquals(Arrays.asList("退款中:"), shown(next(progress, MyOrderActivity.class), 5, "退款中:"));
    }

    @Test
    public void aReturnAfterShippingShowsItsProgressInTheRefundPage() throws Exception {
        MallServer.markShipped(order);
        OrderInformationActivity detail = detailScreen(order);
        click(detail, R.id.tv_delete_order_mostleft);
        ApplyRefundGoodsActivity goods = next(detail, ApplyRefundGoodsActivity.class);
        assertEquals("申请退货", text(goods, R.id.tv_title));
        chooseReason(goods, 2);
        ((EditText) goods.findViewById(R.id.et_apply_explain)).setText("有划痕");
        TestSupport.waitFor(() -> text(goods, R.id.tv_refund_money).equals("5998.00"));
        click(goods, R.id.tv_apply);

        OrderInformationActivity progress = next(goods, OrderInformationActivity.class);
        assertEquals("申请退货成功", ShadowToast.getTextOfLatestToast());
        // The test builds the refund fragment itself and gives it the progress screen's own
        // extras, so it reads the same order. Its view exists only after loading, which is why the
        // wait checks for null.
        OrderInfomationRefundFragment page = new OrderInfomationRefundFragment();
        page.setArguments(progress.getIntent().getExtras());
        progress.loadFragment(page);
        TestSupport.waitFor(() -> page.getView() != null && text(page.getView(), R.id.tv_reason).endsWith("商品质量问题"));
        assertEquals("退款中", text(page.getView(), R.id.tv_orderstate));
        assertEquals("退款说明：有划痕", text(page.getView(), R.id.tv_instruction));
        // The reason at index 2, chosen above, is also checked on the server's side.
        assertEquals("商品质量问题", detail(order).get("refundReason").getAsString());
    }
}
