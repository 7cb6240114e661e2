/*
 * Builds a two-level product category screen: a vertical list of main categories on the left, a
 * three-column grid of subcategories, and a three-column grid of recommended brands. lazyLoad
 * opens a progress dialog and requests the main list through BasePresent, and the replies come
 * back through showResult or showError. Those methods choose a handler by comparing the reply URL
 * with the main-list URL or with the most recently built subcategory URL. A successful main list
 * registers item clicks and loads the first category, and each subcategory reply refills both
 * grids. The three lists are given to their adapters once and afterwards only cleared and refilled
 * in place before each notify.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.ProductSortBean;
import com.braritra.jxj.bean.RecommendBrandBean;
import com.braritra.jxj.bean.SortLeftBean;
import com.braritra.jxj.bean.SortRightBean;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.home.adapter.BrandShopAdapter;
import com.braritra.jxj.home.adapter.SortLeftAdapter;
import com.braritra.jxj.home.adapter.SortProductAdapter;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.widget.DrawableCenterEditView;
import com.braritra.jxj.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeSortFragment extends AppFragment implements View.OnClickListener, BaseView {

    private SortLeftAdapter sortLeftAdapter;
    private RecyclerView rv_sortleft;
    /**
     * Given to SortLeftAdapter in initViews; click positions index straight into this list, so it
     * must hold exactly what the adapter shows.
     */
    private List<SortLeftBean> sortleftList = new ArrayList<SortLeftBean>();

    private RecyclerView rv_center;
    private SortProductAdapter sortProductAdapter;
    private List<ProductSortBean> productSortList = new ArrayList<>();

    private RecyclerView rv_brand;
    private BrandShopAdapter brandShopAdapter;
    private List<RecommendBrandBean> recommendBrandList = new ArrayList<>();

    private BasePresent basePresent;
    private ProgressDialog dialog;
    private DrawableCenterEditView et_search;
    private TextView tv_brand;
    private RoundedImageView riv_top;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_sort);
        // basePresent has to exist before any request, because getSortLeftData and getDefaultData
        // both call it.
        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(getActivity(), this);
    }

    @Override
    protected void initViews() {
        dialog = new ProgressDialog(getActivity());
        rv_sortleft = (RecyclerView) findView(R.id.rv_sort);
        rv_center = (RecyclerView) findView(R.id.rv_center);
        rv_brand = (RecyclerView) findView(R.id.rv_brand);
        tv_brand = (TextView) findView(R.id.tv_brand);
        riv_top = (RoundedImageView) findView(R.id.riv_top);
        et_search = (DrawableCenterEditView) findView(R.id.et_search);
        // The brand heading starts hidden and becomes visible only when a subcategory reply
        // carries recommended brands.
        tv_brand.setVisibility(View.GONE);
        sortLeftAdapter = new SortLeftAdapter(getActivity(), sortleftList);
        rv_sortleft.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_sortleft.setAdapter(sortLeftAdapter);

        sortProductAdapter = new SortProductAdapter(getActivity(), productSortList);
        // Vertical scrolling is turned off, so the grid does not scroll on its own; with three
        // columns, seven subcategories lay out as rows of 3, 3 and 1.
        rv_center.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv_center.setAdapter(sortProductAdapter);

        brandShopAdapter = new BrandShopAdapter(getActivity(), recommendBrandList);
        rv_brand.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv_brand.setAdapter(brandShopAdapter);
        initEvent();
    }

    private void initEvent() {
        et_search.setOnClickListener(this);
    }

    @Override
    protected void reload() {
        super.reload();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        showDialog("加载中...");
        getSortLeftData();
        // The fragment is flagged as loaded as soon as the request is sent, before any reply
        // arrives.
        this.setmHasLoadedOnce(true);
    }

    private void getSortLeftData() {
        final String url = AppHelper.getUrl("/product/mainClassList");
        basePresent.doGet(url, "CACHE_SORTLEFT");
    }

    private void ShowSortLeftData(String s) {

        BaseResponseBean<List<SortLeftBean>> entity = AppHelper.getSortLeft(s);

        // On failure the dialog is closed and the server message, if the reply was readable, is
        // shown.
        if (Helper.isNotEmpty(entity) && entity.isSuccess()) {
            sortleftList.clear();
            sortleftList.addAll(entity.getData());
            sortLeftAdapter.notifyDataSetChanged();
            // The listener is set again on every successful reply, replacing the earlier one; a
            // click marks that row checked, reopens the dialog and requests that category's
            // subcategories.
            sortLeftAdapter.setOnItemClickListener(new SortLeftAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    sortLeftAdapter.setCheck(position);
                    showDialog("加载中...");
                    getDefaultData(sortleftList.get(position).getUid());
                }
            });
            // The first main category is loaded by default. An empty but successful list only
            // closes the dialog.
            if (!sortleftList.isEmpty()) {
                getDefaultData(sortleftList.get(0).getUid());
            } else {
                dialogDismiss();
            }
        } else {
            dialogDismiss();
            if (Helper.isNotNull(entity)) {
                ToastHelper.showToast(entity.getMessage());
            }
        }
    }

    /**
     * Holds the URL of the latest subcategory request. Suppose category 5 is clicked and then
     * category 8: this field now holds category 8's URL, so a late reply for category 5 no longer
     * matches and is dropped by showResult and showError.
     */
    private String sortrighturl;

    private void getDefaultData(int defaultuid) {
        String topurl = AppHelper.getUrl("/product/subClassList");
        Map<String, String> params = new HashMap<String, String>();
        params.put("areaId", CommonMethod.getAreaId());
        // The int id is turned into a string by concatenation, so 12 becomes "12".
        params.put("productClassId", "" + defaultuid);
        sortrighturl = AppHelper.getUrlParams(topurl, params);
        basePresent.doGet(sortrighturl, "CACHE_SORTRIGHT");
    }

    private SortRightBean sortRightBean;

    private void ShowSortRightData(String s) {
        BaseResponseBean<SortRightBean> entity = AppHelper.getSortRight(s);
        if (Helper.isNotEmpty(entity) && entity.isSuccess()) {
            // The dialog is closed as soon as the reply is known to be successful, before its
            // contents are checked.
            dialogDismiss();
            sortRightBean = entity.getData();

            if (Helper.isNotNull(sortRightBean)) {
                // An empty product-class list clears the grid, and the brand section below is
                // likewise cleared on empty.
                if (Helper.isNotEmpty(sortRightBean.getProductClassList())) {
                    productSortList.clear();
                    productSortList.addAll(sortRightBean.getProductClassList());
                    sortProductAdapter.notifyDataSetChanged();
                } else {
                    productSortList.clear();
                    sortProductAdapter.notifyDataSetChanged();
                }

                if (Helper.isNotEmpty(sortRightBean.getBrandClassRecommendList())) {
                    tv_brand.setVisibility(View.VISIBLE);
                    recommendBrandList.clear();
                    recommendBrandList.addAll(sortRightBean.getBrandClassRecommendList());

                    brandShopAdapter.notifyDataSetChanged();
                } else {
                    tv_brand.setVisibility(View.GONE);
                    recommendBrandList.clear();
                    brandShopAdapter.notifyDataSetChanged();
                }
            } else {
                // A successful reply with no data clears both grids and hides the brand heading.
                productSortList.clear();
                sortProductAdapter.notifyDataSetChanged();
                tv_brand.setVisibility(View.GONE);
                recommendBrandList.clear();
                brandShopAdapter.notifyDataSetChanged();
            }
        } else {
            // A failed or unreadable reply clears both grids but leaves the brand heading visible
            // or hidden as it already was.
            dialogDismiss();
            productSortList.clear();
            sortProductAdapter.notifyDataSetChanged();
            recommendBrandList.clear();
            brandShopAdapter.notifyDataSetChanged();
            if (Helper.isNotNull(entity)) {
                ToastHelper.showToast(entity.getMessage());
            }
        }
    }

    @Override
    public void showResult(String url, String s) {
        // The result is routed purely by URL equality, so a URL that matches neither request is
        // ignored.
        if (url.equals(AppHelper.getUrl("/product/mainClassList"))) {
            ShowSortLeftData(s);
        } else if (url.equals(sortrighturl)) {
            ShowSortRightData(s);
        }
    }

    @Override
    public void showNoData() {
    }

    @Override
    public void showError(String url) {
        // A failed main-list request only closes the dialog and shows the toast; the left list
        // keeps whatever it held before.
        if (url.equals(AppHelper.getUrl("/product/mainClassList"))) {
            dialogDismiss();
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        } else if (url.equals(sortrighturl)) {
            dialogDismiss();
            productSortList.clear();
            sortProductAdapter.notifyDataSetChanged();
            recommendBrandList.clear();
            brandShopAdapter.notifyDataSetChanged();
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        }
    }

    public void showDialog(String message) {
        // While the dialog is already showing, the call does nothing, so the message text is not
        // updated.
        if (dialog != null && !dialog.isShowing()) {
            dialog.setMessage(message);
            dialog.show();
        }
    }

    /**
     * This Handler is created without a Looper argument, so it is bound to the thread that creates
     * the fragment; a message with what 2 dismisses the dialog on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    dialog.dismiss();
                    break;
            }
        }
    };

    public void dialogDismiss() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message is sent from a new thread but handled on the handler's thread,
                // closing the dialog about 500 ms later; each call queues its own dismiss.
                handler.sendEmptyMessageDelayed(2, 500);
            }
        }).start();
    }

    @Override
    public void onGlobalErrorClick() {
    }

    @Override
    public void onGlobalNoDataClick() {
    }

    @Override
    public void onClick(View v) {
        // Only the search field is handled: tapping it opens SearchActivity through
        // NavigationHelper with null as the extras argument.
        switch (v.getId()) {
            case R.id.et_search:
                NavigationHelper.slideActivity(getActivity(), SearchActivity.class, null, false);
                break;
        }
    }
}
