/*
 * Shows a paged list of stores, either brand stores (storeType 0) or personal stores (storeType 1,
 * read from the intent), above a five-column quick-entry grid of main classes, a sort bar and
 * popup filter windows. loadData starts the main-class, first-page and, in brand mode, brand-name
 * requests, and scrolling to the end fetches further pages using the adapter's item count as the
 * offset. Filter state lives in classId, brandId and the praise-sort label's selected flag, and
 * every change goes through getStoreList, which resets offset to zero and replaces the list. One
 * open popup at a time is tracked in currentWindow so that a new popup or the back key can close
 * it. EventBus category and tag click events reach this activity only between onResume and
 * onPause.
 */
package com.braritra.jxj.brand.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.braritra.jxj.R;
import com.braritra.jxj.brand.adapter.BrandQuickEnterAdapter;
import com.braritra.jxj.brand.adapter.BrandShopSortAdapter;
import com.braritra.jxj.brand.model.bean.Brand;
import com.braritra.jxj.brand.model.bean.BrandName;
import com.braritra.jxj.brand.model.event.BrandLeftCategoryClickEvent;
import com.braritra.jxj.brand.model.event.BrandRightCategoryClickEvent;
import com.braritra.jxj.brand.model.event.BrandTagClickEvent;
import com.braritra.jxj.brand.view.BrandListCategoryWindow;
import com.braritra.jxj.brand.view.BrandSortScreenPopupWindow;
import com.braritra.jxj.brand.view.HeaderScrollView;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.product.model.bean.BrandClass;
import com.braritra.jxj.product.network.BaseObserver;
import com.braritra.jxj.utils.Common;
import com.braritra.jxj.utils.RxSchedulers;
import com.braritra.jxj.widget.dialog.BrandCategoryPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandActivity extends BaseToolbarActivity {

    /**
     * Intent extra key: 0 selects brand stores and 1 personal stores; the value is also forwarded
     * to the search screen.
     */
    public final static String ARG_STORE_TYPE = "store_type";

    @BindView(R.id.scrollContainer)
    public HeaderScrollView scrollView;
    @BindView(R.id.iv_brand_logo)
    ImageView ivBrandLogo;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_enter)
    RecyclerView rvEnter;
    @BindView(R.id.rv_brand_shop)
    XRecyclerView rvShop;
    @BindView(R.id.layBar)
    LinearLayout layBar;
    @BindView(R.id.vDivider)
    View vDivider;
    @BindView(R.id.tv_sort_category)
    public TextView tvSortCategory;
    @BindView(R.id.tv_praise_sort)
    public TextView tvPraiseSort;
    @BindView(R.id.tv_sort_screen)
    public TextView tvSortScreen;
    @BindView(R.id.sortContainer)
    public FrameLayout sortContainer;
    @BindView(R.id.brandContainer)
    public LinearLayout brandContainer;
    BrandQuickEnterAdapter enterAdapter;
    BrandShopSortAdapter sortAdapter;
    /**
     * Start index of the next page request: 0 for a fresh list, otherwise the number of items the
     * adapter already holds.
     */
    int offset;
    /**
     * Read from the intent and 0 when the extra is absent; the two branches in this class test it
     * against 1 in some places and against 0 in others.
     */
    int storeType;
    /**
     * Recomputed before every request from tvPraiseSort's selected state; null asks for the
     * default order.
     */
    String orderBy;
    /**
     * Brand filter set by tag clicks and null until the first one; only getBrandList sends it.
     */
    String brandId;
    /**
     * Class filter sent with every request; it starts at 3 and is replaced by the uid from each
     * right-category click.
     */
    long classId = 3;
    /**
     * Created only in brand mode; in personal mode it stays null, and its trigger tv_sort_screen
     * is hidden.
     */
    BrandSortScreenPopupWindow screenPopupWindow;
    BrandListCategoryWindow listCategoryWindow;
    BrandQuickEnterAdapter allEnterAdapter;
    BrandCategoryPopupWindow categoryWindow;
    /**
     * The popup last opened through showPopup, or null; it is reset to null wherever this class
     * dismisses it.
     */
    PopupWindow currentWindow;
    /**
     * Scratch list for the sub-class fallback, cleared on each use; getMainClass's callback
     * parameter of the same name shadows it.
     */
    List<BrandClass> brandClassList;

    @Override
    protected void handleIntent(Intent intent) {
        // A null intent leaves storeType at its default of 0.
        if (intent != null) {
            storeType = intent.getIntExtra(ARG_STORE_TYPE, 0);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_brand;
    }

    @Override
    protected String provideToolbarTitle() {
        return storeType == 1 ? getString(R.string.title_personal_store) : getString(R.string.title_brand);
    }

    @Override
    protected void initializeViews(Bundle savedInstanceState) {
        brandClassList = new ArrayList<>();
        // enterAdapter feeds the grid on the page and allEnterAdapter feeds categoryWindow; both
        // receive the same main-class list later.
        enterAdapter = new BrandQuickEnterAdapter(this, 1, storeType);
        allEnterAdapter = new BrandQuickEnterAdapter(this, 2, storeType);
        categoryWindow = new BrandCategoryPopupWindow(this, allEnterAdapter);
        listCategoryWindow = new BrandListCategoryWindow(this, false);
        // Personal mode hides the screen sort button and its divider, disables the matching entry
        // in the category window, and never creates screenPopupWindow.
        if (storeType == 1) {
            ivBrandLogo.setImageResource(R.mipmap.iv_solo_store_bg);
            tvSortScreen.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
            listCategoryWindow.disableSortScreen();
        } else {
            screenPopupWindow = new BrandSortScreenPopupWindow(this, false);
        }
        // Any grid tap, whatever the position, opens the full category window sized to the scroll
        // view's current height and anchored to its bottom.
        enterAdapter.setOnItemClickListener((v, position) -> {
            categoryWindow.setHeight(scrollView.getHeight());
            categoryWindow.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
        });
        rvEnter.setAdapter(enterAdapter);
        rvEnter.setLayoutManager(new GridLayoutManager(this, 5));

        sortAdapter = new BrandShopSortAdapter(this, storeType);
        rvShop.setAdapter(sortAdapter);
        rvShop.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off, so onRefresh stays empty and only load-more fires.
        rvShop.setPullRefreshEnabled(false);
        rvShop.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The offset equals the items already shown; after a full first page of cnt items,
                // the next request starts at cnt.
                offset = sortAdapter.getItemCount();
                if (storeType == 0) {
                    getBrandList(true);
                } else {
                    getPersonalStore(true);
                }
            }
        });
        scrollView.setRefreshView(rvShop);
    }

    @Override
    protected void loadData() {
        // The three requests run independently, and their responses may arrive in any order.
        getStoreList();
        getMainClass();
        // Brand names are fetched only in brand mode because screenPopupWindow, their only
        // consumer, exists only then.
        if (storeType == 0){
            getBrandNameList();
        }
    }

    private void getStoreList() {
        // Resetting to 0 before the request makes the response replace the list rather than append
        // to it.
        offset = 0;
        if (storeType == 0) {
            getBrandList(false);
        } else {
            getPersonalStore(false);
        }
    }

    private void getMainClass() {
        Common.REQUESTAPI.getStoreMainClass()
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<BrandClass>>() {
                    @Override
                    public void onHandleSuccess(List<BrandClass> brandClassList) {
                        // A null or empty result leaves the grid, the category windows and the
                        // sort label unchanged.
                        if (brandClassList == null || brandClassList.size() == 0) {
                            return;
                        }
                        listCategoryWindow.setLeftItems(brandClassList, 0);
                        enterAdapter.setItems(brandClassList);
                        allEnterAdapter.setItems(brandClassList);
                        // Characters from index 4 to the end of the label are shrunk to 10dp. For
                        // example, a 7-character string keeps its first 4 at normal size. The
                        // string must be at least 4 characters long or setSpan throws.
                        SpannableString spannableString = new SpannableString(getString(R.string.format_brand_class));
                        spannableString.setSpan(new AbsoluteSizeSpan(10, true), 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvSortCategory.setText(spannableString);
                        listCategoryWindow.setSortCategoryText(spannableString);
                        // Null in personal mode.
                        if(screenPopupWindow != null){
                            screenPopupWindow.setSortCategoryText(spannableString);
                        }
                    }
                });
    }

    private void getBrandNameList(){
        Common.REQUESTAPI.getBrandNameList(areaId)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<BrandName>>() {
                    @Override
                    public void onHandleSuccess(List<BrandName> brandNames) {
                        // No null check is needed here because this runs only in brand mode, where
                        // the window exists.
                        screenPopupWindow.setBrandNameList(brandNames);
                    }
                });
    }

    private void getBrandList(boolean loadMore) {
        // Rate ordering applies only while the praise label is selected; otherwise null gives the
        // default order.
        orderBy = tvPraiseSort.isSelected() ? AppConstants.LIST_ORDER_BY_RATE : null;
        Common.REQUESTAPI.getBrandList(areaId, brandId, classId, orderBy, null, offset, cnt)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<Brand>>() {
                    @Override
                    public void onHandleSuccess(List<Brand> brands) {
                        if (brands != null) {
                            // A page of exactly cnt items means more may follow, and a shorter
                            // page turns load-more off. With cnt 10, a 7-item reply disables it. A
                            // null reply leaves both the list and the load-more state unchanged.
                            rvShop.setLoadingMoreEnabled(brands.size() == cnt);
                            // First pages replace the adapter's items and later pages are
                            // appended.
                            if (!loadMore) {
                                sortAdapter.setItems(brands);
                            } else {
                                sortAdapter.addItems(brands);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // loadMoreComplete runs on both completion and error, so the footer leaves
                        // its loading state either way.
                        rvShop.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        rvShop.loadMoreComplete();
                    }
                });

    }

    /**
     * Mirrors getBrandList but sends no brandId, so tag filtering does not affect personal stores.
     */
    private void getPersonalStore(boolean loadMore) {
        orderBy = tvPraiseSort.isSelected() ? AppConstants.LIST_ORDER_BY_RATE : null;
        Common.REQUESTAPI.getPersonalStoreList(areaId, classId, orderBy, null, offset, cnt)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<Brand>>() {
                    @Override
                    public void onHandleSuccess(List<Brand> brands) {
                        if (brands != null) {
                            rvShop.setLoadingMoreEnabled(brands.size() == cnt);
                            if (!loadMore) {
                                sortAdapter.setItems(brands);
                            } else {
                                sortAdapter.addItems(brands);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        rvShop.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        rvShop.loadMoreComplete();
                    }
                });
    }

    @OnClick({R.id.tv_sort_category, R.id.tv_praise_sort, R.id.tv_sort_screen, R.id.et_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                // The search screen receives the store type so that it searches the same kind of
                // store.
                Bundle bundle = new Bundle();
                bundle.putInt(ARG_STORE_TYPE, storeType);
                NavigationHelper.slideActivity(this, BrandSearchActivity.class, bundle, false);
                break;
            case R.id.tv_sort_category:
                onCategorySortClick();
                break;
            case R.id.tv_praise_sort:
                onPraiseSortClick();
                break;
            case R.id.tv_sort_screen:
                onScreenSortClick();
                break;
            default:
                break;
        }

    }

    public void onCategorySortClick() {
        showPopup(listCategoryWindow, tvSortCategory);
    }

    /**
     * Toggles rate ordering. Any tracked popup is closed, the label's selection is flipped, and
     * the list is reloaded from offset 0.
     */
    public void onPraiseSortClick() {
        scrollView.fullScroll(View.FOCUS_DOWN);
        if (currentWindow != null && currentWindow.isShowing()) {
            currentWindow.dismiss();
            currentWindow = null;
        }
        tvPraiseSort.setSelected(!tvPraiseSort.isSelected());
        getStoreList();
    }

    public void onScreenSortClick() {
        showPopup(screenPopupWindow, tvSortScreen);
    }

    private void showPopup(PopupWindow popupWindow, TextView selectedText) {
        // Opening a filter popup clears the praise selection, so the next request drops rate
        // ordering, although this method itself starts no reload.
        selectedText.setSelected(true);
        tvPraiseSort.setSelected(false);
        // A different open popup is closed first, while tapping the same button again toggles its
        // popup closed.
        if (currentWindow != null && currentWindow.isShowing() && currentWindow != popupWindow) {
            currentWindow.dismiss();
            currentWindow = null;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            scrollView.fullScroll(View.FOCUS_DOWN);
            popupWindow.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
            currentWindow = popupWindow;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrandLeftCategoryClick(BrandLeftCategoryClickEvent event) {
        BrandClass brandClass = event.getBrandClass();
        // Loads the sub classes of the clicked main class for the right-hand list.
        Common.REQUESTAPI.getStoreSubClass(brandClass.getUid())
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<BrandClass>>() {
                    @Override
                    public void onHandleSuccess(List<BrandClass> brandClassList) {
                        // The reply is passed on as received, even when it is empty.
                        listCategoryWindow.setRightItems(brandClassList);
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        onError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onError();
                    }

                    // Falls back to showing the clicked main class as the only sub class
                    void onError() {
                        // This refills the activity field rather than a new list, so repeated
                        // failures reuse one list instance.
                        brandClassList.clear();
                        brandClassList.add(brandClass);
                        listCategoryWindow.setRightItems(brandClassList);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrandRightCategoryClick(BrandRightCategoryClickEvent event) {
        // Picking a sub class closes the open popup before the filter changes.
        if (currentWindow != null && currentWindow.isShowing()) {
            currentWindow.dismiss();
            currentWindow = null;
        }
        classId = event.getClassUid();
        String categoryName = event.getClassName();
        // The plain class name replaces the spanned main-class label in all three places that show
        // it.
        tvSortCategory.setText(categoryName);
        listCategoryWindow.setSortCategoryText(categoryName);
        if(screenPopupWindow != null){
            screenPopupWindow.setSortCategoryText(categoryName);
        }
        // Reloads from offset 0 with the new class; brandId and the sort flag carry over.
        getStoreList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrandTagClickEvent(BrandTagClickEvent event){
        // Only brand mode sends brandId, so in personal mode this reload returns the same
        // class-filtered list.
        brandId = event.getBrandId();
        getStoreList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first back press (repeat count 0) closes an open popup and consumes the key; in
        // every other case, including with no popup open, the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currentWindow != null && currentWindow.isShowing()) {
                currentWindow.dismiss();
                currentWindow = null;
                handled = true;
            }
        }
        if (!handled) {
            return super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means click events posted while
        // paused are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
