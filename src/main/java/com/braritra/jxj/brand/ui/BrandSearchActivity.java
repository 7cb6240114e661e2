/*
 * Lists brand stores or personal stores with a keyword box, a category popup, a praise toggle and,
 * for brand stores only, a filter popup. Any change to these reloads the list. First-page loads go
 * through getStoreList, which resets offset to 0 and picks getBrandList or getPersonalStore by
 * storeType. Those methods snapshot orderBy and searchName, and scroll-to-bottom load-more
 * requests reuse that snapshot with offset set to the current item count. Category and tag choices
 * arrive as EventBus events, update classId or brandId, then reload. currentWindow tracks the
 * popup on screen so that a tap on the search box, the praise toggle, a category pick or Back can
 * close it first.
 */
package com.braritra.jxj.brand.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.braritra.jxj.R;
import com.braritra.jxj.brand.adapter.BrandShopSortAdapter;
import com.braritra.jxj.brand.model.bean.Brand;
import com.braritra.jxj.brand.model.bean.BrandName;
import com.braritra.jxj.brand.model.event.BrandLeftCategoryClickEvent;
import com.braritra.jxj.brand.model.event.BrandRightCategoryClickEvent;
import com.braritra.jxj.brand.model.event.BrandTagClickEvent;
import com.braritra.jxj.brand.view.BrandListCategoryWindow;
import com.braritra.jxj.brand.view.BrandSortScreenPopupWindow;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.product.model.bean.BrandClass;
import com.braritra.jxj.product.network.BaseObserver;
import com.braritra.jxj.utils.Common;
import com.braritra.jxj.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Search screen for brand stores (storeType 0) or personal stores (storeType 1). The keyword,
 * category, brand tag and praise toggle are all read again on each first-page request, so any
 * change reloads from offset 0 through getStoreList.
 */
public class BrandSearchActivity extends BaseToolbarActivity implements TextView.OnEditorActionListener {

    /**
     * Intent extra keys read by handleIntent; callers put the store type, the preselected category
     * id, its label and its left-list position under them.
     */
    public static final String ARG_STORE_TYPE = "store_type";
    public static final String ARG_CLASS_ID = "class_id";
    public static final String ARG_CLASS_NAME = "class_name";
    public static final String ARG_CLASS_POSITION = "class_position";
    @BindView(R.id.et_search_shop)
    EditText etSearchShop;
    @BindView(R.id.iv_delete_text)
    ImageView ivDeleteText;
    @BindView(R.id.layBar)
    LinearLayout layBar;
    @BindView(R.id.tv_sort_category)
    public TextView tvSortCategory;
    @BindView(R.id.tv_praise_sort)
    public TextView tvPraiseSort;
    @BindView(R.id.tv_sort_screen)
    public TextView tvSortScreen;
    @BindView(R.id.vDivider)
    View vDivider;
    @BindView(R.id.sortContainer)
    public FrameLayout sortContainer;
    @BindView(R.id.rv_brand_shop)
    XRecyclerView rvShop;
    @BindView(R.id.brandSearchContainer)
    public LinearLayout brandSearchContainer;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Category popup, built in initializeViews for both store types; a brand-tag-free instance of
     * the same flow also receives the typed keyword before each show.
     */
    BrandListCategoryWindow listCategoryWindow;

    /**
     * Filter popup; it stays null for storeType 1, so every use outside brand-only paths checks it
     * for null first.
     */
    BrandSortScreenPopupWindow screenPopupWindow;

    /**
     * Popup currently on screen, or null; set by showPopup and nulled wherever code closes a
     * popup, and each check also tests isShowing() since a popup can close without this field
     * being cleared.
     */
    PopupWindow currentWindow;
    int storeType, classPosition;
    String searchName, className;
    BrandShopSortAdapter sortAdapter;
    /**
     * orderBy and searchName are taken only on first-page loads and reused by load-more, so typing
     * without pressing Search doesn't change the rows appended below.
     */
    String orderBy;
    /**
     * Start index of the next request: 0 for a first page, the adapter's item count for load-more.
     */
    int offset;
    /**
     * Set by tag events and null until the first one; only getBrandList sends it.
     */
    String brandId;
    /**
     * The default of 3 also applies when the intent has no class id, and initializeViews and
     * getMainClass check for exactly 3 to focus the search box and set the styled category label.
     */
    long classId = 3;
    /**
     * Scratch list reused by the sub-class error paths in onBrandLeftCategoryClick; it is cleared
     * before each use, so it never holds more than one class.
     */
    List<BrandClass> brandClassList;

    @Override
    protected void handleIntent(Intent intent) {
        // Missing extras fall back to storeType 0, classId 3, classPosition 0 and className null.
        if (intent != null) {
            storeType = intent.getIntExtra(ARG_STORE_TYPE, 0);
            classId = intent.getLongExtra(ARG_CLASS_ID, 3);
            className = intent.getStringExtra(ARG_CLASS_NAME);
            classPosition = intent.getIntExtra(ARG_CLASS_POSITION,0);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_brand_search;
    }

    @Override
    protected String provideToolbarTitle() {
        // Reads storeType, so it gives the personal-store title only if handleIntent has already
        // run.
        return storeType == 1 ? getString(R.string.title_personal_store) : getString(R.string.title_brand);
    }

    @Override
    protected void initializeViews(Bundle savedInstanceState) {
        listCategoryWindow = new BrandListCategoryWindow(this,true);
        // Personal stores get no filter: the button and its divider are hidden, the category popup
        // is told to drop its filter entry, and screenPopupWindow is never created.
        if (storeType == 1) {
            tvSortScreen.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
            listCategoryWindow.disableSortScreen();
        }else{
            screenPopupWindow = new BrandSortScreenPopupWindow(this,true);
        }
        brandClassList = new ArrayList<>();
        // A category name passed in labels the category button and both popups; without one the
        // label may be set later by getMainClass when classId is 3.
        if (className!=null){
            tvSortCategory.setText(className);
            listCategoryWindow.setSortCategoryText(className);
            if (null != screenPopupWindow) {
                screenPopupWindow.setSortCategoryText(className);
            }
        }
        etSearchShop.setOnEditorActionListener(this);
        etSearchShop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text; INVISIBLE keeps its space in the
                // row, so the box doesn't resize.
                if (s.length() > 0) {
                    ivDeleteText.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // With classId 3 the soft keyboard is toggled and the box focused so the user can type at
        // once; with any other category the keyboard is left as it was.
        if (classId == 3) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            etSearchShop.requestFocus();
        }

        sortAdapter = new BrandShopSortAdapter(this, storeType);
        rvShop.setAdapter(sortAdapter);
        rvShop.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off, which is why onRefresh is empty; only load-more at the bottom
        // triggers requests here.
        rvShop.setPullRefreshEnabled(false);
        rvShop.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // With 20 rows shown, the next request starts at offset 20, and the keyword and
                // order of the first page are kept.
                offset = sortAdapter.getItemCount();
                if (storeType == 0) {
                    getBrandList(true);
                } else {
                    getPersonalStore(true);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The three requests run independently with no order among them; brand names are fetched
        // only for storeType 0 because only then does screenPopupWindow exist to receive them.
        getStoreList();
        getMainClass();
        if(storeType == 0) {
            getBrandNameList();
        }
    }

    private void getStoreList() {
        // Resetting offset makes the reply replace the list through setItems rather than append to
        // it.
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
                        // A null or empty reply leaves the popup's left pane and the category
                        // label untouched.
                        if (brandClassList == null || brandClassList.size() == 0) {
                            return;
                        }
                        listCategoryWindow.setLeftItems(brandClassList, classPosition);
                        if (classId == 3) {
                            SpannableString spannableString = new SpannableString(getString(R.string.format_brand_class));
                            // Characters from index 4 to the end are drawn at 10 dip while the
                            // first four keep the view's size; the string must have at least four
                            // characters for this span to be valid.
                            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvSortCategory.setText(spannableString);
                            listCategoryWindow.setSortCategoryText(spannableString);
                            if (null != screenPopupWindow) {
                                screenPopupWindow.setSortCategoryText(spannableString);
                            }
                        }
                    }
                });
    }


    private void getBrandNameList() {
        Common.REQUESTAPI.getBrandNameList(areaId)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<BrandName>>() {
                    @Override
                    public void onHandleSuccess(List<BrandName> brandNames) {
                        // screenPopupWindow is non-null here because loadData calls this only when
                        // storeType is 0.
                        screenPopupWindow.setBrandNameList(brandNames);
                    }
                });
    }

    private void getBrandList(final boolean isLoadMore) {
        // "3" is sent as the order when praise sort is on; null means no explicit order. A
        // load-more keeps the order and keyword of the list shown.
        if (!isLoadMore) {
            orderBy = tvPraiseSort.isSelected() ? AppConstants.LIST_ORDER_BY_RATE : null;
            searchName = etSearchShop.getText().toString();
        }
        Common.REQUESTAPI.getBrandList(areaId, brandId, classId, orderBy, searchName, offset, cnt)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<Brand>>() {
                    @Override
                    public void onHandleSuccess(List<Brand> list) {
                        if (list.size() == 0) {
                            // An empty load-more page leaves the shown rows as they are; only an
                            // empty first page swaps in the empty view.
                            if (!isLoadMore) {
                                llEmpty.setVisibility(View.VISIBLE);
                                rvShop.setVisibility(View.GONE);
                            }
                        } else {
                            llEmpty.setVisibility(View.GONE);
                            rvShop.setVisibility(View.VISIBLE);
                            // A full page keeps load-more on, while a short one, such as 7 rows
                            // when cnt is 10, turns it off since no further rows are expected.
                            rvShop.setLoadingMoreEnabled(list.size() == cnt);
                            // A first page replaces the adapter's rows; a load-more page appends
                            // after them.
                            if (!isLoadMore) {
                                sortAdapter.setItems(list);
                            } else {
                                sortAdapter.addItems(list);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Ends XRecyclerView's loading footer after every request, whether it was
                        // a first page or a load-more.
                        rvShop.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any failure, load-more included, hides the list and shows the empty
                        // view, so rows already loaded disappear too.
                        rvShop.loadMoreComplete();
                        llEmpty.setVisibility(View.VISIBLE);
                        rvShop.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Same flow as getBrandList, but the request sends no brandId, so tag choices don't narrow
     * this list.
     */
    private void getPersonalStore(final boolean isLoadMore) {
        if (!isLoadMore) {
            orderBy = tvPraiseSort.isSelected() ? AppConstants.LIST_ORDER_BY_RATE : null;
            searchName = etSearchShop.getText().toString();
        }
        Common.REQUESTAPI.getPersonalStoreList(areaId, classId, orderBy, searchName, offset, cnt)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<Brand>>() {
                    @Override
                    public void onHandleSuccess(List<Brand> list) {
                        if (list.size() == 0) {
                            if (!isLoadMore) {
                                llEmpty.setVisibility(View.VISIBLE);
                                rvShop.setVisibility(View.GONE);
                            }
                        } else {
                            llEmpty.setVisibility(View.GONE);
                            rvShop.setVisibility(View.VISIBLE);
                            rvShop.setLoadingMoreEnabled(list.size() == cnt);
                            if (!isLoadMore) {
                                sortAdapter.setItems(list);
                            } else {
                                sortAdapter.addItems(list);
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
                        llEmpty.setVisibility(View.VISIBLE);
                        rvShop.setVisibility(View.GONE);
                    }
                });
    }

    @OnClick({R.id.iv_delete_text, R.id.tv_sort_category, R.id.tv_praise_sort, R.id.tv_sort_screen, R.id.et_search_shop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_text:
                // setText fires the watcher, which makes the icon INVISIBLE, and the next line
                // then leaves it GONE; the list is not reloaded until the user searches.
                etSearchShop.setText("");
                ivDeleteText.setVisibility(View.GONE);
                break;
            case R.id.tv_sort_category:
                OnCategorySortClick();
                break;
            case R.id.tv_praise_sort:
                onPraiseSortClick();
                break;
            case R.id.tv_sort_screen:
                onScreenSortClick();
                break;
            case R.id.et_search_shop:
                // Tapping the search box closes an open popup so the user can type straight away.
                if (currentWindow != null && currentWindow.isShowing()) {
                    currentWindow.dismiss();
                    currentWindow = null;
                }
                break;
            default:
                break;
        }
    }

    public void onScreenSortClick() {
        showPopup(screenPopupWindow, tvSortScreen);
    }

    public void OnCategorySortClick() {
        showPopup(listCategoryWindow, tvSortCategory);
    }

    public void onPraiseSortClick() {
        if (currentWindow != null && currentWindow.isShowing()) {
            currentWindow.dismiss();
            currentWindow = null;
        }
        // Flipping the toggle and reloading from offset 0 makes the first page come back in rate
        // order when selected and in default order when not.
        tvPraiseSort.setSelected(!tvPraiseSort.isSelected());
        getStoreList();
    }

    private void showPopup(PopupWindow popupWindow, TextView selectedText) {
        hideSoftInput(selectedText.getWindowToken());
        // The pressed button is marked selected and the praise toggle cleared without a reload, so
        // the rate order is dropped only at the next first-page request.
        selectedText.setSelected(true);
        tvPraiseSort.setSelected(false);
        // A different open popup is closed first so only one shows; pressing the same button again
        // falls through to the toggle branch below.
        if (currentWindow != null && currentWindow.isShowing() && currentWindow != popupWindow) {
            currentWindow.dismiss();
            currentWindow = null;
        }
        if (popupWindow.isShowing()) {
            // A second tap on the same button closes its popup; currentWindow keeps pointing at
            // it, but every later check also tests isShowing().
            popupWindow.dismiss();
        } else {
            // Both popups get the keyword typed so far, even if Search was never pressed.
            String shopName = etSearchShop.getText().toString();
            listCategoryWindow.setSearchName(shopName);
            if (null != screenPopupWindow) {
                screenPopupWindow.setSearchName(shopName);
            }
            // Shown at the bottom of the window that holds the search box.
            popupWindow.showAtLocation(etSearchShop, Gravity.BOTTOM, 0, 0);
            currentWindow = popupWindow;
        }
    }

    private void hideSoftInput(IBinder token) {
        // The token is null when the view isn't attached to a window; then nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event counts, not key repeats, and it is consumed when it closes a
        // popup; otherwise Back behaves as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currentWindow != null && currentWindow.isShowing()) {
                currentWindow.dismiss();
                currentWindow = null;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrandLeftCategoryClick(BrandLeftCategoryClickEvent event) {
        final BrandClass brandClass = event.getBrandClass();
        // A left-pane pick loads that class's sub-classes into the right pane.
        Common.REQUESTAPI.getStoreSubClass(brandClass.getUid())
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<BrandClass>>() {
                    @Override
                    public void onHandleSuccess(List<BrandClass> brandClassList) {
                        listCategoryWindow.setRightItems(brandClassList);
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // On a server error code or a failed request, the right pane shows the
                        // picked left class alone, so the user can still select it.
                        brandClassList.clear();
                        brandClassList.add(brandClass);
                        listCategoryWindow.setRightItems(brandClassList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        brandClassList.clear();
                        brandClassList.add(brandClass);
                        listCategoryWindow.setRightItems(brandClassList);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrandRightCategoryClick(BrandRightCategoryClickEvent event) {
        if (currentWindow != null && currentWindow.isShowing()) {
            currentWindow.dismiss();
            currentWindow = null;
        }
        // The picked class replaces classId, is shown as the label on the button and in both
        // popups, and the list reloads from offset 0.
        classId = event.getClassUid();
        String categoryName = event.getClassName();
        tvSortCategory.setText(categoryName);
        listCategoryWindow.setSortCategoryText(categoryName);
        if (null != screenPopupWindow) {
            screenPopupWindow.setSortCategoryText(categoryName);
        }
        getStoreList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrandTagClickEvent(BrandTagClickEvent event){
        // The tag replaces brandId and the list reloads, but only getBrandList passes brandId on.
        brandId = event.getBrandId();
        getStoreList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means category and tag events are
        // handled only while this screen is in the foreground; the two calls must stay balanced,
        // as EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Search action reloads, yet returning true consumes every editor action, so the
        // keyboard's default handling never runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getStoreList();
        }
        return true;
    }
}
