/*
 * Shows a shop page for either a reseller brand or a single personal store, and loads its header
 * and a two-column product grid from the network; a zero resellerId selects the personal-store
 * mode. handleIntent fills the ids, and initializeViews sets up the grid, popups and EventBus
 * subscription before loadData, whose callbacks touch those views. The header callbacks fill the
 * shared fields tel, brandName, storeName and uid, which later clicks reuse for dialing,
 * navigation, the appointment popup and the appointment request. Sort tabs reissue the product
 * request with a new order, and login or appointment events re-enter the load and request paths.
 */
package com.braritra.jxj.brand.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.Filter;
import com.braritra.jxj.bean.FilterBean;
import com.braritra.jxj.bean.ProductBean;
import com.braritra.jxj.brand.model.bean.BrandHeadInfo;
import com.braritra.jxj.brand.model.bean.BrandStoreData;
import com.braritra.jxj.brand.model.bean.PersonalHeadInfo;
import com.braritra.jxj.brand.model.event.AppointmentStoreClickEvent;
import com.braritra.jxj.brand.view.BrandShopGroupPopupWindow;
import com.braritra.jxj.brand.view.HeaderScrollView;
import com.braritra.jxj.brand.view.StarBar;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.event.LoginEvent;
import com.braritra.jxj.home.ui.ProductSortActivity;
import com.braritra.jxj.product.adapter.ProductRecommendAdapter;
import com.braritra.jxj.product.network.BaseObserver;
import com.braritra.jxj.product.network.BaseRequestObserver;
import com.braritra.jxj.utils.Common;
import com.braritra.jxj.utils.DensityUtils;
import com.braritra.jxj.utils.RxSchedulers;
import com.braritra.jxj.widget.dialog.StoreAppointPopupWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandShopActivity extends BaseToolbarActivity {
    @BindView(R.id.multiple_status_view)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.iv_brand_shop_bg)
    ImageView ivBrandShopBg;
    @BindView(R.id.iv_brand_shop_logo)
    ImageView ivBrandShopLogo;
    @BindView(R.id.tv_brand_shop_name)
    TextView tvBrandShopName;
    @BindView(R.id.rateBar)
    StarBar rateBar;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.iv_collect)
    TextView ivCollect;
    @BindView(R.id.tv_shop_info)
    TextView tvShopInfo;
    @BindView(R.id.iv_shop_phone)
    ImageView ivShopPhone;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.v_total)
    View vTotal;
    @BindView(R.id.rl_total)
    RelativeLayout rlTotal;
    @BindView(R.id.tv_sale)
    TextView tvSale;
    @BindView(R.id.v_sale)
    View vSale;
    @BindView(R.id.rl_sale)
    RelativeLayout rlSale;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    @BindView(R.id.v_price)
    View vPrice;
    @BindView(R.id.rl_price)
    RelativeLayout rlPrice;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.v_screen)
    View vScreen;
    @BindView(R.id.rl_screen)
    RelativeLayout rlScreen;
    @BindView(R.id.rv_brand_shop)
    RecyclerView rvBrandShop;
    @BindView(R.id.tv_sort)
    TextView tv_sort;
    @BindView(R.id.tv_shop_appoint)
    TextView tvShopAppoint;
    @BindView(R.id.layBar)
    LinearLayout layBar;
    @BindView(R.id.addressContainer)
    LinearLayout addressContainer;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.layBarContainer)
    public FrameLayout layBarContainer;
    @BindView(R.id.scrollContainer)
    public HeaderScrollView scrollContainer;
    @BindView(R.id.tv_shop_product)
    public TextView tvShopProduct;

    /**
     * Intent extra keys read by handleIntent; a missing extra reads as 0, and a zero resellerId
     * switches the page to personal-store mode.
     */
    public static final String ARG_RESELLER_ID = "resellerId";
    public static final String ARG_SOLO_STORE_ID = "soloStoreId";
    /**
     * Its value is stored in uid, the id of the outlet to show under the reseller; 0 means take
     * the first outlet from the header response.
     */
    public static final String ARG_RESELLER_STORE_ID = "resellerStoreId";

    /**
     * The adapter is built on this same list object and the product callback refills it in place,
     * so notifyDataSetChanged is enough to show new data.
     */
    private List<ProductBean> productList = new ArrayList<>();
    ProductRecommendAdapter recommendAdapter;

    /**
     * Zero means personal-store mode; every branch between the two header requests, filter fields,
     * favor and appointment ids tests this value.
     */
    long resellerId;
    /**
     * Selected outlet id: set from the intent, overwritten by the reseller header callback when
     * the first outlet is chosen, and by the outlet picker result in onActivityResult.
     */
    long uid;
    /**
     * Viewer id sent with header requests: the logged-in user's uid, or 0 without a user;
     * recomputed on every loadData so a login event refreshes it.
     */
    long opid;
    long soloStoreId;

    StoreAppointPopupWindow appointDialog;//预约dialog
    /**
     * Phone number dialed by the phone icon; set by either header callback or by the outlet picker
     * result.
     */
    String tel;
    String brandName;
    String storeName;

    BrandShopGroupPopupWindow groupPopupWindow;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_brand_shop;
    }

    @Override
    protected String provideToolbarTitle() {
        // A zero resellerId gives the personal-store title, any other value the brand-shop title.
        return resellerId == 0 ? getString(R.string.title_personal_store) : getString(R.string.title_brand_shop);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Each id falls back to 0 when its extra is absent, so an intent with no extras opens
        // personal-store mode with store id 0.
        if (null != intent) {
            resellerId = intent.getLongExtra(ARG_RESELLER_ID, 0);
            soloStoreId = intent.getLongExtra(ARG_SOLO_STORE_ID, 0);
            uid = intent.getLongExtra(ARG_RESELLER_STORE_ID, 0);
        }
    }

    @Override
    protected void initializeViews(Bundle savedInstanceState) {
        // The subscription feeds onAppointmentClick and onLoginEvent and is removed in onDestroy.
        EventBus.getDefault().register(this);

        // Retry reruns the full loadData, so both the header and the product list are requested
        // again.
        multipleStatusView.setOnRetryClickListener(view -> loadData());
        // The total tab starts selected to match the LIST_ORDER_BY_WEIGHTING order that loadData
        // requests first.
        tvTotal.setSelected(true);
        recommendAdapter = new ProductRecommendAdapter(BrandShopActivity.this, productList);
        rvBrandShop.setAdapter(recommendAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvBrandShop.setLayoutManager(gridLayoutManager);

        appointDialog = new StoreAppointPopupWindow(this);
        groupPopupWindow = new BrandShopGroupPopupWindow(this);

        // Personal stores have no outlet list to pick from, so the outlet selector row is hidden.
        if (resellerId == 0) {
            tvShopInfo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        if (Helper.isNull(userInfo)) {
            opid = 0;
        } else {
            opid = userInfo.getUid();
        }
        // The status view leaves the loading state only through a header callback: hidden on
        // success, error view on failure; the product request never changes it.
        multipleStatusView.showLoading();
        if (resellerId == 0) {
            getPersonalIndexHead();
        } else {
            getResellerIndexHead();
        }
        // Sent alongside the header request without waiting for it, so the grid may fill before or
        // after the header.
        getStoreProductList(AppConstants.LIST_ORDER_BY_WEIGHTING);
    }

    private void getResellerIndexHead() {
        Common.REQUESTAPI.getResellerIndexHead(opid, opType, resellerId, areaId)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<BrandHeadInfo>() {
                    @Override
                    public void onHandleSuccess(BrandHeadInfo brandHeadInfo) {
                        // Success hides the status view outright, exposing the page content
                        // beneath it.
                        multipleStatusView.setVisibility(View.GONE);
                        brandName = brandHeadInfo.getName();
                        tvBrandShopName.setText(brandName);
                        rateBar.setStarMark(brandHeadInfo.getRate());
                        tvPraiseNum.setText(String.valueOf(brandHeadInfo.getRateCnt()));
                        Glide.with(BrandShopActivity.this).load(brandHeadInfo.getHeadImgUrl())
                                .placeholder(R.mipmap.iv_default_brandbanner)
                                .error(R.mipmap.iv_default_brandbanner)
                                .into(ivBrandShopBg);
                        Glide.with(BrandShopActivity.this).load(brandHeadInfo.getLogoUrl())
                                .placeholder(R.mipmap.iv_default_shopcar_product)
                                .error(R.mipmap.iv_default_shopcar_product)
                                .into(ivBrandShopLogo);

                        //是否收藏
                        if (brandHeadInfo.getFavorId() != 0 && Helper.isNotEmpty(brandHeadInfo.getFavorId())) {
                            // The button counts as favored only when favorId is nonzero and also
                            // passes Helper.isNotEmpty; otherwise it is reset to the unfavored
                            // text and state.
                            ivCollect.setSelected(true);
                            ivCollect.setText("已收藏");
                        } else {
                            ivCollect.setSelected(false);
                            ivCollect.setText("收藏");
                        }

                        //默认门店
                        List<BrandHeadInfo.ListRecordVOsBean> listRecordVOs = brandHeadInfo.getListRecordVOs();
                        // With uid 0 or equal to the first outlet, the first outlet is shown and
                        // uid is overwritten with its id; otherwise the list is searched. Example:
                        // outlets with uids 11 and 12 and uid 0 show outlet 11 and set uid to 11;
                        // uid 12 skips to the loop and shows outlet 12. If no outlet matches, or
                        // the list is empty, the outlet fields keep their previous values.
                        if (null != listRecordVOs && listRecordVOs.size() != 0) {
                            BrandHeadInfo.ListRecordVOsBean recordVOsBean = listRecordVOs.get(0);
                            if (uid == 0 || uid == recordVOsBean.getUid()) {
                                tvShopInfo.setText(recordVOsBean.getName());
                                tvShopAddress.setText(recordVOsBean.getAddress());
                                tel = recordVOsBean.getMobile();

                                uid = recordVOsBean.getUid();
                                storeName = recordVOsBean.getName();
                            } else {
                                for (BrandHeadInfo.ListRecordVOsBean listRecordVO : listRecordVOs) {
                                    if (uid == listRecordVO.getUid()) {
                                        tvShopInfo.setText(listRecordVO.getName());
                                        tvShopAddress.setText(listRecordVO.getAddress());
                                        tel = listRecordVO.getMobile();
                                        storeName = listRecordVO.getName();
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Both business errors and transport failures switch to the error view, which
                    // offers the retry that reruns loadData.
                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        multipleStatusView.showError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        multipleStatusView.showError();
                    }
                });
    }


    /**
     * Personal-store header, keyed by soloStoreId; address and phone come straight from the header
     * because there is no outlet list.
     */
    private void getPersonalIndexHead() {
        Common.REQUESTAPI.getStoreIndexHead(opid, opType, soloStoreId, areaId)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<PersonalHeadInfo>() {
                    @Override
                    public void onHandleSuccess(PersonalHeadInfo personalHeadInfo) {
                        if (Helper.isNotNull(personalHeadInfo)) {
                            multipleStatusView.setVisibility(View.GONE);
                            brandName = personalHeadInfo.getName();
                            tvBrandShopName.setText(brandName);
                            rateBar.setStarMark(personalHeadInfo.getRate());
                            tvPraiseNum.setText(String.valueOf(personalHeadInfo.getRateCnt()));
                            Glide.with(BrandShopActivity.this).load(personalHeadInfo.getHeadImgUrl())
                                    .placeholder(R.mipmap.iv_default_brandbanner)
                                    .error(R.mipmap.iv_default_brandbanner)
                                    .into(ivBrandShopBg);
                            Glide.with(BrandShopActivity.this).load(personalHeadInfo.getLogoUrl())
                                    .placeholder(R.mipmap.iv_default_shopcar_product)
                                    .error(R.mipmap.iv_default_shopcar_product)
                                    .into(ivBrandShopLogo);
                            tvShopAddress.setText(personalHeadInfo.getAddress());
                            tel = personalHeadInfo.getMobile();
                            //是否收藏
                            if (personalHeadInfo.getFavorId() != 0 && Helper.isNotEmpty(personalHeadInfo.getFavorId())) {
                                ivCollect.setSelected(true);
                                ivCollect.setText("已收藏");
                            } else {
                                ivCollect.setSelected(false);
                                ivCollect.setText("收藏");
                            }
                        } else {
                            // A null body is treated like a failure so the page does not stay on
                            // the loading view.
                            multipleStatusView.showError();
                        }
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        multipleStatusView.showError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        multipleStatusView.showError();
                    }
                });
    }

    /**
     * The filter carries storeId in personal mode and resellerId otherwise, never both; orderby is
     * passed through unchanged and areaId is parsed from its string form.
     */
    private void getStoreProductList(String orderby) {
        FilterBean filterBean = new FilterBean();
        Filter filter = new Filter();
        if (resellerId == 0) {
            filter.setStoreId(soloStoreId);
        } else {
            filter.setResellerId(resellerId);
        }
        filter.setOrderBy(orderby);
        filterBean.setFilter(filter);
        filterBean.setAreaId(Integer.valueOf(areaId));

        // The filter bean is serialized to JSON and posted as the request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonHelper.toJson(filterBean));

        Common.REQUESTAPI.getProductList(body)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<ProductBean>>() {
                    @Override
                    public void onHandleSuccess(List<ProductBean> productBeen) {
                        // A null result changes nothing; an empty list shows the empty placeholder
                        // and hides the grid without clearing the old items; a non-empty list
                        // replaces the items.
                        if (productBeen != null) {
                            if (productBeen.size() != 0) {
                                llEmpty.setVisibility(View.GONE);
                                rvBrandShop.setVisibility(View.VISIBLE);
                                productList.clear();
                                productList.addAll(productBeen);
                                recommendAdapter.notifyDataSetChanged();
                            } else {
                                llEmpty.setVisibility(View.VISIBLE);
                                rvBrandShop.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Only business errors are handled here: they show the empty placeholder and
                    // toast the server message; transport failures fall to BaseObserver's default
                    // handling.
                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        llEmpty.setVisibility(View.VISIBLE);
                        rvBrandShop.setVisibility(View.GONE);
                        ToastHelper.showToast(message);
                    }
                });
    }

    @OnClick({R.id.tv_brand_shop_name, R.id.tv_shop_info/*门店*/, R.id.iv_shop_phone, R.id.rl_total, R.id.rl_sale, R.id.rl_price, R.id.rl_screen,
            R.id.tv_sort, R.id.iv_collect, R.id.tv_shop_appoint})
    public void onViewClicked(View view) {
        // A fresh bundle per click; only the navigation cases fill it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_brand_shop_name:
                bundle.putString("brandName", brandName);
                bundle.putLong("resellerId", resellerId);
                bundle.putLong("storeId", soloStoreId);
                NavigationHelper.slideActivity(this, BrandInfoActivity.class, bundle, false);
                break;
            // Opens the outlet picker with the current uid; the chosen outlet returns through
            // onActivityResult with result code 1.
            case R.id.tv_shop_info:
                bundle.putLong("resellerId", resellerId);
                bundle.putLong("uid", uid);
                NavigationHelper.slideActivityForResult(this, BrandOfflineShopActivity.class, bundle, 0);
                break;
            case R.id.iv_shop_phone:
                // Opens the dialer prefilled with the number from the header or outlet picker,
                // without placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                startActivity(intent);
                break;
            case R.id.rl_total:
                sortChange(tvTotal, vTotal);
                getStoreProductList(AppConstants.LIST_ORDER_BY_WEIGHTING);
                break;
            case R.id.rl_sale:
                sortChange(tvSale, vSale);
                getStoreProductList(AppConstants.LIST_ORDER_BY_SALES);
                break;
            // No request here because sortChange issues the price request itself and toggles its
            // order.
            case R.id.rl_price:
                sortChange(tvPrice, vPrice);
                break;
            case R.id.rl_screen:
                // A second tap on the filter tab closes the popup without changing the selected
                // tab.
                if (groupPopupWindow.isShowing()) {
                    groupPopupWindow.dismiss();
                } else {
                    sortChange(tvScreen, vScreen);
                    // The popup drops under the sort bar, shifted 6dp up; the scroll container is
                    // then set to intercept, and the bar container and product label become
                    // activated 50 ms later through a posted callback.
                    groupPopupWindow.showAsDropDown(layBar, 0, -DensityUtils.dp2px(this, 6));
                    scrollContainer.setIntercept(true);
                    new Handler().postDelayed(() -> {
                        layBarContainer.setActivated(true);
                        tvShopProduct.setActivated(true);
                    }, 50);
                }
                break;
            case R.id.tv_sort:
                bundle.putLong("resellerId", resellerId);
                bundle.putLong("storeId", soloStoreId);
                NavigationHelper.slideActivity(this, ProductSortActivity.class, bundle, false);
                break;
            case R.id.iv_collect:
                // Favoring needs a logged-in user; otherwise the login screen opens, and its
                // LoginEvent later reloads the page.
                if (Helper.isNotEmpty(userInfo)) {
                    favorStore();
                } else {
                    LoginHelper.toLogin(this);
                }
                break;
            case R.id.tv_shop_appoint:
                // The popup shows storeName from the header or outlet picker, and the window
                // behind is dimmed to half alpha while it is open.
                appointDialog.setStoreName(storeName);
                appointDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
                break;
        }
    }


    /**
     * One request toggles the favor: personal mode sends code "0" with soloStoreId, reseller mode
     * code "2" with resellerId. On success the button flips from its own current selected state,
     * not from response data, so it stays in step only if the server toggled too.
     */
    private void favorStore() {
        Common.REQUESTAPI.favorStore(userInfo.getUid(), opType, resellerId == 0 ? "0" : "2",
                resellerId == 0 ? soloStoreId : resellerId)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseRequestObserver() {
                    @Override
                    public void onHandleSuccess(String data, String message) {
                        if (ivCollect.isSelected()) {
                            ToastHelper.showLongToast("取消收藏店铺");
                            ivCollect.setText("收藏");
                            ivCollect.setSelected(false);
                        } else {
                            ToastHelper.showLongToast("收藏店铺成功");
                            ivCollect.setText("已收藏");
                            ivCollect.setSelected(true);
                        }
                    }
                });
    }

    /**
     * Handles the phone number entered in the appointment popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppointmentClick(AppointmentStoreClickEvent event) {
        // Only this page's own popup: the same store may be open twice in the stack.
        if (!appointDialog.isShowing()) {
            return;
        }
        if (Helper.isNotEmpty(userInfo)) {
            // Reseller mode books the selected outlet uid under resellerId; personal mode sends a
            // null reseller and soloStoreId. The popup is dismissed on success and on business
            // error, with the server message toasted for the error.
            Common.REQUESTAPI.requestAppointment(userInfo.getUid(), opType, event.getPhone(), resellerId == 0 ? null : resellerId, resellerId == 0 ? soloStoreId : uid)
                    .compose(RxSchedulers.compose(bindToLifecycle()))
                    .subscribe(new BaseRequestObserver() {
                        @Override
                        public void onHandleSuccess(String data, String message) {
                            appointDialog.dismiss();
                            ToastHelper.showToast("预约店铺成功");
                        }

                        @Override
                        public void onHandleError(int code, String message) {
                            super.onHandleError(code, message);
                            appointDialog.dismiss();
                            ToastHelper.showToast(message);
                        }
                    });
        } else {
            // Without a user the popup stays open and the login screen opens instead.
            LoginHelper.toLogin(this);
        }
    }

    /**
     * Logging in re-reads the user and reloads everything, so opid and the favor state reflect the
     * new user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        userInfo = LoginHelper.isLogin();
        loadData();
    }


    /**
     * Closes the filter popup, scrolls the page to its bottom, clears all four tabs and
     * underlines, then selects the tapped tab and shows its underline.
     */
    private void sortChange(View view, View line) {
        if (groupPopupWindow.isShowing()) {
            groupPopupWindow.dismiss();
        }
        scrollContainer.fullScroll(View.FOCUS_DOWN);
        tvTotal.setSelected(false);
        tvSale.setSelected(false);
        tvPrice.setSelected(false);
        tvScreen.setSelected(false);
        vTotal.setVisibility(View.GONE);
        vSale.setVisibility(View.GONE);
        vPrice.setVisibility(View.GONE);
        vScreen.setVisibility(View.GONE);
        view.setSelected(true);
        line.setVisibility(View.VISIBLE);
        // Any tab other than price resets both arrows, so the next price tap starts again at order
        // "7".
        if (view != tvPrice) {
            ivDown.setSelected(false);
            ivTop.setSelected(false);
        } else {
            // tvPrice is always selected at this point, so only ivDown decides. Trace: first tap,
            // ivDown off, arrows become down and "7" is requested; second tap, ivDown on, arrows
            // become up and "6"; third tap, back to "7".
            if (tvPrice.isSelected() && ivDown.isSelected()) {
                ivDown.setSelected(false);
                ivTop.setSelected(true);
                getStoreProductList("6");
            } else {
                ivDown.setSelected(true);
                ivTop.setSelected(false);
                getStoreProductList("7");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the outlet picker carries a BrandStoreData under "brandstore"; it
        // replaces the shown outlet, phone, uid and storeName, so later dials and appointments
        // target it. Other result codes are ignored.
        if (resultCode == 1) {
            BrandStoreData brandstore = (BrandStoreData) data.getSerializableExtra("brandstore");
            tvShopInfo.setText(brandstore.getName());
            tvShopAddress.setText(brandstore.getAddress());
            tel = brandstore.getMobile();

            uid = brandstore.getUid();
            storeName = brandstore.getName();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        //按下的如果是BACK，同时没有重复
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (null != groupPopupWindow && groupPopupWindow.isShowing()) {
                groupPopupWindow.dismiss();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initializeViews so EventBus stops delivering events to this
        // finished page.
        EventBus.getDefault().unregister(this);
    }
}
