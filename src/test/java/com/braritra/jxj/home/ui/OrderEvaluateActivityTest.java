/*
 * Drives OrderEvaluateActivity against MallServer. Orders are made and received through
 * OrderSupport. The screen is reached from the 待评价 tab or built straight from an order_id extra.
 * Star bars are set with synthetic taps and a comment is typed into each product row. After the
 * submit, the test reads back the comment JSON and buyerState the server stored. Each test calls
 * OrderSupport.start itself, because there is no @Before.
 */
package com.braritra.jxj.home.ui;

import static com.braritra.jxj.home.ui.OrderSupport.call;
import static com.braritra.jxj.home.ui.OrderSupport.click;
import static com.braritra.jxj.home.ui.OrderSupport.detail;
import static com.braritra.jxj.home.ui.OrderSupport.next;
import static com.braritra.jxj.home.ui.OrderSupport.order;
import static com.braritra.jxj.home.ui.OrderSupport.received;
import static com.braritra.jxj.home.ui.OrderSupport.rows;
import static com.braritra.jxj.home.ui.OrderSupport.shown;
import static com.braritra.jxj.home.ui.OrderSupport.tapButton;
import static com.braritra.jxj.home.ui.OrderSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.braritra.jxj.R;
import com.braritra.jxj.TestSupport;
import com.braritra.jxj.common.LoginHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Evaluating a received order sends its ratings and each product's comment, and the order leaves 待评价; other orders are refused. */
@RunWith(RobolectricTestRunner.class)
public class OrderEvaluateActivityTest {

    @Test
    public void evaluatingAnOrderSendsEachProductsRatingAndTextAndTakesItOutOfToEvaluate() throws Exception {
        OrderSupport.start();
        // Adds spu 1002 without a skuId before order() checks out the whole cart. The order
        // therefore has two products, and the stored comment shows skuId 0 for the second.
        call("PUT", "/product/cartProductList", "storeId", "201", "spuId", "1002", "cnt", "1", "act", "3");
        long order = received(order());
        // Built with its own controller so that the list can be paused and resumed after the
        // evaluation.
        ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("appointpage", 4)).setup();
        MyOrderActivity orders = screen.get();
        shown(orders, 4, "待评价:评价");
        tapButton(orders, 4, 0, "评价");
        OrderEvaluateActivity evaluate = next(orders, OrderEvaluateActivity.class);
        RecyclerView goods = (RecyclerView) evaluate.findViewById(R.id.rv_product_eva);
        // The product rows load asynchronously; two rows means one for each product.
        TestSupport.waitFor(() -> goods.getAdapter().getItemCount() == 2);
        String[] texts = {"很舒服", "皮质一般"};
        for (int i = 0; i < 2; i++) {
            View row = rows(goods).get(i);
            // Row 0 gets 4 stars and row 1 gets 3, which come back as rate 4.0 and 3.0.
            rate(row.findViewById(R.id.rateBar), 4 - i);
            ((EditText) row.findViewById(R.id.et_des)).setText(texts[i]);
            // The counter shows the typed length over 200, e.g. 3/200 for the three characters of
            // 很舒服.
            assertEquals(texts[i].length() + "/200", text(row, R.id.tv_edit_count));
        }
        // The order-level bar gets 5, stored as deliverRate 5.0; productRate and serviceRate stay
        // 0.0 because no other bar is tapped.
        rate(evaluate.findViewById(R.id.rateBar_del), 5);

        click(evaluate, R.id.tv_submit);
        TestSupport.waitFor(evaluate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Result code 1 is what the screen hands back after a successful evaluation.
        assertEquals(1, shadowOf(evaluate).getResultCode());
        JsonObject stored = detail(order);
        // buyerState moves from the received state to 6.
        assertEquals(6, stored.get("buyerState").getAsInt());
        assertEquals("{\"productRate\":0.0,\"deliverRate\":5.0,\"serviceRate\":0.0,\"productComments\":["
                + "{\"spuId\":1001,\"skuId\":5001,\"rate\":4.0,\"content\":\"很舒服\",\"anonymousFlag\":0},"
                + "{\"spuId\":1002,\"skuId\":0,\"rate\":3.0,\"content\":\"皮质一般\",\"anonymousFlag\":0}]}", stored.get("comment").toString());
        // After pause and resume the 待评价 tab is expected to list no orders.
        screen.pause().resume();
        shown(orders, 4);
    }

    @Test
    public void anOrderNotAwaitingEvaluationIsRefusedAndTheScreenStaysOpen() throws Exception {
        OrderSupport.start();
        // A fresh unpaid order: its one product row loads, but the submit is refused.
        long order = order();
        OrderEvaluateActivity evaluate = Robolectric.buildActivity(OrderEvaluateActivity.class, new Intent().putExtra("order_id", order)).setup().get();
        TestSupport.waitFor(() -> ((RecyclerView) evaluate.findViewById(R.id.rv_product_eva)).getAdapter().getItemCount() == 1);
        click(evaluate, R.id.tv_submit);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单状态已变更，请刷新", ShadowToast.getTextOfLatestToast());
        assertFalse(evaluate.isFinishing());
        // buyerState stays 1, the state of an order that was never paid.
        assertEquals(1, detail(order).get("buyerState").getAsInt());
    }

    @Test
    public void aRedrawnListSendsOneCommentPerProductAndAClearedTextIsNotSent() throws Exception {
        OrderSupport.start();
        long order = received(order());
        OrderEvaluateActivity evaluate = Robolectric.buildActivity(OrderEvaluateActivity.class, new Intent().putExtra("order_id", order)).setup().get();
        RecyclerView goods = (RecyclerView) evaluate.findViewById(R.id.rv_product_eva);
        TestSupport.waitFor(() -> goods.getAdapter().getItemCount() == 1);
        ((EditText) rows(goods).get(0).findViewById(R.id.et_des)).setText("很舒服");
        // Rebinds the row; the rows() call on the next line lays it out again before the text is
        // cleared.
        goods.getAdapter().notifyDataSetChanged();
        ((EditText) rows(goods).get(0).findViewById(R.id.et_des)).setText("");
        click(evaluate, R.id.tv_submit);
        TestSupport.waitFor(evaluate::isFinishing);
        // One entry for the one product, with rate 0.0 because no star was tapped and no content
        // key because the text ended empty.
        assertEquals("[{\"spuId\":1001,\"skuId\":5001,\"rate\":0.0,\"anonymousFlag\":0}]",
                detail(order).getAsJsonObject("comment").get("productComments").toString());
    }

    @Test
    public void aLoggedOutUserIsSentToLoginOnOpeningAndOnSubmitting() throws Exception {
        OrderSupport.start();
        LoginHelper.loginOut();
        OrderEvaluateActivity evaluate = Robolectric.buildActivity(OrderEvaluateActivity.class, new Intent().putExtra("order_id", 1L)).setup().get();
        // Each getNextStartedActivity consumes its intent, so the second check sees only the start
        // caused by the submit tap.
        assertEquals(LoginActivity.class.getName(), shadowOf(evaluate).getNextStartedActivity().getComponent().getClassName());
        click(evaluate, R.id.tv_submit);
        assertEquals(LoginActivity.class.getName(), shadowOf(evaluate).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a star bar on its nth star (15dp stars 5dp apart, mdpi). */
    private static void rate(View bar, int stars) {
        long t = SystemClock.uptimeMillis();
        // x = stars x 20 - 10 lands inside the nth star, which spans (n-1) x 20 to (n-1) x 20 +
        // 15. For example 4 stars taps x 70, inside 60..75.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars * 20 - 10, 5, 0));
        // The up comes 50 ms after the down at the same point, making a tap rather than a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, stars * 20 - 10, 5, 0));
    }
}
