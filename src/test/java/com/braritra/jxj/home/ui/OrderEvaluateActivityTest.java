package com.braritra.jxj.home.ui;

import static com.braritra.jxj.home.ui.OrderSupport.click;
import static com.braritra.jxj.home.ui.OrderSupport.detail;
import static com.braritra.jxj.home.ui.OrderSupport.next;
import static com.braritra.jxj.home.ui.OrderSupport.order;
import static com.braritra.jxj.home.ui.OrderSupport.received;
import static com.braritra.jxj.home.ui.OrderSupport.rows;
import static com.braritra.jxj.home.ui.OrderSupport.shown;
import static com.braritra.jxj.home.ui.OrderSupport.tab;
import static com.braritra.jxj.home.ui.OrderSupport.tapButton;
import static com.braritra.jxj.home.ui.OrderSupport.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.braritra.jxj.R;
import com.braritra.jxj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J59: the evaluation screen lists the order's goods to rate and, as its code has it, submits nothing. */
@RunWith(RobolectricTestRunner.class)
public class OrderEvaluateActivityTest {

    @Test
    public void evaluatingAnOrderListsItsGoodsButIsNotSupportedYet() throws Exception {
        OrderSupport.start();
        long order = received(order());
        MyOrderActivity orders = tab(4);
        shown(orders, 4, "待评价:评价");
        tapButton(orders, 4, 0, "评价");
        OrderEvaluateActivity evaluate = next(orders, OrderEvaluateActivity.class);
        RecyclerView goods = (RecyclerView) evaluate.findViewById(R.id.rv_product_eva);
        TestSupport.waitFor(() -> goods.getAdapter().getItemCount() == 1);
        View row = rows(goods).get(0);
        ((EditText) row.findViewById(R.id.et_des)).setText("很舒服");
        assertEquals("3/200", text(row, R.id.tv_edit_count));

        click(evaluate, R.id.tv_submit);
        assertEquals("暂不支持评价", ShadowToast.getTextOfLatestToast());
        assertEquals(5, detail(order).get("buyerState").getAsInt());
    }
}
