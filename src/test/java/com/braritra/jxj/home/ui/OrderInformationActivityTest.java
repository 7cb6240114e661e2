/*
 * Checks OrderInformationActivity against orders made through OrderSupport. One unpaid order is
 * opened from its row in the to-pay tab, and the detail's fields and lists are compared with the
 * address and cart that OrderSupport sets up. Five orders in different states are then opened
 * directly by order_id to compare their state labels and bottom buttons. A second test checks that
 * the loading dialog closes both for a deleted order and for a screen destroyed before its reply.
 */
package com.braritra.jxj.home.ui;

import static com.braritra.jxj.home.ui.OrderSupport.bottom;
import static com.braritra.jxj.home.ui.OrderSupport.call;
import static com.braritra.jxj.home.ui.OrderSupport.detail;
import static com.braritra.jxj.home.ui.OrderSupport.detailScreen;
import static com.braritra.jxj.home.ui.OrderSupport.list;
import static com.braritra.jxj.home.ui.OrderSupport.next;
import static com.braritra.jxj.home.ui.OrderSupport.order;
import static com.braritra.jxj.home.ui.OrderSupport.received;
import static com.braritra.jxj.home.ui.OrderSupport.rows;
import static com.braritra.jxj.home.ui.OrderSupport.shown;
import static com.braritra.jxj.home.ui.OrderSupport.tab;
import static com.braritra.jxj.home.ui.OrderSupport.text;
import static com.braritra.jxj.home.ui.OrderSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;

import com.braritra.jxj.R;
import com.braritra.jxj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import mallserver.MallServer;

/** An order's detail, opened from its row, and its bottom buttons by buyerState and venderState. */
@RunWith(RobolectricTestRunner.class)
public class OrderInformationActivityTest {

    @Test
    public void theDetailShowsTheOrderAndTheButtonsOfItsState() throws Exception {
        OrderSupport.start();
        // done is received at once; paid, shipped and cancelled are moved on below, and unpaid is
        // left as it is.
        long unpaid = order(), paid = order(), shipped = order(), done = received(order()), cancelled = order();
        MallServer.markPaid(paid);
        MallServer.markPaid(shipped);
        MallServer.markShipped(shipped);
        call("PUT", "/order/orderCancellation", "orderId", "" + cancelled);

        MyOrderActivity toPay = tab(1);
        shown(toPay, 1, "待付款:取消订单,立即支付");
        rows(list(toPay, 1)).get(1).performClick();
        OrderInformationActivity detail = next(toPay, OrderInformationActivity.class);
        assertEquals("待付款", text(detail, R.id.tv_orderstate));
        // The receiver and address are the ones OrderSupport.start posted.
        assertEquals("收货人：张三", text(detail, R.id.tv_goods_people));
        assertEquals("收货地址：浙江省杭州市西湖区文三路1号", text(detail, R.id.tv_goods_address));
        assertEquals("门店配送", text(detail, R.id.tv_sendway));
        assertEquals(Arrays.asList("北欧布艺三人沙发"), texts(detail, R.id.rv_order, R.id.tv_title));
        // 5998.00 is 2 x 2999.00, the two sofas order() puts in the cart.
        assertEquals(Arrays.asList("共1件商品 合计：¥5998.00"), texts(detail, R.id.rv_order, R.id.tv_order_money));
        assertEquals(Arrays.asList("订单编号：", "订单已提交："), texts(detail, R.id.rv_order_data, R.id.tv_title));
        // The first data row holds the order number the server stored as orderSnBuyer.
        assertEquals(detail(unpaid).get("orderSnBuyer").getAsString(), texts(detail, R.id.rv_order_data, R.id.tv_data).get(0));

        long[] orders = {unpaid, paid, shipped, done, cancelled};
        String[] states = {"待付款", "待发货", "已送达", "待评价", "已取消"};
        String[] buttons = {"取消订单,立即支付", "取消订单", "申请退货,延迟收货,确认收货", "申请退货,评价", "删除订单"};
        for (int i = 0; i < orders.length; i++) {
            detail = detailScreen(orders[i]);
            assertEquals(states[i], text(detail, R.id.tv_orderstate));
            // The state is the assertion message, so a failure names the order whose buttons
            // differ.
            assertEquals(states[i], buttons[i], bottom(detail));
        }
    }

    @Test
    public void aRefusedOrLateDetailClosesTheLoadingDialogAndCrashesNothing() throws Exception {
        OrderSupport.start();
        long gone = order(), left = order();
        call("PUT", "/order/orderCancellation", "orderId", "" + gone);
        // Cancelled and then deleted, so the detail request for gone gets a refused reply.
        call("DELETE", "/order/order", "orderId", "" + gone);
        Robolectric.buildActivity(OrderInformationActivity.class, new Intent().putExtra("order_id", gone)).setup();
        // Read right after setup, while the dialog opened at creation is still the latest one.
        Dialog refused = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !refused.isShowing());
        assertFalse(refused.isShowing());

        // the page is left while the stand-in, held here, has not answered yet
        synchronized (MallServer.class) {
            Robolectric.buildActivity(OrderInformationActivity.class, new Intent().putExtra("order_id", left)).setup().pause().stop().destroy();
        }
        Dialog late = ShadowDialog.getLatestDialog();
        // The dialog must still close after the screen is already destroyed.
        TestSupport.waitFor(() -> !late.isShowing());
        assertFalse(late.isShowing());
    }
}
