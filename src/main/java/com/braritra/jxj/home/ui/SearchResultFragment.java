/*
 * Shows a two-column grid of products for either a category id or a search name passed in the
 * fragment arguments, with four tabs: default, sales, price and filter. Every tab, pull-to-refresh
 * and load-more goes through one of the request builders, which post a filter body to the product
 * list endpoint through the presenter. The presenter calls back into showResult, which appends
 * each page to productList by URL. Tab selection is kept in the selected state of the tab text
 * views and arrows, and that state is read again to decide what refresh and load more fetch. The
 * filter tab builds a popup from the filter list endpoint and applies the choices it receives back
 * as EventBus events.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.braritra.jxj.bean.FilterList;
import com.braritra.jxj.bean.FilterPropertyAttribute;
import com.braritra.jxj.bean.FilterPropertyAttributeList;
import com.braritra.jxj.bean.FilterScreenBrandPropertyListBean;
import com.braritra.jxj.bean.FilterScreenOtherPropertyListBean;
import com.braritra.jxj.bean.FilterScreenOtherSinglePropertyListBean;
import com.braritra.jxj.bean.FilterScreenPropertyBean;
import com.braritra.jxj.bean.ProductBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.home.adapter.GuessLikeAdapter;
import com.braritra.jxj.home.event.RequestFilterEvent;
import com.braritra.jxj.home.event.UpdataFilterEvent;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.widget.LoadMoreView;
import com.braritra.jxj.widget.dialog.FilterPopupWindow;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果商品列表Fragment
 *
 */
public class SearchResultFragment extends AppFragment implements View.OnClickListener, BaseView{

    /**
     * iv_top and iv_down hold the price sort direction; exactly one is selected while the price
     * tab is active, and refresh reads iv_top to choose ascending or descending.
     */
    private ImageView iv_top,iv_down;
    private TextView tv_total,tv_sale,tv_price,tv_screen;
    private View v_total,v_sale,v_price,v_screen;
    private LinearLayout ll_shop;//有商品的列表
    /**
     * rl_empty is shown in place of the grid when a first page comes back empty, the filter is
     * null or the product request fails.
     */
    private RelativeLayout rl_total,rl_sale,rl_price,rl_screen,rl_empty;//综合、销量、价格、筛选
    /**
     * Backing list shared with the adapter; pages are appended to it, and its size is the offset
     * of the next load-more request.
     */
    private List<ProductBean> productList = new ArrayList<>();
    private FilterPopupWindow popupWindow;
    /**
     * Zero means no category was passed, and the name search is used instead; a non-zero id always
     * takes precedence over the name.
     */
    private int classid;//分类id
    private String productname;//商品名称
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView rv_shop;
    private GuessLikeAdapter guessLikeAdapter;
    /**
     * When true, an empty page means nothing matched and shows the empty view; when false, an
     * empty page only leaves the current list as it is.
     */
    private boolean isloadmore = true;//刷新还是加载更多：true刷新；false加载更多
    private BasePresent basePresent;
    /**
     * Last filter state received from the popup through UpdataFilterEvent; when not empty it is
     * given back to a new popup so the filter list is not requested again.
     */
    private List<FilterPropertyAttributeList> selecteddata = new ArrayList<>();
    /**
     * Filter assembled from the latest RequestFilterEvent; it stays null until a filter is first
     * applied, and refresh on the filter tab reuses it.
     */
    private Filter filter;
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_searchresult);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        // Registration lets the two @Subscribe methods receive events from the filter popup; it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The presenter gets this fragment as its view, so responses and errors come back through
        // showResult and showError.
        basePresent = new BasePresent(getActivity(), this);
    }

    @Override
    protected void getParams() {
        super.getParams();
        if (Helper.isNotNull(getArguments())) {
            // Without arguments classid stays 0 and productname null, and then none of the request
            // builders sends anything.
            classid = getArguments().getInt("classid",0);
            productname = getArguments().getString("content",null);
        }
    }

    @Override
    protected void initViews() {
        dialog = new ProgressDialog(getActivity());
        rl_total = (RelativeLayout) findView(R.id.rl_total);
        rl_sale = (RelativeLayout) findView(R.id.rl_sale);
        rl_price = (RelativeLayout) findView(R.id.rl_price);
        rl_screen = (RelativeLayout) findView(R.id.rl_screen);
        ll_shop = (LinearLayout) findView(R.id.ll_shop);
        rl_empty = (RelativeLayout) findView(R.id.rl_empty);
        tv_total = (TextView) findView(R.id.tv_total);
        tv_sale = (TextView) findView(R.id.tv_sale);
        tv_price = (TextView) findView(R.id.tv_price);
        tv_screen = (TextView) findView(R.id.tv_screen);
        v_total = findView(R.id.v_total);
        v_sale = findView(R.id.v_sale);
        v_price = findView(R.id.v_price);
        v_screen = findView(R.id.v_screen);
        iv_top = (ImageView) findView(R.id.iv_top);
        iv_down = (ImageView) findView(R.id.iv_down);
        rv_shop = (RecyclerView) findView(R.id.rv_shop);
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refreshLayout);
        // The default tab is selected first so the refresh and load-more branches below always
        // find one selected tab.
        showSelectTab(tv_total,v_total);
        ll_shop.setVisibility(View.VISIBLE);
        rl_empty.setVisibility(View.GONE);
        guessLikeAdapter = new GuessLikeAdapter(getActivity(),productList);
        rv_shop.setLayoutManager(new GridLayoutManager(getActivity(),2));
        rv_shop.setAdapter(guessLikeAdapter);

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.iv_refresh_arrow);
        headerView.setTextColor(0xff745d5c);
        LoadMoreView botttomView = new LoadMoreView(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(botttomView);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Both callbacks wait one second on a new Handler before requesting; the spinner
                // is closed right after the request call returns, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh empties the list before the request, because the response
                        // handler only appends.
                        productList.clear();
                        guessLikeAdapter.notifyDataSetChanged();
                        isloadmore = true;
                        if (tv_total.isSelected()){
                            // The branch mirrors the tab clicks: the selected text view names the
                            // sort, and on the price tab iv_top picks ascending over descending.
                            getProductListRequest(0);
                        }else if (tv_sale.isSelected()){
                            getOrderBySaleRequest(0);
                        }else if (tv_price.isSelected()){
                            if (iv_top.isSelected()) {
                                getOrderByPriceTopRequest(0);
                            } else {
                                getOrderByPriceDownRequest(0);
                            }
                        }else if (tv_screen.isSelected()){
                            getOrderByFilterRequest(filter,0);
                        }
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load more asks from the current size; with pages of 8, a list of 16
                        // items requests offset 16.
                        isloadmore = false;
                        if (tv_total.isSelected()){
                            getProductListRequest(productList.size());
                        }else if (tv_sale.isSelected()){
                            getOrderBySaleRequest(productList.size());
                        }else if (tv_price.isSelected()){
                            if (iv_top.isSelected()) {
                                getOrderByPriceTopRequest(productList.size());
                            } else {
                                getOrderByPriceDownRequest(productList.size());
                            }
                        }else if (tv_screen.isSelected()){
                            getOrderByFilterRequest(filter,productList.size());
                        }
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

        rl_total.setOnClickListener(this);
        rl_sale.setOnClickListener(this);
        rl_price.setOnClickListener(this);
        rl_screen.setOnClickListener(this);
    }

    @Override
    protected void reload() {
        super.reload();
        // Reloads only the first page of the default sort; the list is not cleared here.
        showDialog("加载中...");
        getProductListRequest(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    /**
     * 获取商品列表
     */
    public void getProductListRequest(int offset) {
        // Builds a body with the category id or the name, the default order constant, a page size
        // of 8 and the given offset, plus the area id. parseInt throws NumberFormatException if
        // the stored area id is not a decimal integer.
        if (classid != 0){//按分类查询
            String url = AppHelper.getUrl("/product/productList");
            FilterBean filterBean = new FilterBean();
            Filter filter = new Filter();
            filter.setClassId(classid);
            filter.setOrderBy(AppConstants.LIST_ORDER_BY_WEIGHTING);
            filter.setCnt(8);
            filter.setOffset(offset);
            filterBean.setFilter(filter);
            filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
            basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
        }else{
            if (Helper.isNotEmpty(productname)){//按商品名称搜索
                String url = AppHelper.getUrl("/product/productList");
                FilterBean filterBean = new FilterBean();
                Filter filter = new Filter();
                filter.setName(productname);
                filter.setOrderBy(AppConstants.LIST_ORDER_BY_WEIGHTING);
                filter.setCnt(8);
                filter.setOffset(offset);
                filterBean.setFilter(filter);
                filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
                basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
            }
        }
    }

    /**
     * 获取商品列表返回结果处理
     */
    private void showProductListResult(String json) {
        // Success hides the dialog and either shows the empty view or appends the page; failure
        // hides the dialog and shows the server message when one came back.
        BaseResponseBean<List<ProductBean>> entity = AppHelper.getProductList(json);
        if (Helper.isNotEmpty(entity) && entity.isSuccess()){
            dialogDismiss();
            List<ProductBean> list = entity.getData();
            // An empty page hides the grid only on a first page; during load more it has no
            // effect, so the items already shown stay visible.
            if (list.size() == 0 && isloadmore){
                rv_shop.setVisibility(View.GONE);
                rl_empty.setVisibility(View.VISIBLE);
            }else {
                rl_empty.setVisibility(View.GONE);
                rv_shop.setVisibility(View.VISIBLE);
                // Appending at the current size is the same as a plain addAll; results from
                // refresh and tab clicks depend on the list being cleared beforehand.
                productList.addAll(productList.size(), list);
                guessLikeAdapter.notifyDataSetChanged();
            }
        }else {
            dialogDismiss();
            if (Helper.isNotNull(entity)) {
                ToastHelper.showToast(entity.getMessage());
            }
        }
    }

    /**
     * 摁销量拉取的数据
     */
    private void getOrderBySaleRequest(int offset) {
        // The same body as the default request but ordered by the sales constant; the category id
        // again wins over the name.
        if (classid != 0){//按分类查询
            String url = AppHelper.getUrl("/product/productList");
            FilterBean filterBean = new FilterBean();
            Filter filter = new Filter();
            filter.setClassId(classid);
            filter.setOrderBy(AppConstants.LIST_ORDER_BY_SALES);
            filter.setCnt(8);
            filter.setOffset(offset);
            filterBean.setFilter(filter);
            filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
            basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
        }else{
            if (Helper.isNotEmpty(productname)){//按商品名称搜索
                String url = AppHelper.getUrl("/product/productList");
                FilterBean filterBean = new FilterBean();
                Filter filter = new Filter();
                filter.setName(productname);
                filter.setOrderBy(AppConstants.LIST_ORDER_BY_SALES);
                filter.setCnt(8);
                filter.setOffset(offset);
                filterBean.setFilter(filter);
                filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
                basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
            }
        }
    }

    /**
     * 摁价格：升序
     */
    private void getOrderByPriceTopRequest(int offset) {
        // Sends the literal order code "6" with the same page size, offset and area rules as the
        // other sort requests.
        if (classid != 0){//按分类查询
            String url = AppHelper.getUrl("/product/productList");
            FilterBean filterBean = new FilterBean();
            Filter filter = new Filter();
            filter.setClassId(classid);
            filter.setOrderBy("6");
            filter.setCnt(8);
            filter.setOffset(offset);
            filterBean.setFilter(filter);
            filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
            basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
        }else{
            if (Helper.isNotEmpty(productname)){//按商品名称搜索
                String url = AppHelper.getUrl("/product/productList");
                FilterBean filterBean = new FilterBean();
                Filter filter = new Filter();
                filter.setName(productname);
                filter.setOrderBy("6");
                filter.setCnt(8);
                filter.setOffset(offset);
                filterBean.setFilter(filter);
                filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
                basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
            }
        }
    }

    /**
     * 摁价格：降序
     */
    private void getOrderByPriceDownRequest(int offset) {
        // Sends the literal order code "7"; only the order code differs from the ascending
        // request.
        if (classid != 0){//按分类查询
            String url = AppHelper.getUrl("/product/productList");
            FilterBean filterBean = new FilterBean();
            Filter filter = new Filter();
            filter.setClassId(classid);
            filter.setOrderBy("7");
            filter.setCnt(8);
            filter.setOffset(offset);
            filterBean.setFilter(filter);
            filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
            basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
        }else{
            if (Helper.isNotEmpty(productname)){//按商品名称搜索
                String url = AppHelper.getUrl("/product/productList");
                FilterBean filterBean = new FilterBean();
                Filter filter = new Filter();
                filter.setName(productname);
                filter.setOrderBy("7");
                filter.setCnt(8);
                filter.setOffset(offset);
                filterBean.setFilter(filter);
                filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
                basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
            }
        }
    }

    /**
     * 根据Filter获取商品数据
     * @param filter
     */
    private void getOrderByFilterRequest(Filter filter,int offset) {
        // Unlike the other builders, this one changes the Filter passed in, which is the shared
        // field. It sets the offset, the page size of 8 and either the category or the name, and
        // leaves the brand, price and property choices as they are.
        if (Helper.isNotNull(filter)) {
            if (classid != 0) {//按分类查询
                String url = AppHelper.getUrl("/product/productList");
                FilterBean filterBean = new FilterBean();
                // Each call sets the offset again on the same object, so a later load more simply
                // overwrites the offset of the previous page.
                filter.setClassId(classid);
                filter.setOffset(offset);
                filter.setCnt(8);
                filterBean.setFilter(filter);
                filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
                Log.w(">>>", ">>>商品列表>>>" + JsonHelper.toJson(filterBean) + "<<<");
                basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
            } else {
                if (Helper.isNotEmpty(productname)) {//按商品名称搜索
                    String url = AppHelper.getUrl("/product/productList");
                    FilterBean filterBean = new FilterBean();
                    filter.setName(productname);
                    filter.setOffset(offset);
                    filter.setCnt(8);
                    filterBean.setFilter(filter);
                    filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
                    Log.w(">>>", ">>>商品列表>>>" + JsonHelper.toJson(filterBean) + "<<<");
                    basePresent.doPost(url, "PRODUCT_LIST", JsonHelper.toJson(filterBean));
                }
            }
        }else {
            // With no filter applied yet, the grid is hidden and the empty view is shown without
            // any request.
            rv_shop.setVisibility(View.GONE);
            rl_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取筛选列表数据
     */
    public void getFilterListRequest (){
        // Requests the available brands, price range and properties for the same category or name,
        // with no paging; the response goes to showFilterListResult.
        if (classid != 0){//按分类查询
            String url = AppHelper.getUrl("/product/filterList");
            FilterBean filterBean = new FilterBean();
            Filter filter = new Filter();
            filter.setClassId(classid);
            filterBean.setFilter(filter);
            filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
            basePresent.doPost(url, "POST_FILTERLIST", JsonHelper.toJson(filterBean));
        }else{
            if (Helper.isNotEmpty(productname)){//按商品名称搜索
                String url = AppHelper.getUrl("/product/filterList");
                FilterBean filterBean = new FilterBean();
                Filter filter = new Filter();
                filter.setName(productname);
                filterBean.setFilter(filter);
                filterBean.setAreaId(Integer.parseInt(CommonMethod.getAreaId()));
                basePresent.doPost(url, "POST_FILTERLIST", JsonHelper.toJson(filterBean));
            }
        }
    }

    /**
     * 获取筛选列表数据返回结果处理
     */
    public void showFilterListResult(String json) {
        // Turns the filter response into groups for the popup, in order: a brand group, a price
        // group, then one group per other property collection. The brand and price groups are
        // added only when the data has brands or a positive maximum price. All groups start not
        // expanded and marked selected on.
        BaseResponseBean<FilterScreenPropertyBean> entity = AppHelper.getProductFilterBean(json);
        if (Helper.isNotEmpty(entity) && entity.isSuccess()){
            List<FilterPropertyAttributeList> filterData = new ArrayList<>();
            if (Helper.isNotNull(entity.getData())){
                dialogDismiss();
                FilterScreenPropertyBean data = entity.getData();
                //品牌
                if (Helper.isNotNull(data.getBrandList()) && data.getBrandList().size() > 0){
                    FilterPropertyAttributeList filterBean = new FilterPropertyAttributeList();
                    List<FilterPropertyAttribute> filterBrandList = new ArrayList<>();
                    for (FilterScreenBrandPropertyListBean bean : data.getBrandList()) {
                        FilterPropertyAttribute filterbean = new FilterPropertyAttribute();
                        // Brand entries carry only a brand id and a name; RequestFilterProductList
                        // later recognises them by the non-zero brand id.
                        filterbean.setBrandid(bean.getUid());
                        filterbean.setName(bean.getName());
                        filterBrandList.add(filterbean);
                    }
                    filterBean.setName("品牌");
                    filterBean.setMoreIsChecked(false);
                    filterBean.setSelectedOn(true);
                    filterBean.setPropertyAttributeList(filterBrandList);
                    filterData.add(filterBean);
                }

                //价格
                if (Helper.isNotNull(data.getPriceRange()) && data.getPriceRange().getMaxPrice() > 0){
                    FilterPropertyAttributeList filterBean = new FilterPropertyAttributeList();
                    List<FilterPropertyAttribute> filterList = new ArrayList<>();
                    // Each element of the section array is the upper bound of one price band, and
                    // the band before it gives the lower bound.
                    long [] setArray = CommonMethod.getPriceSection(data.getPriceRange().getMaxPrice());
                    for (int i = 0; i < setArray.length; i++) {
                        FilterPropertyAttribute filterbean = new FilterPropertyAttribute();
                        String label;
                        if(0==i){
                            filterbean.setMinprice(0);
                            label="0-";
                        }else{
                            filterbean.setMinprice(setArray[i-1]);
                            // Labels divide the bounds by 100 and round up, adding 1 to the lower
                            // bound so adjacent bands do not share a number. With sections {5000,
                            // 10000}, the first band is 0 to 5000 labelled "0-50" and the second
                            // is 5000 to 10000 labelled "51-100".
                            label=String.valueOf((int)Math.ceil(setArray[i-1]/100.0)+1)+"-";
                        }
                        filterbean.setMaxprice(setArray[i]);
                        label=label+String.valueOf((int)Math.ceil(setArray[i]/100.0));
                        filterbean.setName(label);
                        filterList.add(filterbean);
                    }
                    filterBean.setName("价格");
                    filterBean.setMoreIsChecked(false);
                    filterBean.setSelectedOn(true);
                    filterBean.setPropertyAttributeList(filterList);
                    filterData.add(filterBean);
                }

                //其他
                if (Helper.isNotNull(data.getSpuPropertyCollection())){
                    for (FilterScreenOtherPropertyListBean otherproperty : data.getSpuPropertyCollection()) {
                        FilterPropertyAttributeList filterBean = new FilterPropertyAttributeList();
                        List<FilterPropertyAttribute> filterList = new ArrayList<>();
                        for (FilterScreenOtherSinglePropertyListBean singleproperty : otherproperty.getCollectionSpuPropertys()) {
                            FilterPropertyAttribute filterbean = new FilterPropertyAttribute();
                            filterbean.setName(singleproperty.getValue());
                            // Group and property ids are set only when non-zero, so an entry with
                            // both at zero is later skipped when the request filter is built.
                            if (singleproperty.getPropGroupId() != 0){
                                filterbean.setPropgroupid(singleproperty.getPropGroupId());
                            }
                            if (singleproperty.getPropId() != 0){
                                filterbean.setPropid(singleproperty.getPropId());
                            }
                            filterList.add(filterbean);
                        }
                        filterBean.setName(otherproperty.getPropertysTitle());
                        filterBean.setPropertyAttributeList(filterList);
                        filterBean.setSelectedOn(true);
                        filterBean.setMoreIsChecked(false);
                        filterData.add(filterBean);
                    }
                }
                // The popup was created in onClick before this request was sent, so it is non-null
                // here; the cached selecteddata is not filled from this response.
                popupWindow.setItems(filterData);
            }
        }else {
            if (Helper.isNotNull(entity)) {
                ToastHelper.showToast(entity.getMessage());
            }
        }
    }

    /**
     * Caches the popup's current groups, including what is checked, for the next time the filter
     * tab is opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdataFilterData(UpdataFilterEvent event) {
        selecteddata = event.getFilterData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//订阅
    public void RequestFilterProductList(RequestFilterEvent event){
        // Rebuilds the filter from scratch out of the checked entries of every group. A checked
        // entry with a non-zero brand id sets the brand; otherwise one with a non-zero max price
        // sets the price range; otherwise an entry with a group or property id adds a FilterList
        // item whose value is its name. When several brands or bands are checked, the last one in
        // the list wins.
        List<FilterPropertyAttributeList> data = event.getFilterData();
        List<FilterList> filterList = new ArrayList<>();
        filter = new Filter();
        if (Helper.isNotNull(data)){
            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < data.get(i).getPropertyAttributeList().size(); j++) {
                    if (data.get(i).getPropertyAttributeList().get(j).isChecked()){
                        if (Helper.isNotEmpty(data.get(i).getPropertyAttributeList().get(j).getBrandid()) && data.get(i).getPropertyAttributeList().get(j).getBrandid() != 0){
                            filter.setBrandId(data.get(i).getPropertyAttributeList().get(j).getBrandid());

                        }else if (Helper.isNotEmpty(data.get(i).getPropertyAttributeList().get(j).getMaxprice()) && data.get(i).getPropertyAttributeList().get(j).getMaxprice() != 0){
                            filter.setPriceHigh(data.get(i).getPropertyAttributeList().get(j).getMaxprice());
                            filter.setPriceLow(data.get(i).getPropertyAttributeList().get(j).getMinprice());
                        }else {
                            if (data.get(i).getPropertyAttributeList().get(j).getPropgroupid() != 0 || data.get(i).getPropertyAttributeList().get(j).getPropid() != 0){
                                FilterList filteritem = new FilterList();
                                if (data.get(i).getPropertyAttributeList().get(j).getPropgroupid() != 0){
                                    filteritem.setGroupId(data.get(i).getPropertyAttributeList().get(j).getPropgroupid());
                                }
                                if (data.get(i).getPropertyAttributeList().get(j).getPropid() != 0){
                                    filteritem.setPropertyId(data.get(i).getPropertyAttributeList().get(j).getPropid());
                                }
                                filteritem.setPropertyValue(data.get(i).getPropertyAttributeList().get(j).getName());
                                filterList.add(filteritem);
                            }
                        }
                    }
                    // The same filterList object is set on every inner step, so once at least one
                    // attribute has been visited the filter carries all property items collected.
                    filter.setFilterList(filterList);
                }
            }
        }
        // Starts again from offset 0 with an empty list, the same as a tab click, because results
        // are appended. The filter tab is selected only here, so a popup closed without a choice
        // leaves refresh and load more on the sort of the list shown.
        showSelectTab(tv_screen,v_screen);
        // Both arrows are cleared so that a later price tab click starts again from descending.
        iv_down.setSelected(false);
        iv_top.setSelected(false);
        showDialog("加载中...");
        isloadmore = true;
        productList.clear();
        guessLikeAdapter.notifyDataSetChanged();
        // The request uses the new shared filter from offset 0, which also sets its offset and
        // page size.
        getOrderByFilterRequest(filter,0);
    }

    public void showDialog(String message) {
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * Created with no Looper argument, so it runs on the thread that creates the fragment; message
     * 2 dismisses the progress dialog there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hides the dialog by posting message 2 from a short background thread, so the handler does
     * the dismiss on its own thread, whichever thread calls this method.
     */
    public void dialogDismiss() {
        new Thread(new Runnable() {
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    @Override
    public void showResult(String url, String json) {
        // The presenter reports which request finished by its full URL, so responses are sorted by
        // comparing against the same AppHelper URLs the requests used.
        if (url.equals(AppHelper.getUrl("/product/productList"))){//获取商品列表
            showProductListResult(json);
        }else if(url.equals(AppHelper.getUrl("/product/filterList"))){//获取筛选列表
            showFilterListResult(json);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        // A failed product request hides the dialog, clears the list and shows the empty view; a
        // failed filter list request only shows a toast.
        if (url.equals(AppHelper.getUrl("/product/productList"))){
            dialogDismiss();
            productList.clear();
            guessLikeAdapter.notifyDataSetChanged();
            rl_empty.setVisibility(View.VISIBLE);
            rv_shop.setVisibility(View.GONE);
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        }else if(url.equals(AppHelper.getUrl("/product/filterList"))){
            ToastHelper.showToast("获取筛选列表数据失败，请查看网络连接。");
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
        // Every click counts as a first page, so an empty result shows the empty view.
        isloadmore = true;
        switch (v.getId()){
            case R.id.rl_total://综合
                showSelectTab(tv_total,v_total);
                iv_down.setSelected(false);
                iv_top.setSelected(false);
                showDialog("加载中...");
                productList.clear();
                guessLikeAdapter.notifyDataSetChanged();
                getProductListRequest(0);
                break;
            case R.id.rl_sale://销量
                showSelectTab(tv_sale,v_sale);
                iv_down.setSelected(false);
                iv_top.setSelected(false);
                showDialog("加载中...");
                productList.clear();
                guessLikeAdapter.notifyDataSetChanged();
                getOrderBySaleRequest(0);
                break;
            case R.id.rl_price://价格
                // showSelectTab has just selected tv_price, so only iv_down decides the direction:
                // a click while descending switches to ascending and every other click asks for
                // descending. Clicking repeatedly therefore alternates, starting with descending.
                showSelectTab(tv_price,v_price);
                if (tv_price.isSelected() && iv_down.isSelected()){
                        iv_down.setSelected(false);
                        iv_top.setSelected(true);
                        showDialog("加载中...");
                        productList.clear();
                        guessLikeAdapter.notifyDataSetChanged();
                        getOrderByPriceTopRequest(0);
                }else{
                    iv_down.setSelected(true);
                    iv_top.setSelected(false);
                    showDialog("加载中...");
                    productList.clear();
                    guessLikeAdapter.notifyDataSetChanged();
                    getOrderByPriceDownRequest(0);
                }
                break;
            case R.id.rl_screen://筛选
                // A new popup is created on each click. It gets the cached groups if a filter
                // update was received, or else waits for the filter list response to fill it.
                popupWindow = new FilterPopupWindow(getActivity());
                if (Helper.isNotNull(selecteddata) && selecteddata.size() > 0){
                    popupWindow.setItems(selecteddata);
                }else {
                    showDialog("加载中...");
                    getFilterListRequest();
                }
                // The window is dimmed to 0.4 alpha while the popup is shown, and the dismiss
                // listener restores full alpha.
                CommonMethod.setBgAlpha(getActivity(),0.4f);
                popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER,0,0);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        CommonMethod.setBgAlpha(getActivity(),1.0f);
                    }
                });
                break;
        }
    }

    /**
     * Keeps exactly one tab selected with its underline visible, after clearing all four; refresh
     * and load more depend on this single selection.
     */
    public void showSelectTab(TextView tv_tex,View v_line){
        tv_total.setSelected(false);
        tv_sale.setSelected(false);
        tv_price.setSelected(false);
        tv_screen.setSelected(false);
        v_total.setVisibility(View.GONE);
        v_sale.setVisibility(View.GONE);
        v_price.setVisibility(View.GONE);
        v_screen.setVisibility(View.GONE);
        tv_tex.setSelected(true);
        v_line.setVisibility(View.VISIBLE);
    }
}
