/*
 * Drives the brand pavilion, store search, store page and their follow-up screens under
 * Robolectric against MallServer, checking lists, sorting, favourites, appointments and
 * navigation. Helpers open screens from the exact Intents the app started, wait for asynchronous
 * replies through TestSupport.waitFor, and read list rows after forcing layout. Every opened
 * controller is kept in a static list and destroyed after each test. setUp resets the area, the
 * double-click guard and the login so each test starts the same way.
 */
package com.braritra.jxj.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.TestSupport;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.ui.LoginActivity;
import com.braritra.jxj.home.ui.ProductSortActivity;
import com.braritra.jxj.home.ui.Register1Activity;
import com.braritra.jxj.home.ui.StoreSearchResultActivity;
import com.braritra.jxj.product.ui.ProductDetailActivity;
import com.braritra.jxj.utils.NoDoubleClickUtils;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mallserver.MallServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Brands and stores through the running screens against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandStoresTest {

    /**
     * Extra keys for the store page: one opens a brand reseller's store, the other a solo store.
     */
    static final String RESELLER = BrandShopActivity.ARG_RESELLER_ID, SOLO = BrandShopActivity.ARG_SOLO_STORE_ID;
    /**
     * Static so the static open helper can record controllers for closeAll.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // MallServer must be running before any screen sends a request. The area id is fixed
        // before any list loads, and resetting the click timer keeps a test's first tap from being
        // dropped as a double tap.
        MallServer.start();
        CommonMethod.setAreaId("1");
        NoDoubleClickUtils.initLastClickTime();
        login(false);
    }

    /** Screens left open would still take the events of later ones. */
    @After
    public void closeAll() {
        for (ActivityController<?> screen : opened) {
            // Runs the remaining lifecycle in order, so each screen stops reacting before the next
            // test.
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Opens a screen with the intent that started it (checked to be for that screen). */
    static Activity open(Class<? extends Activity> screen, Intent intent) {
        // Stops a screen from being opened with an Intent the app actually sent somewhere else.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // Recorded so closeAll destroys it even when an assertion fails midway.
        opened.add(controller);
        return controller.get();
    }

    static Intent start(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Clicks, then lets posted work run (ButterKnife drops a click until its last one is done). */
    static void click(View view) {
        view.performClick();
        // Idling runs the handlers the click posted before the test checks the result.
        ShadowLooper.idleMainLooper();
    }

    /** Logs the seeded user in, or leaves a guest (the cached login lives across tests). */
    static void login(boolean in) {
        // Logging out first clears a login cached by an earlier test. When in is true, a fixed
        // user with uid 1 is then saved.
        LoginHelper.loginOut();
        if (in) {
            LoginHelper.saveOrUpdateLoginInfo(new Gson().fromJson("{\"uid\":1,\"mobile\":\"13800000001\",\"isLogin\":\"1\"}", UserInfoBean.class));
        }
    }

    static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of one view in each row of a list. */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is fetched after a fresh layout, so the whole list must fit in the 2400 px
            // TestSupport uses.
            texts.add(((TextView) TestSupport.row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static void waitForRows(RecyclerView list, int textId, String... expected) throws InterruptedException {
        // Waiting on the same comparison and then asserting it turns a timeout into a readable
        // list mismatch. No expected texts means waiting for an empty list.
        TestSupport.waitFor(() -> rows(list, textId).equals(Arrays.asList(expected)));
        assertEquals(Arrays.asList(expected), rows(list, textId));
    }

    static View popup() {
        // Returns the most recent PopupWindow shown anywhere in the application, so each popup
        // check must follow the click that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static Intent next(Activity activity) {
        // Robolectric removes the Intent it returns, so a second call sees the activity started
        // after this one.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String server(String path) throws Exception {
        // Reads MallServer directly and synchronously over OkHttp, using the base URL it publishes
        // as a system property.
        return new OkHttpClient().newCall(new Request.Builder().url(System.getProperty(MallServer.API_URL) + path).build())
                .execute().body().string();
    }

    static Activity shop(String key, long id) throws InterruptedException {
        Activity shop = open(BrandShopActivity.class, start(BrandShopActivity.class).putExtra(key, id));
        // Loaded means the status overlay is gone and the address text is filled.
        TestSupport.waitFor(() -> view(shop, R.id.multiple_status_view).getVisibility() == View.GONE
                && !text(shop, R.id.tv_shop_address).isEmpty());
        return shop;
    }

    @Test
    public void pavilionListsStoresByTypeCategoryAndBrandTag() throws Exception {
        Activity brands = open(BrandActivity.class, start(BrandActivity.class).putExtra(BrandActivity.ARG_STORE_TYPE, 0));
        RecyclerView list = view(brands, R.id.rv_brand_shop);
        // Store type 0 shows the pavilion's stores; one row is expected before any filter is
        // applied.
        waitForRows(list, R.id.tv_shop_name, "森雅家居");

        // categories popup: main class 建材 is preselected, its sub class 瓷砖 picked
        click(brands.findViewById(R.id.tv_sort_category));
        ListView right = popup().findViewById(R.id.lv_category_right);
        // The right-hand list holds the sub classes of the preselected main class, and index 1 is
        // the one picked.
        TestSupport.waitFor(() -> right.getAdapter().getCount() == 2);
        // performItemClick needs the row view, position and id; the adapter's own getView supplies
        // a view for position 1.
        right.performItemClick(right.getAdapter().getView(1, null, right), 1, 1);
        waitForRows(list, R.id.tv_shop_name, "石纪瓷砖");
        assertEquals("瓷砖", text(brands, R.id.tv_sort_category));

        // brand tags: 森雅 has no tile stores, 石纪 has
        click(brands.findViewById(R.id.tv_sort_screen));
        View screen = popup();
        TagFlowLayout tags = screen.findViewById(R.id.tf_brand);
        TestSupport.waitFor(() -> tags.getChildCount() == 2);
        // Only the first tag is chosen. Confirming then filters to a brand with no store in the
        // chosen sub class, so the list empties.
        click(tags.getChildAt(0));
        click(screen.findViewById(R.id.btn_confirm));
        waitForRows(list, R.id.tv_shop_name);

        // The pavilion is closed before another BrandActivity opens, so only the new one reacts.
        closeAll();
        // personal stores, then the good-rating toggle on and off
        Activity solo = open(BrandActivity.class, start(BrandActivity.class).putExtra(BrandActivity.ARG_STORE_TYPE, 1));
        RecyclerView soloList = view(solo, R.id.rv_brand_shop);
        waitForRows(soloList, R.id.tv_shop_name, "木作工坊", "匠心布艺");
        // Store type 1 hides the brand filter tab.
        assertEquals(View.GONE, view(solo, R.id.tv_sort_screen).getVisibility());
        // The good-rating tab toggles: the first click reverses the default order, and the second
        // restores it.
        click(solo.findViewById(R.id.tv_praise_sort));
        waitForRows(soloList, R.id.tv_shop_name, "匠心布艺", "木作工坊");
        click(solo.findViewById(R.id.tv_praise_sort));
        waitForRows(soloList, R.id.tv_shop_name, "木作工坊", "匠心布艺");
    }

    @Test
    public void searchFindsStoresByNameWithinTheCategoryChosenOnThePavilion() throws Exception {
        Activity brands = open(BrandActivity.class, start(BrandActivity.class).putExtra(BrandActivity.ARG_STORE_TYPE, 0));
        RecyclerView entries = view(brands, R.id.rv_enter);
        // Waits for both quick entries to load before tapping the last one.
        TestSupport.waitFor(() -> entries.getAdapter().getItemCount() == 2);
        // the last quick entry is "全部": it opens every category, and a category opens the search
        click(TestSupport.row(entries, 1).findViewById(R.id.ll_content));
        RecyclerView all = popup().findViewById(R.id.rv_category);
        click(TestSupport.row(all, 0).findViewById(R.id.ll_content));
        // Choosing a category starts BrandSearchActivity with that category already applied.
        Activity search = open(BrandSearchActivity.class, next(brands));
        assertEquals("建材", text(search, R.id.tv_sort_category));
        RecyclerView list = view(search, R.id.rv_brand_shop);
        waitForRows(list, R.id.tv_shop_name, "石纪瓷砖");
        EditText name = view(search, R.id.et_search_shop);

        name.setText("森雅");
        // Triggers the search the way the keyboard's search key would.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> view(search, R.id.ll_empty).getVisibility() == View.VISIBLE);
        // A name with no match in the chosen category shows the empty view and hides the list.
        assertEquals(View.GONE, list.getVisibility());

        name.setText("石纪");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        waitForRows(list, R.id.tv_shop_name, "石纪瓷砖");
    }

    @Test
    public void loadMoreKeepsTheOrderAndNameOfTheListShown() throws Exception {
        BrandSearchActivity search = (BrandSearchActivity) open(BrandSearchActivity.class,
                start(BrandSearchActivity.class).putExtra(BrandSearchActivity.ARG_STORE_TYPE, 1));
        XRecyclerView list = view(search, R.id.rv_brand_shop);
        waitForRows(list, R.id.tv_shop_name, "木作工坊", "匠心布艺");
        // pages of one: the good-rating order's first page; then a popup opened and closed and a
        // name typed but not searched, so the next page is still the good-rating order's
        search.cnt = 1;
        // cnt set to 1 above makes every page a single row.
        click(search.tvPraiseSort);
        waitForRows(list, R.id.tv_shop_name, "匠心布艺");
        click(search.tvSortCategory);
        click(search.tvSortCategory);
        search.etSearchShop.setText("木作");
        // Reporting an idle scroll state is what makes XRecyclerView ask for the next page here.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second row must follow in good-rating order, unaffected by the popup or by the typed
        // but unsearched name.
        waitForRows(list, R.id.tv_shop_name, "匠心布艺", "木作工坊");
    }

    /** Taps a sort tab of the store page and returns the products once they are reloaded. */
    static List<String> sortedBy(Activity shop, int tab) throws InterruptedException {
        RecyclerView products = view(shop, R.id.rv_brand_shop);
        // A one-element array lets the anonymous observer update a count that the lambda below can
        // read.
        int[] reloads = {0};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Counts only full data-set changes, so item-range updates do not end the wait.
                reloads[0]++;
            }
        };
        products.getAdapter().registerAdapterDataObserver(observer);
        click(shop.findViewById(tab));
        TestSupport.waitFor(() -> reloads[0] > 0);
        // Unregistered so the next sortedBy call counts only its own reload.
        products.getAdapter().unregisterAdapterDataObserver(observer);
        return rows(products, R.id.tv_content);
    }

    @Test
    public void storePageShowsItsHeaderAndProductsInTheChosenOrder() throws Exception {
        Activity shop = shop(RESELLER, 101);
        assertEquals("森雅家居", text(shop, R.id.tv_brand_shop_name));
        assertEquals("森雅家居 西湖展厅", text(shop, R.id.tv_shop_info));
        assertEquals("杭州市西湖区文三路100号", text(shop, R.id.tv_shop_address));
        RecyclerView products = view(shop, R.id.rv_brand_shop);
        waitForRows(products, R.id.tv_content, "北欧布艺三人沙发", "真皮单人沙发");

        // price ("7" then "6"): one way, then the other
        assertEquals(Arrays.asList("真皮单人沙发", "北欧布艺三人沙发"), sortedBy(shop, R.id.rl_price));
        assertEquals(Arrays.asList("北欧布艺三人沙发", "真皮单人沙发"), sortedBy(shop, R.id.rl_price));

        // Tapping the first product row opens its detail screen, with that product's id passed as
        // a long extra.
        click(TestSupport.row(products, 0).findViewById(R.id.rl_item));
        Intent detail = next(shop);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, detail.getLongExtra("product_id", 0));
    }

    @Test
    public void storeInformationOfABrandAndOfASoloStore() throws Exception {
        Activity shop = shop(RESELLER, 101);
        click(shop.findViewById(R.id.tv_brand_shop_name));
        // The shop name of a brand store opens the brand's information screen.
        Activity info = open(BrandInfoActivity.class, next(shop));
        TestSupport.waitFor(() -> !text(info, R.id.tv_brand_introduce).isEmpty());
        assertEquals("森雅家居专注北欧风格的布艺与皮艺家具。", text(info, R.id.tv_brand_introduce));
        assertEquals("沙发、床、软装", text(info, R.id.tv_business_scope));
        assertEquals("森雅家居", text(info, R.id.tv_toolbar_title));

        // For a solo store, the information screen shows the store's own introduction and address.
        Activity solo = shop(SOLO, 204);
        click(solo.findViewById(R.id.tv_brand_shop_name));
        Activity soloInfo = open(BrandInfoActivity.class, next(solo));
        TestSupport.waitFor(() -> !text(soloInfo, R.id.tv_brand_introduce).isEmpty());
        assertEquals("手工实木床，木料可选。", text(soloInfo, R.id.tv_brand_introduce));
        assertEquals("杭州市拱墅区莫干山路66号", text(soloInfo, R.id.tv_brand_address));
    }

    @Test
    public void aShowroomChosenBecomesTheStoreShown() throws Exception {
        Activity shop = shop(RESELLER, 101);
        click(shop.findViewById(R.id.tv_shop_info));
        // Kept so the chosen result can be delivered against the same request Intent.
        Intent choose = next(shop);
        Activity showrooms = open(BrandOfflineShopActivity.class, choose);
        RecyclerView list = view(showrooms, R.id.rv_shop_offline);
        waitForRows(list, R.id.tv_shop_name, "森雅家居 西湖展厅", "森雅家居 城西展厅");
        // The showroom currently shown on the store page starts checked.
        assertTrue(TestSupport.row(list, 0).findViewById(R.id.iv_check).isSelected());

        click(TestSupport.row(list, 1));
        // Tapping a row chooses it and closes the showroom list at once.
        assertTrue(showrooms.isFinishing());
        // Robolectric does not route results between screens, so receiveResult hands the showroom
        // list's result code and Intent to the store page's onActivityResult.
        shadowOf(shop).receiveResult(choose, shadowOf(showrooms).getResultCode(), shadowOf(showrooms).getResultIntent());
        assertEquals("森雅家居 城西展厅", text(shop, R.id.tv_shop_info));
        assertEquals("杭州市余杭区五常大道300号", text(shop, R.id.tv_shop_address));
    }

    @Test
    public void theStorePhoneOpensTheDialer() throws Exception {
        Activity shop = shop(RESELLER, 101);
        click(shop.findViewById(R.id.iv_shop_phone));
        Intent dial = next(shop);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills the dialer with the number; it does not place a call.
        assertEquals("tel:0571-88880001", dial.getDataString());
    }

    @Test
    public void aStoreIsFavouritedThenUnfavouritedOnceLoggedIn() throws Exception {
        Activity guest = shop(RESELLER, 101);
        click(guest.findViewById(R.id.iv_collect));
        // A guest's favourite tap goes to the login screen instead of calling the server.
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());

        login(true);
        TextView collect = view(shop(RESELLER, 101), R.id.iv_collect);
        click(collect);
        // The wait covers the server round trip before the button shows as selected.
        TestSupport.waitFor(collect::isSelected);
        assertEquals("收藏店铺成功", ShadowToast.getTextOfLatestToast());
        // the stand-in keeps it: a new visit shows the store favourited
        TextView again = view(shop(RESELLER, 101), R.id.iv_collect);
        assertEquals("已收藏", again.getText().toString());

        click(again);
        // Unfavouriting clears the selection, and the label returns to its unfavourited text, also
        // on a fresh visit.
        TestSupport.waitFor(() -> !again.isSelected());
        assertEquals("取消收藏店铺", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏", again.getText().toString());
        assertEquals("收藏", ((TextView) view(shop(RESELLER, 101), R.id.iv_collect)).getText().toString());
    }

    @Test
    public void aGuestWhoRegistersFromTheFavouriteButtonThenFavouritesTheStore() throws Exception {
        String mobile = "13900000003";
        Activity guest = shop(RESELLER, 101);
        TextView collect = view(guest, R.id.iv_collect);
        click(collect);
        // The guest's store page stays open underneath while login and registration are opened on
        // top.
        Activity login = open(LoginActivity.class, next(guest));
        click(login.findViewById(R.id.tv_register));
        Activity register = open(Register1Activity.class, next(login));
        AppConstants.GET_QUI_CODE_TIME = 0;
        ((EditText) view(register, R.id.et_phone)).setText(mobile);
        click(register.findViewById(R.id.tv_verfication));
        // Once the code request succeeds, MallServer.smsCode supplies the code it issued for the
        // number.
        TestSupport.waitFor(() -> "正在获取初始密码成功,请稍后...".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) view(register, R.id.et_verification)).setText(MallServer.smsCode(mobile));
        click(register.findViewById(R.id.tv_next));
        // Registration logs the new user in; the wait ends once a login is stored.
        TestSupport.waitFor(() -> LoginHelper.isLogin() != null);

        // The same button on the page opened as a guest now favourites without the page being
        // reopened.
        click(collect);
        TestSupport.waitFor(collect::isSelected);
        assertEquals("收藏店铺成功", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the appointment popup, sets the phone unless null and taps reserve. */
    static View appoint(Activity shop, String phone) {
        click(shop.findViewById(R.id.tv_shop_appoint));
        View dialog = popup();
        // A null phone leaves the field as the popup filled it.
        if (phone != null) {
            ((EditText) dialog.findViewById(R.id.et_phone)).setText(phone);
        }
        click(dialog.findViewById(R.id.productReserve));
        return dialog;
    }

    static int booked(String store) throws Exception {
        // Counts occurrences by splitting the list reply. Limit -1 keeps trailing empty parts, so
        // "XaX" split on X gives three parts and two matches. The argument is a regular
        // expression, and the keys used contain no metacharacters.
        return server("store/appointmentList?opId=1&opType=7&offset=0&cnt=10").split(store, -1).length - 1;
    }

    @Test
    public void appointmentsAtABrandStoreAndAtASoloStore() throws Exception {
        login(true);
        shop(RESELLER, 101); // the same store open below books nothing
        View dialog = appoint(shop(RESELLER, 101), null);
        // With no phone typed, the popup shows the logged-in user's mobile number.
        assertEquals("13800000001", ((EditText) dialog.findViewById(R.id.et_phone)).getText().toString());
        TestSupport.waitFor(() -> "预约店铺成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, booked("\"resellerId\":101,\"storeId\":201"));
        closeAll();

        // Clearing toasts stops the earlier success toast from ending the next wait at once.
        // Resetting the click timer stops the new tap from counting as a double tap.
        ShadowToast.reset();
        NoDoubleClickUtils.initLastClickTime();
        appoint(shop(SOLO, 204), null);
        TestSupport.waitFor(() -> "预约店铺成功".equals(ShadowToast.getTextOfLatestToast()));
        // A solo store books with reseller id 0 and its own store id.
        assertEquals(1, booked("\"resellerId\":0,\"storeId\":204"));
    }

    @Test
    public void appointmentPopupNeedsALoginChecksThePhoneAndDropsADoubleTap() throws Exception {
        Activity guest = shop(RESELLER, 101);
        appoint(guest, "13900001111");
        // A guest's reserve tap leads to the login screen.
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());
        closeAll();

        login(true);
        Activity shop = shop(RESELLER, 101);
        // The timer is reset before each tap so the validation taps, made quickly one after
        // another, are all handled.
        NoDoubleClickUtils.initLastClickTime();
        appoint(shop, "");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        NoDoubleClickUtils.initLastClickTime();
        appoint(shop, "12345");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        NoDoubleClickUtils.initLastClickTime();
        // Reserve is tapped again right after the first tap without resetting the timer, so the
        // second tap is dropped and only one booking is stored.
        click(appoint(shop, "13900001111").findViewById(R.id.productReserve));
        TestSupport.waitFor(() -> "预约店铺成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, booked("\"storeId\":201"));
    }

    @Test
    public void aStoresProductGroupsAndTheProductsOfAGroup() throws Exception {
        Activity shop = shop(RESELLER, 101);
        click(shop.findViewById(R.id.tv_sort));
        // The store's group tab opens ProductSortActivity with that store's groups.
        Activity groups = open(ProductSortActivity.class, next(shop));
        RecyclerView list = view(groups, R.id.rv_sort);
        waitForRows(list, R.id.tv_title, "客厅", "卧室");

        click(TestSupport.row(list, 0));
        // A group row opens the result list for that group's products.
        Activity products = open(StoreSearchResultActivity.class, next(groups));
        waitForRows(view(products, R.id.rv_shop), R.id.tv_content, "北欧布艺三人沙发", "真皮单人沙发");
    }
}
