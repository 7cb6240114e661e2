/*
 * Robolectric tests that drive the address screens against the local MallServer and check two
 * things: the rows the list renders, and the JSON the server stored through
 * MallServer.addresses(). Each test first opens the list, either from the profile's address row or
 * directly in order mode. It then adds entries through the add form and its region-wheel popup.
 * After each change, the list is brought back to the front and its reloaded rows are asserted. The
 * field list is shared by every helper, so openList must run before rows, backToList or
 * addAddress.
 */
package com.braritra.jxj.home.ui;

import static com.braritra.jxj.home.ui.MyPagesSupport.click;
import static com.braritra.jxj.home.ui.MyPagesSupport.closeAll;
import static com.braritra.jxj.home.ui.MyPagesSupport.follow;
import static com.braritra.jxj.home.ui.MyPagesSupport.open;
import static com.braritra.jxj.home.ui.MyPagesSupport.row;
import static com.braritra.jxj.home.ui.MyPagesSupport.start;
import static com.braritra.jxj.home.ui.MyPagesSupport.waitFor;
import static com.braritra.jxj.home.ui.MyPagesSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.AddressBean;
import com.braritra.jxj.widget.wheelview.WheelView;
import com.google.gson.JsonObject;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** The address list (and order mode), adding with the region wheels, default, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAddressTest {

    /**
     * Replaced on each openList call, so after a second call the helpers act on the newest list
     * screen only.
     */
    private ActivityController<GoodsAddressActivity> list;

    @Before
    public void setUp() throws Exception {
        start();
    }

    private RecyclerView rows() {
        return (RecyclerView) list.get().findViewById(R.id.rv_address);
    }

    /** The address list: from the profile's address row, or in order mode as the checkout opens it. */
    private void openList(Bundle order) throws Exception {
        // A null bundle takes the profile route: tap pirl_address, then follow the activity that
        // tap started. Otherwise GoodsAddressActivity is opened directly with the given bundle.
        if (order == null) {
            PersonalInfoActivity profile = open(PersonalInfoActivity.class, null).get();
            click(profile.findViewById(R.id.pirl_address));
            list = follow(profile);
        } else {
            list = open(GoodsAddressActivity.class, order);
        }
        // The first load counts as answered once a fragment is attached and the list has either
        // rows or its empty view showing. This covers both an empty and a filled address book.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.get().getSupportFragmentManager().getFragments().isEmpty()
                        && (rows().getAdapter().getItemCount() > 0 || list.get().findViewById(R.id.rl_empty_address).isShown());
            }
        });
    }

    /** The list comes back to the front: it reloads on resume. */
    private void backToList(int expected) throws Exception {
        // Pausing first makes the resume a real return to the front. The expected value is the row
        // count after the reload, for example 1 after the first save and 2 after the second.
        list.pause().resume();
        // the list's loading dialog closes on the reply
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(expected, rows().getAdapter().getItemCount());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the region popup of the form and confirms the wheels' rows (province, city, district). */
    private static void pickRegion(NewAddGoodsAddressActivity form, int... wheels) {
        click(form.findViewById(R.id.ll_selected_city));
        View popup = form.mChangeAddressPopWindow.getContentView();
        // The index in wheels selects the id at the same position, so values must be given in
        // province, city, district order.
        int[] ids = {R.id.wv_province, R.id.wv_city, R.id.wv_district};
        for (int i = 0; i < wheels.length; i++) {
            ((WheelView) popup.findViewById(ids[i])).setCurrentItem(wheels[i]);
        }
        // Confirming writes the chosen names into the form's tv_province, tv_city and tv_area, as
        // the first test asserts.
        click(popup.findViewById(R.id.tv_sure));
    }

    /** Fills the add form the list opened and saves it; the form closes on the stand-in's answer. */
    private void addAddress(int opener, String name, String phone, String address, int... wheels) throws Exception {
        // The opener is either tv_empty_go of the empty view or tv_right of the title bar. Both
        // lead to NewAddGoodsAddressActivity.
        click(list.get().findViewById(opener));
        final NewAddGoodsAddressActivity form = (NewAddGoodsAddressActivity) follow(list.get()).get();
        type(form, R.id.et_name, name);
        type(form, R.id.et_phone, phone);
        type(form, R.id.et_address, address);
        pickRegion(form, wheels);
        click(form.findViewById(R.id.tv_right));
        // The save is only checked through the toast and the form finishing. The caller must
        // reload the list itself with backToList.
        waitForToast("收货地址保存成功");
        assertTrue(form.isFinishing());
    }

    /**
     * A linear search on contactor that returns the first match, or null when no stored address
     * has that name.
     */
    private static JsonObject stored(String contactor) {
        for (JsonObject a : MallServer.addresses()) {
            if (a.get("contactor").getAsString().equals(contactor)) {
                return a;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void addsAddressesWithTheRegionWheelsAndListsThem() throws Exception {
        openList(null);
        // The server starts with no addresses, so only the empty view is shown.
        assertTrue(list.get().findViewById(R.id.rl_empty_address).isShown());

        // from the empty view; 浙江省 杭州市 西湖区
        click(list.get().findViewById(R.id.tv_empty_go));
        NewAddGoodsAddressActivity form = (NewAddGoodsAddressActivity) follow(list.get()).get();
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_phone, "13812345678");
        type(form, R.id.et_address, "文三路100号");
        // Rows 2, 0 and 2 of the three wheels give 浙江省, 杭州市 and 西湖区, as the next three assertions
        // check.
        pickRegion(form, 2, 0, 2);
        assertEquals("浙江省", text(form.getWindow().getDecorView(), R.id.tv_province));
        assertEquals("杭州市", text(form.getWindow().getDecorView(), R.id.tv_city));
        assertEquals("西湖区", text(form.getWindow().getDecorView(), R.id.tv_area));
        click(form.findViewById(R.id.tv_right));
        waitForToast("收货地址保存成功");
        backToList(1);
        // The row joins province, city, district and street without separators after its label.
        assertEquals("收货地址：浙江省杭州市西湖区文三路100号", text(row(rows(), 0), R.id.tv_address));
        JsonObject first = stored("张三");
        // State 1 marks the default, so the first address saved becomes the default.
        assertEquals("330106", first.get("areaCode").getAsString());
        assertEquals(1, first.get("state").getAsInt());

        // from the title bar; 广东省 东莞市 has no districts, so no area is sent
        addAddress(R.id.tv_right, "李四", "0571-88880001", "东城大道1号", 4, 1);
        backToList(2);
        JsonObject second = stored("李四");
        assertEquals("广东省", second.get("province").getAsString());
        // No district was picked, so area is stored as an empty string while areaCode still holds
        // a code.
        assertEquals("", second.get("area").getAsString());
        assertEquals("441900", second.get("areaCode").getAsString());
        // Row 1 is the second address added, because the default 张三 stays first.
        assertEquals("0571-88880001", text(row(rows(), 1), R.id.tv_phone));
    }

    @Test
    public void setsTheDefaultThenEditsAndDeletesAnAddress() throws Exception {
        openList(null);
        addAddress(R.id.tv_empty_go, "张三", "13812345678", "文三路100号", 2, 0, 2);
        backToList(1);
        addAddress(R.id.tv_right, "李四", "13900000002", "厦禾路8号", 3, 1, 0);
        backToList(2);

        // Tapping 李四 makes it the default; the list reloads with it first and checked
        click(row(rows(), 1));
        waitForToast("设置默认收货地址成功");
        // The toast can come before the reload, so the test waits until the new default's phone
        // appears in row 0.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(row(rows(), 0), R.id.tv_phone).equals("13900000002");
            }
        });
        assertTrue(row(rows(), 0).findViewById(R.id.iv_check).isSelected());
        assertFalse(row(rows(), 1).findViewById(R.id.iv_check).isSelected());
        assertEquals(1, stored("李四").get("state").getAsInt());
        assertEquals(0, stored("张三").get("state").getAsInt());

        // 张三's edit icon; the form shows the address, a new name is saved
        click(row(rows(), 1).findViewById(R.id.iv_edit_address));
        EditorGoodsAddressActivity editor = (EditorGoodsAddressActivity) follow(list.get()).get();
        assertEquals("张三", ((EditText) editor.findViewById(R.id.et_name)).getText().toString());
        assertEquals("西湖区", text(editor.getWindow().getDecorView(), R.id.tv_area));
        type(editor, R.id.et_name, "张三丰");
        click(editor.findViewById(R.id.tv_right));
        waitForToast("修改收货地址成功");
        assertTrue(editor.isFinishing());
        backToList(2);
        assertEquals("收货人：张三丰", text(row(rows(), 1), R.id.tv_name));
        // Renaming alone keeps the stored region, so its areaCode is unchanged.
        assertEquals("330106", stored("张三丰").get("areaCode").getAsString());

        // Delete 李四 from its form; 张三丰 is left and becomes the default
        click(row(rows(), 0).findViewById(R.id.iv_edit_address));
        editor = (EditorGoodsAddressActivity) follow(list.get()).get();
        click(editor.findViewById(R.id.tv_delete));
        waitForToast("删除收货地址成功");
        backToList(1);
        assertEquals("收货人：张三丰", text(row(rows(), 0), R.id.tv_name));
        List<JsonObject> left = MallServer.addresses();
        assertEquals(1, left.size());
        assertEquals(1, left.get(0).get("state").getAsInt());
    }

    /**
     * The entries are added from the profile route without reloading in between, then a fresh list
     * is opened in order mode.
     */
    @Test
    public void orderModeReturnsTheTappedAddress() throws Exception {
        openList(null);
        addAddress(R.id.tv_empty_go, "张三", "13812345678", "文三路100号", 2, 0, 2);
        addAddress(R.id.tv_right, "李四", "13900000002", "厦禾路8号", 3, 1, 0);
        Bundle order = new Bundle();
        order.putBoolean("order", true);
        // The bundle key "order" set to true switches the list into returning the tapped address.
        openList(order);
        assertEquals(2, rows().getAdapter().getItemCount());
        click(row(rows(), 1));
        assertTrue(list.get().isFinishing());
        // Result code 1 carries the picked AddressBean under "defaddress", and the screen finishes
        // without setting a default.
        assertEquals(1, shadowOf(list.get()).getResultCode());
        AddressBean picked = (AddressBean) shadowOf(list.get()).getResultIntent().getSerializableExtra("defaddress");
        assertEquals("李四", picked.getContactor());
        assertEquals("厦门市", picked.getCity());
        // no default was set
        assertEquals(1, stored("张三").get("state").getAsInt());
    }

    @Test
    public void theFormChecksItsFieldsBeforeSaving() throws Exception {
        NewAddGoodsAddressActivity form = open(NewAddGoodsAddressActivity.class, null).get();
        View save = form.findViewById(R.id.tv_right);
        // Each case fills all three fields and leaves one check failing. The checks run in the
        // order name, phone, address, then region, and the last column holds the toast expected.
        String[][] cases = {
                {"", "13812345678", "路1号", "请填写收货人"},
                {"张三", "", "路1号", "请填写联系电话"},
                {"张三", "13812345678", "", "请填写详细地址"},
                {"张三", "13812345678", "路1号", "请选择地区"},
        };
        for (String[] c : cases) {
            type(form, R.id.et_name, c[0]);
            type(form, R.id.et_phone, c[1]);
            type(form, R.id.et_address, c[2]);
            click(save);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Even with a region chosen, an empty address still reports the address message, so
        // picking a region does not skip that check.
        pickRegion(form, 0, 0, 0);
        type(form, R.id.et_address, "");
        click(save);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_address, "路1号");
        // The number format is checked only once every field is filled. "12345" matches neither a
        // mobile nor a landline.
        type(form, R.id.et_phone, "12345");
        click(save);
        assertEquals("请输入正确的手机号码或者固定电话", ShadowToast.getTextOfLatestToast());
        // None of the failed saves reached the server.
        assertTrue(MallServer.addresses().isEmpty());
    }
}
