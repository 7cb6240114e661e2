package com.braritra.jxj.home.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.TestSupport;
import com.braritra.jxj.bean.ShopCartBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.LoginHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import mallserver.MallServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The order screens' tests: the seeded user logged in as LoginActivity keeps it, orders put in the
 * cart and checked out in the checkout screen, and what the order screens show.
 */
final class OrderSupport {

    private static final int[] BUTTONS = {R.id.tv_delete_order_left, R.id.tv_delete_order, R.id.tv_payfor_order};
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static String base;

    private OrderSupport() {
    }

    /**
     * Starts the stand-in afresh, logs the seeded user in and gives it an address. ButterKnife's click
     * guard reopens on the looper's next turn, which a test that ended before it never had: reopened.
     */
    static void start() throws Exception {
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.set(null, true);
        base = MallServer.start();
        UserInfoBean user = AppHelper.getUserInfo(call("POST", "/member/login", "account", "13800000001", "password", "123456")).getData();
        user.setIsLogin("1");
        LoginHelper.loginOut();
        LoginHelper.saveOrUpdateLoginInfo(user);
        call("POST", "/member/address", "province", "浙江省", "city", "杭州市", "area", "西湖区",
                "address", "文三路1号", "contactor", "张三", "mobile", "13800000001");
    }

    /** Two sofas (2 x 2999.00 at store 201) put in the cart and checked out in OrderDetailsActivity; the new order's uid. */
    static long order() throws Exception {
        call("PUT", "/product/cartProductList", "storeId", "201", "spuId", "1001", "skuId", "5001", "cnt", "2", "act", "3");
        ArrayList<ShopCartBean> cart = new ArrayList<>(AppHelper.getCarProductList(call("GET", "/product/cartProductList?opId=1&opType=7")).getData());
        Intent submit = new Intent().putExtra("submit", cart).putExtra("totalprice", 0.0);
        OrderDetailsActivity checkout = Robolectric.buildActivity(OrderDetailsActivity.class, submit).setup().get();
        TestSupport.waitFor(() -> checkout.findViewById(R.id.ll_address).isShown());
        click(checkout, R.id.tv_submit);
        TestSupport.waitFor(() -> text(checkout, R.id.tv_submit).equals(checkout.getString(R.string.order_pay_now)));
        return data(call("GET", "/order/orderList?opId=1&opType=7&cnt=1")).getAsJsonArray().get(0).getAsJsonObject().get("uid").getAsLong();
    }

    /** Moves an order on through the stand-in: paid, shipped, received (as the app confirms it). */
    static long received(long order) throws Exception {
        MallServer.markPaid(order);
        MallServer.markShipped(order);
        call("POST", "/order/orderConfirmation", "orderId", "" + order);
        return order;
    }

    /** The stand-in's order as the detail request reads it, or null once it is gone. */
    static JsonObject detail(long order) throws Exception {
        JsonObject reply = JsonParser.parseString(call("GET", "/order/orderDetail?opId=1&opType=7&orderId=" + order)).getAsJsonObject();
        return reply.get("code").getAsInt() == 200 ? reply.getAsJsonObject("data") : null;
    }

    /** A GET (path with its query) or a form call by the seeded user; the reply's body. */
    static String call(String method, String path, String... form) throws Exception {
        Request.Builder request = new Request.Builder().url(base + path);
        if (!"GET".equals(method)) {
            FormBody.Builder body = new FormBody.Builder().add("opId", "1").add("opType", "7").add("_method", method);
            for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
            request.post(body.build());
        }
        return HTTP.newCall(request.build()).execute().body().string();
    }

    private static JsonElement data(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().get("data");
    }

    /** My orders opened on a tab, as the Me page opens it. */
    static MyOrderActivity tab(int page) {
        return Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("appointpage", page)).setup().get();
    }

    static RecyclerView list(MyOrderActivity activity, int page) {
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order + ":" + page);
        return tab == null || tab.getView() == null ? null : (RecyclerView) tab.getView().findViewById(R.id.rv_order_tab);
    }

    /** Each order a tab shows, "state:visible buttons" (left to right), waited for until it is as expected. */
    static List<String> shown(MyOrderActivity activity, int page, String... expected) throws Exception {
        List<String> want = Arrays.asList(expected), seen = new ArrayList<>();
        TestSupport.waitFor(() -> {
            seen.clear();
            seen.addAll(orders(activity, page));
            return seen.equals(want);
        });
        return seen;
    }

    private static List<String> orders(MyOrderActivity activity, int page) {
        List<String> orders = new ArrayList<>();
        RecyclerView list = list(activity, page);
        if (list == null || !list.isShown()) return orders;
        for (View row : rows(list)) {
            View bottom = row.findViewById(R.id.rl_order_shop_bottom);
            if (row.findViewById(R.id.tv_oredrstate) != null) {
                orders.add(text(row, R.id.tv_oredrstate) + ":");
            } else if (bottom != null && bottom.getVisibility() == View.VISIBLE) {
                orders.set(orders.size() - 1, orders.get(orders.size() - 1) + visible(row, BUTTONS));
            }
        }
        return orders;
    }

    /** Every row of a list, laid out at full length. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int r = 0; r < list.getAdapter().getItemCount(); r++) rows.add(list.findViewHolderForAdapterPosition(r).itemView);
        return rows;
    }

    /** Taps the footer button with this text of a tab's order (its index in the tab). */
    static void tapButton(MyOrderActivity activity, int page, int order, String text) {
        int seen = -1;
        for (View row : rows(list(activity, page))) {
            if (row.findViewById(R.id.tv_oredrstate) != null) seen++;
            for (int id : BUTTONS)
                if (seen == order && row.findViewById(id) != null && row.findViewById(id).isShown() && text(row, id).equals(text)) {
                    row.findViewById(id).performClick();
                    return;
                }
        }
        throw new AssertionError("no button " + text);
    }

    /** Answers the open confirmation dialog with its confirm button, checking its question. */
    static void confirm(String question) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, text(dialog.getWindow().getDecorView(), R.id.tv_dialog_content));
        dialog.findViewById(R.id.bt_confirm).performClick();
    }

    /** Taps a view of a screen, once the looper has let ButterKnife's click guard open again. */
    static void click(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** An order's detail screen, as a list row opens it, once the detail has arrived. */
    static OrderInformationActivity detailScreen(Intent intent) throws Exception {
        OrderInformationActivity activity = Robolectric.buildActivity(OrderInformationActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> !text(activity, R.id.tv_orderstate).isEmpty());
        return activity;
    }

    static OrderInformationActivity detailScreen(long order) throws Exception {
        return detailScreen(new Intent().putExtra("order_id", order));
    }

    /** The detail's visible bottom buttons, left to right. */
    static String bottom(Activity activity) {
        return visible(activity.getWindow().getDecorView(), R.id.tv_delete_order_mostleft, R.id.tv_delete_order_left,
                R.id.tv_delete_order_right, R.id.tv_payfor_order_right);
    }

    private static String visible(View root, int... ids) {
        String out = "";
        for (int id : ids)
            if (root.findViewById(id).getVisibility() == View.VISIBLE) out += (out.isEmpty() ? "" : ",") + text(root, id);
        return out;
    }

    /** The texts of a list's rows (a text view of each), in order. */
    static List<String> texts(Activity activity, int list, int text) {
        List<String> out = new ArrayList<>();
        for (View row : rows((RecyclerView) activity.findViewById(list))) out.add(text(row, text));
        return out;
    }

    /** Picks a refund reason in ApplyRefundReasonActivity, opened from the refund screen, and hands it back. */
    static void chooseReason(Activity refund, int index) throws Exception {
        click(refund, R.id.rl_apply_reason);
        ShadowActivity.IntentForResult asked = shadowOf(refund).getNextStartedActivityForResult();
        shadowOf(refund).getNextStartedActivity();
        ApplyRefundReasonActivity reasons = Robolectric.buildActivity(ApplyRefundReasonActivity.class, asked.intent).setup().get();
        RecyclerView list = (RecyclerView) reasons.findViewById(R.id.rv_reason);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > index);
        rows(list).get(index).performClick();
        shadowOf(refund).receiveResult(asked.intent, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
    }

    /** The activity a screen starts next (waiting for the reply that starts it), built from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type == OrderInformationActivity.class ? type.cast(detailScreen(intent))
                : Robolectric.buildActivity(type, intent).setup().get();
    }
}
