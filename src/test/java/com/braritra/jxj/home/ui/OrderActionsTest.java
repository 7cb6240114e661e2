/*
 * Exercises order actions end to end against MallServer. Each test makes orders through
 * OrderSupport, opens the list or the detail, taps a footer or bottom button and answers the
 * confirmation with confirm(). It then checks both the screen and the stored buyerState or extend
 * read through detail(). One test drives a single MyOrderActivity controller through pause, stop,
 * newIntent and restart to follow the singleTask hand-back. The last test binds MyOrderAdapter by
 * hand, with no server call.
 */
package com.braritra.jxj.home.ui;

import static com.braritra.jxj.home.ui.OrderSupport.bottom;
import static com.braritra.jxj.home.ui.OrderSupport.call;
import static com.braritra.jxj.home.ui.OrderSupport.click;
import static com.braritra.jxj.home.ui.OrderSupport.confirm;
import static com.braritra.jxj.home.ui.OrderSupport.detail;
import static com.braritra.jxj.home.ui.OrderSupport.detailScreen;
import static com.braritra.jxj.home.ui.OrderSupport.list;
import static com.braritra.jxj.home.ui.OrderSupport.next;
import static com.braritra.jxj.home.ui.OrderSupport.order;
import static com.braritra.jxj.home.ui.OrderSupport.rows;
import static com.braritra.jxj.home.ui.OrderSupport.shown;
import static com.braritra.jxj.home.ui.OrderSupport.tab;
import static com.braritra.jxj.home.ui.OrderSupport.tapButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.braritra.jxj.R;
import com.braritra.jxj.TestSupport;
import com.braritra.jxj.bean.OrderListBean;
import com.braritra.jxj.home.adapter.MyOrderAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import mallserver.MallServer;

/** Cancel, confirm receipt, extend the receipt time and delete, from the lists and the detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {

    @Before
    public void setUp() throws Exception {
        OrderSupport.start();
    }

    /**
     * Creates one order, marks it paid and then shipped on the server, and returns its uid for
     * detail() lookups.
     */
    private static long shipped() throws Exception {
        long order = order();
        MallServer.markPaid(order);
        MallServer.markShipped(order);
        return order;
    }

    @Test
    public void cancellingAnUnpaidOrderTakesItOffTheToPayTab() throws Exception {
        long order = order();
        MyOrderActivity orders = tab(1);
        shown(orders, 1, "待付款:取消订单,立即支付");
        tapButton(orders, 1, 0, "取消订单");
        confirm("订单还未付款，确定要取消吗？");
        // An empty tab after the cancel: shown waited until the row was gone.
        assertEquals(Collections.emptyList(), shown(orders, 1));
        assertEquals("取消订单", ShadowToast.getTextOfLatestToast());
        // 2 is the buyerState these tests expect for a cancelled order.
        assertEquals(2, detail(order).get("buyerState").getAsInt());
    }

    /** The detail goes back to the list already open (singleTask), on the tab it names, and that list's actions still work. */
    @Test
    public void cancellingInTheDetailGoesBackToTheOpenList() throws Exception {
        // unpaid is created first and shipped second, so tab 1 shows only unpaid.
        long unpaid = order(), shipped = shipped();
        ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("appointpage", 1)).setup();
        MyOrderActivity orders = screen.get();
        shown(orders, 1, "待付款:取消订单,立即支付");
        // Row 0 is the order's state header; row 1 belongs to the same order and is the one tapped
        // to open its detail.
        rows(list(orders, 1)).get(1).performClick();
        OrderInformationActivity detail = next(orders, OrderInformationActivity.class);
        // The list is paused and stopped, as it would be under the detail, so the hand-back below
        // arrives through newIntent and restart.
        screen.pause().stop();
        click(detail, R.id.tv_delete_order_left);
        confirm("订单还未付款，确定要取消吗？");
        // The detail's start of the list is recorded asynchronously, so it is waited for, with
        // peek leaving the intent in place for the next line.
        TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, orders.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // The same controller is reused because of singleTask, instead of building a new
        // MyOrderActivity.
        screen.newIntent(back).restart().resume();
        // Page 0 replaces page 1, the tab the screen was built with, because the intent from the
        // detail asks for page 0.
        assertEquals(0, orders.vpOrder.getCurrentItem());
        // The shipped order, created after unpaid, is listed above the order just cancelled.
        shown(orders, 0, "已送达:延迟收货,确认收货", "已取消:删除订单");
        tapButton(orders, 0, 0, "确认收货");
        confirm("你确认已经收到货物了吗？");
        TestSupport.waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // 5 is the state after the confirmed receipt, and 2 is the state after the cancel made in
        // the detail.
        assertEquals(5, detail(shipped).get("buyerState").getAsInt());
        assertEquals(2, detail(unpaid).get("buyerState").getAsInt());
        // Its tab stays registered for the order events until the list is closed.
        screen.pause().stop().destroy();
    }

    @Test
    public void confirmingReceiptInTheDetailOpensTheToCommentTab() throws Exception {
        long order = shipped();
        OrderInformationActivity detail = detailScreen(order);
        click(detail, R.id.tv_payfor_order_right);
        confirm("你确认已经收到货物了吗？");
        // next() waits for the list the detail starts and checks it is MyOrderActivity; page 4 is
        // the tab that now holds the order.
        assertEquals(Arrays.asList("待评价:评价"), shown(next(detail, MyOrderActivity.class), 4, "待评价:评价"));
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, detail(order).get("buyerState").getAsInt());
    }

    @Test
    public void extendingTheReceiptTimeWorksOnceAnOrder() throws Exception {
        long order = shipped();
        MyOrderActivity orders = tab(3);
        shown(orders, 3, "已送达:延迟收货,确认收货");
        tapButton(orders, 3, 0, "延迟收货");
        confirm("每笔订单只能延迟一次哦！");
        // After one extension the 延迟收货 button is gone and only 确认收货 is left.
        assertEquals(Arrays.asList("已送达:确认收货"), shown(orders, 3, "已送达:确认收货"));
        assertEquals("延迟收货成功", ShadowToast.getTextOfLatestToast());
        // extend reads 1 after the single extension.
        assertEquals(1, detail(order).get("extend").getAsInt());
        // The detail also drops 延迟收货, unlike a fresh shipped order's "申请退货,延迟收货,确认收货".
        assertEquals("申请退货,确认收货", bottom(detailScreen(order)));
    }

    @Test
    public void deletingACancelledOrderAsksInTheListButNotInTheDetail() throws Exception {
        long first = order(), second = order();
        call("PUT", "/order/orderCancellation", "orderId", "" + first);
        call("PUT", "/order/orderCancellation", "orderId", "" + second);
        MyOrderActivity orders = tab(0);
        // Index 0 is second, the newer order, so the delete from the list removes second, as the
        // assertNull below checks.
        shown(orders, 0, "已取消:删除订单", "已取消:删除订单");
        tapButton(orders, 0, 0, "删除订单");
        confirm("删除订单后，将不再显示订单！");
        assertEquals(Arrays.asList("已取消:删除订单"), shown(orders, 0, "已取消:删除订单"));
        assertNull(detail(second));

        OrderInformationActivity detail = detailScreen(first);
        // No confirm() call follows: tapping the detail's delete alone deletes the order.
        click(detail, R.id.tv_delete_order_right);
        // The detail then opens the list on page 0, which is now empty.
        assertEquals(Collections.emptyList(), shown(next(detail, MyOrderActivity.class), 0));
        assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast());
        assertNull(detail(first));
    }

    /** A refunded order's only button, delete, asks to delete it, whatever buyer state it was refunded in. */
    @Test
    public void theDeleteButtonOfARefundedOrderAsksToDeleteIt() {
        // A bare Activity hosts the adapter, so neither the server nor MyOrderActivity is
        // involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListBean footer = new OrderListBean();
        footer.setType(3);
        footer.setBuyerState(3);
        footer.setServiceState(4);
        MyOrderAdapter adapter = new MyOrderAdapter(activity, Collections.singletonList(footer));
        // viewType 3 is passed to match the bean's setType(3), so the holder fits the item bound
        // next.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 3);
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.tv_delete_order).performClick();
        confirm("删除订单后，将不再显示订单！");
        // No activity is started: the delete confirmation stays on this screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
