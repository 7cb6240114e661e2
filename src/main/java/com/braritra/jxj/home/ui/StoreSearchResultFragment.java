/*
 * Shows one page of products at a time from the "/product/productList" endpoint in a two-column
 * grid, for a store or reseller search. The search is scoped by a group id, or by a product name
 * when no group id was passed. Three tabs (combined, sales, price) pick the sort order. Every
 * request goes through BasePresent.doPost with the same URL, and every response comes back through
 * showResult or showError. The selected state of tv_total, tv_sale, tv_price and iv_top is the
 * shared state that pull-to-refresh and load-more read to repeat the current sort. Paging uses the
 * current list size as the offset, with 8 items per page.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.Filter;
import com.braritra.jxj.bean.FilterBean;
import com.braritra.jxj.bean.ProductBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.home.adapter.GuessLikeAdapter;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.widget.LoadMoreView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城搜索(综合、销量、价格排序，)
 */
public class StoreSearchResultFragment extends AppFragment implements View.OnClickListener, BaseView {

    /**
     * Stays 0 when no "resellerId" argument was given; any non-zero value makes requests filter by
     * reseller instead of by soloStoreId.
     */
    private long resellerId;
    private long soloStoreId;
    /**
     * Defaults to -1 when the argument is missing, which sends every request down the name-search
     * branch; 0 means no group filter and a positive value is sent as the group id.
     */
    private long groupid;
    /**
     * Used only when groupid is negative; if it is null or empty there, no request is posted at
     * all.
     */
    private String productname;

    private RelativeLayout rl_total;//综合
    private RelativeLayout rl_sale;//销量
    private RelativeLayout rl_price;//价格
    private LinearLayout ll_shop;//商品列表
    private RelativeLayout rl_empty;//空白提示列表

    private TextView tv_total;
    private TextView tv_sale;
    private TextView tv_price;

    private View v_total;
    private View v_sale;
    private View v_price;

    private ImageView iv_top;
    private ImageView iv_down;

    /**
     * Backed by productList, which the adapter shares by reference, so every change to the list
     * must be followed by notifyDataSetChanged for the grid to match.
     */
    private RecyclerView rv_shop;
    private GuessLikeAdapter guessLikeAdapter;
    private List<ProductBean> productList = new ArrayList<>();

    private TwinklingRefreshLayout refreshLayout;
    /**
     * True after a pull-to-refresh and false after a load-more; showProductListResult shows the
     * empty view for an empty page only while this is true.
     */
    private boolean isloadmore = true;

    private BasePresent basePresent;
    private ProgressDialog dialog;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; dialogDismiss relies on this to close the dialog from a background
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // 2 is the only message code this handler acts on, and only dialogDismiss
                    // sends it.
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_store_searchresult);
        initUtil();
        initializationData();
    }

    /**
     * 初始化请求数据方法类
     */
    private void initUtil() {
        // Created first because every request method calls basePresent.doPost, and this fragment
        // is passed in as the BaseView that receives showResult and showError.
        basePresent = new BasePresent(getActivity(), this);
    }

    /**
     * 获得参数
     */
    @Override
    protected void getParams() {
        super.getParams();
        // Without arguments, all ids keep their field defaults: groupid 0, so the search covers
        // every group in store 0.
        if (Helper.isNotNull(getArguments())) {
            // With arguments present but no "groupid" key, the result is -1 and the fragment falls
            // back to searching by productname.
            groupid = getArguments().getLong("groupid", -1);//无效值为-1，全部为0
            resellerId = getArguments().getLong("resellerId", 0);//分销商搜索
            soloStoreId = getArguments().getLong("storeId", 0);//门店搜索
            productname = getArguments().getString("storecontent", null);//搜索内容
        }
    }

    @Override
    protected void initViews() {
        // The dialog must exist before any request runs, because showDialog and the handler both
        // use it.
        dialog = new ProgressDialog(getActivity());
        rl_total = (RelativeLayout) findView(R.id.rl_total);
        rl_sale = (RelativeLayout) findView(R.id.rl_sale);
        rl_price = (RelativeLayout) findView(R.id.rl_price);
        ll_shop = (LinearLayout) findView(R.id.ll_shop);
        rl_empty = (RelativeLayout) findView(R.id.rl_empty);
        tv_total = (TextView) findView(R.id.tv_total);
        tv_sale = (TextView) findView(R.id.tv_sale);
        tv_price = (TextView) findView(R.id.tv_price);
        v_total = findView(R.id.v_total);
        v_sale = findView(R.id.v_sale);
        v_price = findView(R.id.v_price);
        iv_top = (ImageView) findView(R.id.iv_top);
        iv_down = (ImageView) findView(R.id.iv_down);

        rv_shop = (RecyclerView) findView(R.id.rv_shop);
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refreshLayout);

        // Starts with the combined tab selected, so refresh and load-more default to
        // getProductListRequest.
        showSelectTab(tv_total, v_total);
        ll_shop.setVisibility(View.VISIBLE);
        rl_empty.setVisibility(View.GONE);
        guessLikeAdapter = new GuessLikeAdapter(getActivity(), productList);
        // Two columns, so one 8-item page fills four rows.
        rv_shop.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_shop.setAdapter(guessLikeAdapter);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.iv_refresh_arrow);
        headerView.setTextColor(0xff745d5c);
        LoadMoreView botttomView = new LoadMoreView(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(botttomView);
        refreshLayout.setEnableOverScroll(false);
        // Both callbacks wait 1000 ms, then read which tab is selected to pick the request, so the
        // refreshed or extended list keeps the current sort.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared before the first-page request, so the response fills
                        // an empty list and does not add to the old one.
                        productList.clear();
                        guessLikeAdapter.notifyDataSetChanged();
                        isloadmore = true;
                        // For the price tab, iv_top decides the direction; when it is not
                        // selected, low-to-high is requested.
                        if (tv_total.isSelected()) {// 根据选中的标签判定排序方式
                            getProductListRequest(0);//综合排序
                        } else if (tv_sale.isSelected()) {
                            getOrderBySaleRequest(0);//销量排序
                        } else if (tv_price.isSelected()) {
                            if (iv_top.isSelected()) {
                                getOrderByPriceTopRequest(0);//价格高低排序
                            } else {
                                getOrderByPriceDownRequest(0);//价格低高排序
                            }
                        }
                        // Called right after the request is posted, not when the response arrives,
                        // so the header closes before new data shows.
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Marks this as a follow-up page, so an empty response leaves the existing
                        // grid visible and does not switch to the empty view.
                        isloadmore = false;
                        if (tv_total.isSelected()) {// 根据选中的标签判定排序方式
                            // The offset is the number of items already loaded: after two full
                            // pages of 8 the next request asks from offset 16.
                            getProductListRequest(productList.size());//综合排序
                        } else if (tv_sale.isSelected()) {
                            getOrderBySaleRequest(productList.size());//销量排序
                        } else if (tv_price.isSelected()) {
                            if (iv_top.isSelected()) {
                                getOrderByPriceTopRequest(productList.size());//价格高低排序
                            } else {
                                getOrderByPriceDownRequest(productList.size());//价格低高排序
                            }
                        }
                        // Like finishRefreshing above, this closes the footer as soon as the
                        // request is sent.
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

        rl_total.setOnClickListener(this);
        rl_sale.setOnClickListener(this);
        rl_price.setOnClickListener(this);

    }

    @Override
    protected void reload() {
        super.reload();
        // Loads the first page in combined order whatever tab is shown, with the loading dialog
        // covering the wait.
        showDialog("加载中...");
        getProductListRequest(0);
    }

    /**
     * 获取产品列表
     */
    public void getProductListRequest(int offset) {
        // Uses the group filter for 0 and above; for 0 no group id is set, so the server is asked
        // for all groups.
        if (groupid >= 0) {//能找到二级分类按分类id搜索
            String url = AppHelper.getUrl("/product/productList");// 全部产品列表
            FilterBean filterBean = new FilterBean();
            Filter filter = new Filter();
            if (groupid != 0) {
                filter.setGroupId(groupid);//全部为0
            }
            // Store and reseller filters are exclusive: a non-zero resellerId always wins, even
            // when a store id was also passed.
            if (resellerId == 0) {//门店搜索
                filter.setStoreId(soloStoreId);
            } else {//分销商搜索
                filter.setResellerId(resellerId);
            }
            filter.setOrderBy(AppConstants.LIST_ORDER_BY_WEIGHTING);// 排序方式：0=综合；1=销量；6=价格从高到低；7=价格从低到高
            // Page size; load-more depends on it only through productList.size(), so changing it
            // here alone is enough for this method.
            filter.setCnt(8);// 每次返回的产品数量
            filter.setOffset(offset);
            filterBean.setFilter(filter);
            // The area id is parsed from a string, so a non-numeric value makes Integer.parseInt
            // throw NumberFormatException before anything is posted.
            filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
            // Every sort method posts to this URL with the tag "PRODUCT_LIST", so all their
            // responses end up in showProductListResult.
            basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
        } else {//未找到二级分类，按产品名称搜索
            // Without a group id or a product name, nothing is sent, and the loading dialog shown
            // by the caller is not dismissed by any response.
            if (Helper.isNotEmpty(productname)) {
                String url = AppHelper.getUrl("/product/productList");// 全部产品列表
                FilterBean filterBean = new FilterBean();
                Filter filter = new Filter();
                filter.setName(productname);
                if (resellerId == 0) {//门店搜索
                    filter.setStoreId(soloStoreId);
                } else {//分销商搜索
                    filter.setResellerId(resellerId);
                }
                filter.setOrderBy(AppConstants.LIST_ORDER_BY_WEIGHTING);// 排序方式：0=综合；1=销量；6=价格从高到低；7=价格从低到高
                filter.setCnt(8);// 每次返回的产品数量
                filter.setOffset(offset);
                filterBean.setFilter(filter);
                filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
                basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
            }
        }
    }

    /**
     * 商品列表结果
     *
     * @param result
     */
    private void showProductListResult(String result) {
        // A null entity or a failed one goes to the else branch, which shows the server message
        // only when an entity exists.
        BaseResponseBean<List<ProductBean>> entity = AppHelper.getProductList(result);
        if (Helper.isNotEmpty(entity) && entity.isSuccess()) {// 获取成功
            dialogDismiss();
            List<ProductBean> list = entity.getData();
            // For example, a refresh that returns 0 items hides the grid and shows the empty view,
            // while a load-more that returns 0 items falls to the else branch and appends nothing.
            if (list.size() == 0 && isloadmore) {//第一次请求数据为空，提示显示
                rv_shop.setVisibility(View.GONE);
                rl_empty.setVisibility(View.VISIBLE);
            } else {
                rl_empty.setVisibility(View.GONE);
                rv_shop.setVisibility(View.VISIBLE);
                // Inserting at index size() appends, so pages stay in request order.
                productList.addAll(productList.size(), list);
                guessLikeAdapter.notifyDataSetChanged();//刷新显示列表
            }
        } else {// 获取失败
            dialogDismiss();
            if (entity != null) {
                ToastHelper.showToast(entity.getMessage());
            }
        }
    }

    /**
     * 产品列表结果（销量优先）
     */
    private void getOrderBySaleRequest(int offset) {
        // Same request shape as getProductListRequest; only the order-by value differs.
        if (groupid >= 0) {//能找到二级分类按分类id搜索
            String url = AppHelper.getUrl("/product/productList");// 全部产品列表
            FilterBean filterBean = new FilterBean();
            Filter filter = new Filter();
            if (groupid != 0) {
                filter.setGroupId(groupid);
            }
            if (resellerId == 0) {//门店搜索
                filter.setStoreId(soloStoreId);
            } else {//分销商搜索
                filter.setResellerId(resellerId);
            }
            filter.setOrderBy(AppConstants.LIST_ORDER_BY_SALES);// 排序方式：0=综合；1=销量；6=价格从高到低；7=价格从低到高
            filter.setCnt(8);// 每次返回的产品数量
            filter.setOffset(offset);
            filterBean.setFilter(filter);
            filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
            basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
        } else {//未找到二级分类，按产品名称搜索
            if (Helper.isNotEmpty(productname)) {
                String url = AppHelper.getUrl("/product/productList");// 全部产品列表
                FilterBean filterBean = new FilterBean();
                Filter filter = new Filter();
                filter.setName(productname);
                if (resellerId == 0) {//门店搜索
                    filter.setStoreId(soloStoreId);
                } else {//分销商搜索
                    filter.setResellerId(resellerId);
                }
                filter.setOrderBy(AppConstants.LIST_ORDER_BY_SALES);// 排序方式：0=综合；1=销量；6=价格从高到低；7=价格从低到高
                filter.setCnt(8);// 每次返回的产品数量
                filter.setOffset(offset);
                filterBean.setFilter(filter);
                filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
                basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
            }
        }
    }

    /**
     * 产品列表结果（价格高到低）
     */
    private void getOrderByPriceTopRequest(int offset) {
        // Same request shape again, with order-by "6" for price from high to low.
        if (groupid >= 0) {//能找到二级分类按分类id搜索
            String url = AppHelper.getUrl("/product/productList");// 全部产品列表
            FilterBean filterBean = new FilterBean();
            Filter filter = new Filter();
            if (groupid != 0) {
                filter.setGroupId(groupid);
            }
            if (resellerId == 0) {//门店搜索
                filter.setStoreId(soloStoreId);
            } else {//分销商搜索
                filter.setResellerId(resellerId);
            }
            filter.setOrderBy("6");// 排序方式：0=综合；1=销量；6=价格从高到低；7=价格从低到高
            filter.setCnt(8);// 每次返回的产品数量
            filter.setOffset(offset);
            filterBean.setFilter(filter);
            filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
            basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
        } else {//未找到二级分类，按产品名称搜索
            if (Helper.isNotEmpty(productname)) {
                String url = AppHelper.getUrl("/product/productList");// 全部产品列表
                FilterBean filterBean = new FilterBean();
                Filter filter = new Filter();
                filter.setName(productname);
                if (resellerId == 0) {//门店搜索
                    filter.setStoreId(soloStoreId);
                } else {//分销商搜索
                    filter.setResellerId(resellerId);
                }
                filter.setOrderBy("6");// 排序方式：0=综合；1=销量；6=价格从高到低；7=价格从低到高
                filter.setCnt(8);// 每次返回的产品数量
                filter.setOffset(offset);
                filterBean.setFilter(filter);
                filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
                basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
            }
        }
    }

    /**
     * 产品列表结果（价格低到高）
     */
    private void getOrderByPriceDownRequest(int offset) {
        // Same request shape, with order-by "7" for price from low to high.
        if (groupid >= 0) {//能找到二级分类按分类id搜索
            String url = AppHelper.getUrl("/product/productList");// 全部产品列表
            FilterBean filterBean = new FilterBean();
            Filter filter = new Filter();
            if (groupid != 0) {
                filter.setGroupId(groupid);
            }
            if (resellerId == 0) {//门店搜索
                filter.setStoreId(soloStoreId);
            } else {//分销商搜索
                filter.setResellerId(resellerId);
            }
            filter.setOrderBy("7");// 排序方式：0=综合；1=销量；6=价格从高到低；7=价格从低到高
            filter.setCnt(8);// 每次返回的产品数量
            filter.setOffset(offset);
            filterBean.setFilter(filter);
            filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
            basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
        } else {//未找到二级分类，按产品名称搜索
            if (Helper.isNotEmpty(productname)) {
                String url = AppHelper.getUrl("/product/productList");// 全部产品列表
                FilterBean filterBean = new FilterBean();
                Filter filter = new Filter();
                filter.setName(productname);
                if (resellerId == 0) {//门店搜索
                    filter.setStoreId(soloStoreId);
                } else {//分销商搜索
                    filter.setResellerId(resellerId);
                }
                filter.setOrderBy("7");// 排序方式：0=综合；1=销量；6=价格从高到低；7=价格从低到高
                filter.setCnt(8);// 每次返回的产品数量
                filter.setOffset(offset);
                filterBean.setFilter(filter);
                filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
                basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
            }
        }
    }

    /*
     * 显示加载中的dialog
     */
    public void showDialog(String message) {
        // The same ProgressDialog instance is reused for every request; a second call only updates
        // its message.
        dialog.setMessage(message);
        dialog.show();
    }

    /*
     *通过handler关闭dialog
     */
    public void dialogDismiss() {
        // The dismiss is posted through the handler, so it runs on the handler's thread even when
        // this is called from a callback on another thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    @Override
    public void showResult(String url, String result) {
        // Responses from any other URL are ignored.
        if (url.equals(AppHelper.getUrl("/product/productList"))) {//获取数据的url地址
            showProductListResult(result);//显示商品列表结果
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        // On failure the whole list is cleared, even when only a load-more page failed, and the
        // empty view replaces the grid.
        if (url.equals(AppHelper.getUrl("/product/productList"))) {//获取数据的url地址
            dialogDismiss();
            productList.clear();
            guessLikeAdapter.notifyDataSetChanged();
            rl_empty.setVisibility(View.VISIBLE);
            rv_shop.setVisibility(View.GONE);
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        }
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    @Override
    public void onClick(View v) {
        // Each tab click clears the list and requests offset 0 with a loading dialog, so switching
        // sort always starts from the first page.
        switch (v.getId()) {
            case R.id.rl_total://综合
                showSelectTab(tv_total, v_total);
                // Clearing both arrows means a later price click starts at low-to-high.
                iv_down.setSelected(false);
                iv_top.setSelected(false);
                showDialog("加载中...");
                productList.clear();
                guessLikeAdapter.notifyDataSetChanged();
                getProductListRequest(0);//综合排序
                break;
            case R.id.rl_sale://销量
                showSelectTab(tv_sale, v_sale);
                iv_down.setSelected(false);
                iv_top.setSelected(false);
                showDialog("加载中...");
                productList.clear();
                guessLikeAdapter.notifyDataSetChanged();
                getOrderBySaleRequest(0);//销量排序
                break;
            case R.id.rl_price://价格
                // This marks tv_price selected before the check below, so that check is decided by
                // iv_down alone.
                showSelectTab(tv_price, v_price);
                // Repeated price clicks toggle the order: first click low-to-high, second
                // high-to-low, third low-to-high again.
                if (tv_price.isSelected() && iv_down.isSelected()) {// 如果价格选中并且当前是低到高，切换为高到低
                    iv_down.setSelected(false);
                    iv_top.setSelected(true);
                    showDialog("加载中...");
                    productList.clear();
                    guessLikeAdapter.notifyDataSetChanged();
                    getOrderByPriceTopRequest(0);//高到低排序
                } else {
                    // Reached when neither arrow is selected or iv_top is selected, so coming from
                    // another tab always gives low-to-high.
                    iv_down.setSelected(true);
                    iv_top.setSelected(false);
                    showDialog("加载中...");
                    productList.clear();
                    guessLikeAdapter.notifyDataSetChanged();
                    getOrderByPriceDownRequest(0);// 按照低到高排序
                }
                break;
        }
    }

    /**
     * 公共选中方法
     *
     * @param tv_tex
     * @param v_line
     */
    public void showSelectTab(TextView tv_tex, View v_line) {
        // All three labels are deselected and all underlines hidden first, so exactly one tab is
        // selected afterwards; the refresh and load-more callbacks rely on this to find the sort
        // order.
        tv_total.setSelected(false);
        tv_sale.setSelected(false);
        tv_price.setSelected(false);

        v_total.setVisibility(View.GONE);
        v_sale.setVisibility(View.GONE);
        v_price.setVisibility(View.GONE);

        tv_tex.setSelected(true);
        v_line.setVisibility(View.VISIBLE);
    }
}
