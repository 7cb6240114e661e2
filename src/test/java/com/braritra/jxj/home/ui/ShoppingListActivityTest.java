/*
 * Builds two ShopCartBean lines from JSON with Gson and passes them to ShoppingListActivity in the
 * intent under ARG_ORDER_LIST. It then checks the list's row count, the screen title, and each
 * row's price and count text.
 */
package com.braritra.jxj.home.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.TestSupport;
import com.braritra.jxj.bean.ShopCartBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The shopping list screen lists the lines it is given under order_list. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListActivityTest {

    @Test
    public void listsTheGivenLinesWithTheirPriceAndCount() {
        // Prices are in hundredths: the first line shows its promotePrice 299900 as ¥2999.00; the
        // second, with no promotePrice, shows its price 459900 as ¥4599.00.
        ArrayList<ShopCartBean> lines = new Gson().fromJson("[{\"spuName\":\"北欧布艺三人沙发\",\"skuName\":\"灰色\",\"price\":329900,"
                + "\"promotePrice\":299900,\"cnt\":2},{\"spuName\":\"真皮单人沙发\",\"price\":459900,\"cnt\":1}]",
                new TypeToken<ArrayList<ShopCartBean>>() { }.getType());
        // The whole ArrayList of beans travels as one Serializable extra.
        Intent intent = new Intent().putExtra(ShoppingListActivity.ARG_ORDER_LIST, lines);
        ShoppingListActivity page = Robolectric.buildActivity(ShoppingListActivity.class, intent).setup().get();

        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_shopping_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("购物清单", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("¥2999.00", text(list, 0, R.id.tv_nowprice));
        // The line's cnt of 2 is shown with an x prefix.
        assertEquals("x2", text(list, 0, R.id.tv_shop_number));
        assertEquals("¥4599.00", text(list, 1, R.id.tv_nowprice));
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) TestSupport.row(list, row).findViewById(id)).getText().toString();
    }
}
