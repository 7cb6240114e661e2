/*
 * Shows one product, chosen by the product_id intent extra, and lets the user pick a SKU, add it
 * to the cart, favorite it, book it at a store and share it. onCreate wires the pagers and popups,
 * registers with EventBus and calls loadData, which fetches the product and the recommendations.
 * When the product load succeeds, showProduct fills the page and then starts the detail-image and
 * store requests. productData, userInfo and brandStore are shared state; productData stays null
 * until the first successful load. The popups send user choices back as EventBus events, which the
 * @Subscribe methods handle. Every request is bound to the activity lifecycle.
 */
package com.braritra.jxj.product.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.classic.common.MultipleStatusView;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.ProductBean;
import com.braritra.jxj.bean.ShopCartBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.brand.model.bean.BrandStoreData;
import com.braritra.jxj.brand.model.event.AppointmentProductClickEvent;
import com.braritra.jxj.brand.ui.BrandShopActivity;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.event.LoginEvent;
import com.braritra.jxj.home.ui.ShopCarActivity;
import com.braritra.jxj.product.adapter.ProductImageAdapter;
import com.braritra.jxj.product.adapter.ProductRecommendAdapter;
import com.braritra.jxj.product.model.ProductPropertyAddEvent;
import com.braritra.jxj.product.model.ProductPropertyChangeEvent;
import com.braritra.jxj.product.model.bean.PicMap;
import com.braritra.jxj.product.model.bean.ProductData;
import com.braritra.jxj.product.network.BaseObserver;
import com.braritra.jxj.product.network.BaseRequestObserver;
import com.braritra.jxj.product.view.CustomScrollView;
import com.braritra.jxj.product.view.PullUpToLoadMore;
import com.braritra.jxj.utils.Common;
import com.braritra.jxj.utils.RxSchedulers;
import com.braritra.jxj.widget.dialog.SelectPropertyPopupWindow;
import com.braritra.jxj.widget.dialog.ServiceDeclarePopupWindow;
import com.braritra.jxj.widget.dialog.StoreInfoPopupWindow;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情：图片、价格、规格选择加入购物车、收藏、预约、分享，上拉查看图文详情和规格参数
 * 视图由手写的ProductDetailActivity_ViewBinding绑定
 */
public class ProductDetailActivity extends RxAppCompatActivity {

    /**
     * Covers the page with its loading and error states; loadData shows it, a successful product
     * load hides it, and its retry button runs loadData again.
     */
    MultipleStatusView multipleStatusView;
    PullUpToLoadMore ScrollViewContainer;
    LinearLayout bottomContainer;
    TextView productTitle;
    TextView productSummary;
    ViewPager vp_productImg;
    TextView imgIndicator;
    CustomScrollView productScrollView;
    TextView tvPrice;
    TextView tvOriginPrice;
    TextView tvSold;
    TextView tvProperty;
    LinearLayout shopNameContainer;
    TextView ivAddress;
    TextView tvService;
    RecyclerView rvRecommend;
    LinearLayout ll_dot;
    ImageView ivGoodDetailBack;
    TextView tvGoodDetailTitleGood;
    ImageView ivProductShare;
    RelativeLayout rlProductNavi;
    TextView tvStore;
    TextView ivCollect;
    TextView ivShopCart;
    TextView tvAddToCart;
    TextView tvShopInfo;
    ViewPager vp_productDetail;
    TabLayout tl_productDetail;
    ImageView resetTop;
    RelativeLayout rlMainbar;

    public static final String ARG_PRODUCT_ID = "product_id";
    /**
     * Captures the quoted src value of each img tag in the detail HTML; for example, <img
     * class="a" src='x.jpg'> gives group 1 = x.jpg. A src value without quotes is not matched.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*['\"]([^'\"]+)['\"]");

    private Unbinder unbinder;
    private long productId;
    /**
     * Parsed once, when the activity instance is created; a non-numeric AppConstants.opType throws
     * NumberFormatException at that point.
     */
    private long opType = Long.parseLong(AppConstants.opType);
    /**
     * Refreshed by every loadData call; it is checked for null before any action that needs a
     * user.
     */
    private UserInfoBean userInfo;
    /**
     * Null until the first product load succeeds; onViewClicked and the event handlers read it
     * from then on.
     */
    private ProductData productData;
    /**
     * Store used by the booking popup. getStoreInfo or a store picked in onActivityResult sets it,
     * and booking prefers its uid over productData's store id.
     */
    private BrandStoreData brandStore;

    private ProductImageAdapter imageAdapter;
    /**
     * getRecommendList refills this list in place and then notifies recommendAdapter, which was
     * built with it.
     */
    private List<ProductBean> recommendList = new ArrayList<>();
    private ProductRecommendAdapter recommendAdapter;
    ProductImgDetailFragment imgDetailFragment;
    ProductSpecFragment specFragment;

    SelectPropertyPopupWindow propertyPopupWindow;//规格选择
    ServiceDeclarePopupWindow servicePopupWindow;//服务说明
    StoreInfoPopupWindow storeInfoPopupWindow;//商品预约

    /**
     * Only reports the share outcome as a toast; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastHelper.showToast("分享成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastHelper.showToast("分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastHelper.showToast("分享取消了");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Falls back to 0 when the extra is missing.
        productId = getIntent().getLongExtra(ARG_PRODUCT_ID, 0);

        // Retry repeats the whole load, including the recommendation request.
        multipleStatusView.setOnRetryClickListener(view -> loadData());
        imageAdapter = new ProductImageAdapter(this);
        vp_productImg.setAdapter(imageAdapter);
        vp_productImg.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so the first page shows 1/n.
                imgIndicator.setText((position + 1) + "/" + imageAdapter.getCount());
            }
        });
        // 第一页滚过一屏后显示回到顶部
        productScrollView.setOnScrollListener(scrollY ->
                resetTop.setVisibility(scrollY > productScrollView.getHeight() ? View.VISIBLE : View.GONE));
        // setFlags replaces all paint flags, so anti-aliasing has to be set again together with
        // the strike-through.
        tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        recommendAdapter = new ProductRecommendAdapter(this, recommendList);
        rvRecommend.setLayoutManager(new GridLayoutManager(this, 2));
        // Nested scrolling is turned off, so the grid does not join a parent's nested scroll.
        rvRecommend.setNestedScrollingEnabled(false);
        rvRecommend.setAdapter(recommendAdapter);

        // After the activity is recreated, the FragmentManager has already re-added the pager's
        // fragments under these tags, and FragmentPagerAdapter reuses them without calling
        // getItem. Taking them here keeps imgDetailFragment and specFragment pointing at the
        // attached instances rather than at new, detached ones.
        Fragment restoredImg = getSupportFragmentManager().findFragmentByTag(pageTag(0));
        Fragment restoredSpec = getSupportFragmentManager().findFragmentByTag(pageTag(1));
        imgDetailFragment = restoredImg != null ? (ProductImgDetailFragment) restoredImg : ProductImgDetailFragment.newInstance();
        specFragment = restoredSpec != null ? (ProductSpecFragment) restoredSpec : ProductSpecFragment.newInstance();
        final Fragment[] pages = {imgDetailFragment, specFragment};
        final String[] titles = {getString(R.string.product_tab_img), getString(R.string.product_tab_spec)};
        // Fixed two-page adapter: page 0 is the image detail and page 1 is the specs, the same
        // positions that pageTag(0) and pageTag(1) rely on.
        vp_productDetail.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Builds one tab per page from getPageTitle.
        tl_productDetail.setupWithViewPager(vp_productDetail);

        propertyPopupWindow = new SelectPropertyPopupWindow(this);
        servicePopupWindow = new ServiceDeclarePopupWindow(this);
        storeInfoPopupWindow = new StoreInfoPopupWindow(this);
        // Runs after the popups are built, because showProduct calls into propertyPopupWindow and
        // storeInfoPopupWindow.
        loadData();
    }

    /**
     * Reads the login state first, so opId and every request below use the current user. It then
     * shows the loading state, requests the product for the current area and starts the
     * recommendation request in parallel. Only the product request drives the status view.
     */
    private void loadData() {
        userInfo = LoginHelper.isLogin();
        multipleStatusView.setVisibility(View.VISIBLE);
        multipleStatusView.showLoading();
        Common.REQUESTAPI.getProduct(CommonMethod.getAreaId(), productId, opId(), "1")
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<ProductData>() {
                    @Override
                    public void onHandleSuccess(ProductData data) {
                        // Hides the status view before filling the page, so the loaded content
                        // becomes visible.
                        multipleStatusView.setVisibility(View.GONE);
                        showProduct(data);
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        // Server-reported failures and transport errors both end in the error
                        // state, whose retry calls loadData.
                        multipleStatusView.showError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        multipleStatusView.showError();
                    }
                });
        getRecommendList();
    }

    private long opId() {
        // 0 stands for no logged-in user: a guest gets opId 0, while a user with uid 42 gets 42.
        return Helper.isNull(userInfo) ? 0 : userInfo.getUid();
    }

    /**
     * FragmentPagerAdapter给页面加的tag，重建后用来取回已恢复的fragment
     */
    private String pageTag(int position) {
        // Must match FragmentPagerAdapter's own tag format, built from the pager id and the item
        // position; for example, pager id 2131 and position 1 give android:switcher:2131:1.
        return "android:switcher:" + vp_productDetail.getId() + ":" + position;
    }

    /**
     * Stores data first, so the click and event handlers can use it. It then fills the texts,
     * prices, images, SKU popup and spec page. Last, it starts the detail and store requests,
     * which need fields from this response.
     */
    private void showProduct(ProductData data) {
        productData = data;
        productTitle.setText(data.getName());
        productSummary.setText(data.getSubtitle());
        tvSold.setText(getString(R.string.product_sold, data.getSaleCnt()));
        // 促销价为0表示没有促销
        if (data.getPromotePrice() != 0) {
            // For example, a promotePrice of 80 with a price of 100 shows 80 as the current price
            // and 100 struck through.
            setPrice(data.getPromotePrice());
            tvOriginPrice.setText(getString(R.string.count_money, CommonMethod.getPriceString(data.getPrice())));
            tvOriginPrice.setVisibility(View.VISIBLE);
        } else {
            setPrice(data.getPrice());
            tvOriginPrice.setVisibility(View.GONE);
        }
        // A nonzero favorId means the product is already favorited.
        setCollect(data.getFavorId() != 0);

        List<String> imgs = new ArrayList<>();
        // Collects up to five large images in slot order and skips empty slots; for example, if
        // only pic1 and pic3 are present, there are two pages.
        for (PicMap pic : new PicMap[]{data.getPic1Map(), data.getPic2Map(), data.getPic3Map(), data.getPic4Map(), data.getPic5Map()}) {
            if (pic != null && Helper.isNotEmpty(pic.getBig())) {
                imgs.add(pic.getBig());
            }
        }
        imageAdapter.setItem(imgs);
        // Shows 0/0 when there are no images; otherwise it starts at 1/n to match page 0.
        imgIndicator.setText((imgs.isEmpty() ? 0 : 1) + "/" + imgs.size());

        // 有sku的商品先选规格，默认选中第一个sku
        if (Helper.isNotEmpty(data.getSkuList())) {
            // The popup starts with the first image, or null, and the effective price.
            // setPropertyItem then returns the price of the default selection, which replaces the
            // header price.
            propertyPopupWindow.init(data.getName(), imgs.isEmpty() ? null : imgs.get(0), data.getPromotePrice() != 0 ? data.getPromotePrice() : data.getPrice());
            setPrice(propertyPopupWindow.setPropertyItem(data.getSkuList()));
            // Add to cart is active from the start because a default SKU is already selected.
            propertyPopupWindow.setAddToCartActive(true);
            tvProperty.setText(getString(R.string.product_selected, skuText(propertyPopupWindow.getSelectSkuName())));
        } else {
            tvProperty.setText(R.string.product_no_property);
        }
        // The spec page receives the brand, code and property list whether or not the product has
        // SKUs.
        specFragment.setProductSpec(data.getBrandName(), data.getCode(), data.getPropertyList());
        getProductDetail(data.getDetailsMobile());
        getStoreInfo(data.getStoreId());
    }

    private void setPrice(double price) {
        tvPrice.setText(getString(R.string.count_money, CommonMethod.getPriceString(price)));
    }

    private void setCollect(boolean collected) {
        ivCollect.setSelected(collected);
        ivCollect.setText(collected ? "已收藏" : "收藏");
    }

    /**
     * "颜色:灰色;尺寸:1.5米;" 显示为 "颜色:灰色 尺寸:1.5米"
     */
    private String skuText(String skuName) {
        // A null name becomes an empty string, so the label never shows "null".
        return skuName == null ? "" : skuName.replace(";", " ").trim();
    }

    /**
     * 图文详情：取移动端详情页中的图片
     */
    private void getProductDetail(String detailsMobile) {
        // Fetches the mobile detail HTML named by detailsMobile. Only success is handled here; the
        // image tab is updated only when a body arrives.
        Common.REQUESTAPI.getProductDetail(opId(), opType, detailsMobile, productId)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseRequestObserver() {
                    @Override
                    public void onHandleSuccess(String data, String message) {
                        List<String> imgs = new ArrayList<>();
                        // A null body counts as empty and yields no images; the matches keep their
                        // order in the document.
                        Matcher matcher = IMG_SRC.matcher(data == null ? "" : data);
                        while (matcher.find()) {
                            imgs.add(matcher.group(1));
                        }
                        imgDetailFragment.setImg(imgs);
                    }
                });
    }

    private void getRecommendList() {
        Common.REQUESTAPI.getRecommendProductList(opId(), opType, productId)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<ProductBean>>() {
                    @Override
                    public void onHandleSuccess(List<ProductBean> list) {
                        // Clears the list before adding, so a reload replaces the old entries
                        // instead of appending; a null list leaves the grid empty.
                        recommendList.clear();
                        if (list != null) {
                            recommendList.addAll(list);
                        }
                        recommendAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 商品所在门店：名称和预约弹框里的地址
     */
    private void getStoreInfo(long storeId) {
        // Only success is handled, so after a failure the shop label and the booking popup keep
        // their previous store.
        Common.REQUESTAPI.getBrandStoreInfo(opId(), opType, storeId)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<BrandStoreData>() {
                    @Override
                    public void onHandleSuccess(BrandStoreData data) {
                        setBrandStore(data);
                    }
                });
    }

    /**
     * Used by both getStoreInfo and onActivityResult, so the label, the popup and the uid used for
     * booking always change together. store must not be null, because getName is called on it.
     */
    private void setBrandStore(BrandStoreData store) {
        brandStore = store;
        tvShopInfo.setText(store.getName());
        storeInfoPopupWindow.setBrandStore(store);
    }

    /**
     * Click handler for the bound views, dispatched by view id.
     */
    public void onViewClicked(View view) {
        // 数据未加载完时只能返回
        if (productData == null && view.getId() != R.id.iv_good_detail_back) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_good_detail_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.tv_good_detail_title_good:
            case R.id.iv_reset_top:
                ScrollViewContainer.scrollToTop();
                break;
            case R.id.tv_property:
            case R.id.tv_addToCart:
                // Products with SKUs always go through the popup, whose add event ends in
                // addToCart. Without SKUs, the property row does nothing and the cart button adds
                // one unit directly.
                if (Helper.isNotEmpty(productData.getSkuList())) {
                    showPopup(propertyPopupWindow);
                } else if (view.getId() == R.id.tv_addToCart) {
                    addToCart(1, null);
                }
                break;
            case R.id.tv_service:
                showPopup(servicePopupWindow);
                break;
            case R.id.iv_address:
            case R.id.tv_shopInfo:
                showPopup(storeInfoPopupWindow);
                break;
            case R.id.tv_store:
                Bundle bundle = new Bundle();
                // A nonzero resellerId opens the reseller's store page with both ids; otherwise
                // the store opens as a standalone store under its own id.
                if (productData.getResellerId() != 0) {
                    bundle.putLong(BrandShopActivity.ARG_RESELLER_ID, productData.getResellerId());
                    bundle.putLong(BrandShopActivity.ARG_RESELLER_STORE_ID, productData.getStoreId());
                } else {
                    bundle.putLong(BrandShopActivity.ARG_SOLO_STORE_ID, productData.getStoreId());
                }
                NavigationHelper.slideActivity(this, BrandShopActivity.class, bundle, false);
                break;
            case R.id.iv_shopCart:
                NavigationHelper.slideActivity(this, ShopCarActivity.class, null, false);
                break;
            case R.id.iv_collect:
                // Guests are sent to log in instead of favoriting.
                if (Helper.isNotEmpty(userInfo)) {
                    favorProduct();
                } else {
                    LoginHelper.toLogin(this);
                }
                break;
            case R.id.iv_product_share:
                share();
                break;
        }
    }

    /**
     * Shows the popup at the bottom of the window, then passes 0.5f to CommonMethod.setBgAlpha for
     * the activity.
     */
    private void showPopup(android.widget.PopupWindow popupWindow) {
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        CommonMethod.setBgAlpha(this, 0.5f);
    }

    private void favorProduct() {
        // 收藏和取消收藏是同一个请求，结果按当前状态切换
        Common.REQUESTAPI.favorProduct(userInfo.getUid(), opType, productId)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseRequestObserver() {
                    @Override
                    public void onHandleSuccess(String data, String message) {
                        // Reads the state before toggling it, so the message matches the action
                        // just done: selected means the favorite was removed.
                        ToastHelper.showToast(ivCollect.isSelected() ? "取消收藏商品" : "收藏商品成功");
                        setCollect(!ivCollect.isSelected());
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        // On failure, shows the server's message and leaves the favorite state
                        // unchanged.
                        ToastHelper.showToast(message);
                    }
                });
    }

    /**
     * 加入购物车，skuId为null时是没有规格的商品
     */
    private void addToCart(int amount, String skuId) {
        // Checked here too, because the popup's add event reaches this method without going
        // through onViewClicked.
        if (Helper.isNull(userInfo)) {
            LoginHelper.toLogin(this);
            return;
        }
        // A null skuId selects the no-SKU request; both requests send the product's store id, the
        // amount and the same cart action.
        String act = String.valueOf(AppConstants.CartAct.CART_ACT_INCREASE);
        (skuId == null
                ? Common.REQUESTAPI.updateCartNoSkuList(userInfo.getUid(), opType, productData.getStoreId(), productId, amount, act)
                : Common.REQUESTAPI.updateCartProductList(userInfo.getUid(), opType, productData.getStoreId(), productId, skuId, amount, act))
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<ShopCartBean>() {
                    @Override
                    public void onHandleSuccess(ShopCartBean data) {
                        ToastHelper.showToast("加入购物车成功");
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        ToastHelper.showToast(message);
                    }
                });
    }

    private void share() {
        // Without a web detail link there is nothing to share, so the user is told and no share
        // starts.
        if (Helper.isEmpty(productData.getDetailsWeb())) {
            ToastHelper.showToast("分享链接不存在");
            return;
        }
        UMWeb web = new UMWeb(productData.getDetailsWeb());
        web.setTitle(productData.getName());
        web.setDescription(productData.getSubtitle());
        // The thumbnail is optional; it uses pic1's list image when that slot exists.
        if (productData.getPic1Map() != null) {
            web.setThumb(new UMImage(this, productData.getPic1Map().getList()));
        }
        // Shares only to WeChat, and the outcome is reported through umShareListener.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPropertyChange(ProductPropertyChangeEvent event) {
        // 只处理本页弹框的事件，下面或上面另开的详情页也收到同一事件
        if (!propertyPopupWindow.isShowing()) {
            return;
        }
        // 规格没选全时没有价格和skuId
        propertyPopupWindow.setAddToCartActive(event.getSkuId() != null);
        // The popup's price and image follow the event even when they are 0 or null. The page
        // price changes only for a nonzero price, so an incomplete selection keeps the last price
        // shown.
        propertyPopupWindow.setPrice(event.getPrice());
        propertyPopupWindow.setProductImg(event.getProductImg());
        if (event.getPrice() != 0) {
            setPrice(event.getPrice());
        }
        // The property row always follows the selection, complete or not.
        tvProperty.setText(getString(R.string.product_selected, skuText(event.getSkuName())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPropertyAdd(ProductPropertyAddEvent event) {
        // Same visibility guard as onPropertyChange, so another open detail page does not add the
        // item as well.
        if (!propertyPopupWindow.isShowing()) {
            return;
        }
        addToCart(event.getAmount(), event.getSkuId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppointmentClick(AppointmentProductClickEvent event) {
        // Reacts only while this page's booking popup is open.
        if (!storeInfoPopupWindow.isShowing()) {
            return;
        }
        if (Helper.isNull(userInfo)) {
            LoginHelper.toLogin(this);
            return;
        }
        // Books at the chosen store when one is known, otherwise at the product's own store; the
        // popup closes only when the booking succeeds.
        Common.REQUESTAPI.requestAppointmentProduct(userInfo.getUid(), opType, event.getPhone(),
                brandStore != null ? brandStore.getUid() : productData.getStoreId(), productId)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseRequestObserver() {
                    @Override
                    public void onHandleSuccess(String data, String message) {
                        storeInfoPopupWindow.dismiss();
                        ToastHelper.showToast("预约商品成功");
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        ToastHelper.showToast(message);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // 登录后按新用户重新加载，收藏状态随之更新
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 预约弹框里选择的门店
        if (resultCode == 1 && data != null) {
            setBrandStore((BrandStoreData) data.getSerializableExtra("brandstore"));
        }
        // Forwarded on every result, so the share SDK receives results from the apps it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that EventBus stops delivering events to the destroyed activity, then
        // releases the view bindings.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
