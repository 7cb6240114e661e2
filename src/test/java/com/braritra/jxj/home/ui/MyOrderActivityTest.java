/*
 * Drives MyOrderActivity against MallServer through OrderSupport. Each test makes orders by
 * checking out the cart and moves them on with server calls. It then opens the screen on a tab by
 * its page index and compares each row group with an expected "state:buttons" string. Paging and a
 * failed reload are driven with raw touch events on the list's parent. The login redirect is read
 * from the next intent Robolectric recorded.
 */
package com.braritra.jxj.home.ui;

import static com.braritra.jxj.home.ui.OrderSupport.call;
import static com.braritra.jxj.home.ui.OrderSupport.list;
import static com.braritra.jxj.home.ui.OrderSupport.order;
import static com.braritra.jxj.home.ui.OrderSupport.received;
import static com.braritra.jxj.home.ui.OrderSupport.shown;
import static com.braritra.jxj.home.ui.OrderSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.braritra.jxj.TestSupport;
import com.braritra.jxj.common.LoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import mallserver.MallServer;

/** My orders by state, each tab with its orders and their buttons, paging, and the login a tab asks for. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; besides restarting MallServer and logging in, it reopens
        // ButterKnife's click guard, which a previous test may have left shut.
        OrderSupport.start();
    }

    @Test
    public void eachTabListsTheOrdersInItsStateWithTheButtonsOfTheirState() throws Exception {
        // Six orders are made in this order: cancelled, unpaid, paid, shipped, refund, then the
        // received one, which is the newest.
        long cancelled = order(), unpaid = order(), paid = order(), shipped = order(), refund = order();
        received(order());
        call("PUT", "/order/orderCancellation", "orderId", "" + cancelled);
        MallServer.markPaid(paid);
        MallServer.markPaid(shipped);
        MallServer.markShipped(shipped);
        MallServer.markPaid(refund);
        // 599800 is the order's total of 2 x 2999.00 = 5998.00 multiplied by 100.
        call("POST", "/order/orderRefund", "orderId", "" + refund, "amount", "599800", "reason", "1", "remark", "");
        // Row 0 is page 0, which lists every order newest first: received, refund, shipped, paid,
        // unpaid, cancelled. The refund order has no buttons, so its entry ends at the colon.
        String[][] tabs = {
                {"待评价:评价", "退款中:", "已送达:延迟收货,确认收货", "待发货:取消订单", "待付款:取消订单,立即支付", "已取消:删除订单"},
                {"待付款:取消订单,立即支付"}, {"待发货:取消订单"}, {"已送达:延迟收货,确认收货"}, {"待评价:评价"}, {"退款中:"}};
        for (int page = 0; page < tabs.length; page++) {
            // shown keeps polling until the tab matches and returns what it last saw, so a
            // mismatch fails here with both lists printed.
            assertEquals(Arrays.asList(tabs[page]), shown(tab(page), page, tabs[page]));
        }
    }

    @Test
    public void loadingMoreAddsTheNextOrders() throws Exception {
        // Nine unpaid orders, one more than the eight the first load of tab 1 is expected to show.
        for (int i = 0; i < 9; i++) order();
        MyOrderActivity activity = tab(1);
        String[] eight = Collections.nCopies(8, "待付款:取消订单,立即支付").toArray(new String[0]);
        shown(activity, 1, eight);

        RecyclerView list = list(activity, 1);
        // The list is scrolled to and laid out at its last row before the gesture, so the pull
        // below starts from the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.row(list, list.getAdapter().getItemCount() - 1);
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The gesture is a press at y 1000 dragged up to 300 on the list's parent: a 700 px upward
        // pull, with every event sharing one down time t.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        String[] nine = Collections.nCopies(9, "待付款:取消订单,立即支付").toArray(new String[0]);
        // Nine matching entries, with the eight already shown kept in front, mean the next page
        // was appended rather than replacing the list.
        assertEquals(Arrays.asList(nine), shown(activity, 1, nine));
    }

    /** A load-more that fails on the network leaves the orders already shown. */
    @Test
    public void aFailedLoadMoreKeepsTheOrdersShown() throws Exception {
        MallServer.markPaid(order());
        MyOrderActivity activity = tab(2);
        shown(activity, 2, "待发货:取消订单");
        // With the server stopped, the pull's request fails, which is what produces the
        // network-error toast waited for below.
        MallServer.stop();
        View refresh = (View) list(activity, 2).getParent();
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        TestSupport.waitFor(() -> "获取数据失败，请查看网络连接。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("待发货:取消订单"), shown(activity, 2, "待发货:取消订单"));
    }

    @Test
    public void aLoggedOutUserIsSentToLogIn() throws Exception {
        // The user is logged out after start(), so building tab 0 is expected to start
        // LoginActivity at once.
        LoginHelper.loginOut();
        assertEquals(LoginActivity.class.getName(), shadowOf(tab(0)).getNextStartedActivity().getComponent().getClassName());
    }
}
