/*
 * Shows the logged-in user's favourite products in pages of 8, with pull-to-refresh and load-more,
 * and switches between the list and an empty view. onResume reads the user again, shows a progress
 * dialog, clears the list and fetches from offset 0. A refresh does the same after a one-second
 * delay. Load-more fetches from an offset equal to the number of rows already loaded and adds the
 * results to the end. Each request URL is kept in producturl, and showResult and showError react
 * only to a request equal to it. isLoadMore tells an empty first page, which shows the empty view,
 * from an empty later page, which keeps the list.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.FavorProductBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.CollectionProductAdapter;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.widget.LoadMoreView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionProductFragment extends AppFragment implements BaseView, View.OnClickListener{

    private BasePresent basePresent;
    private RecyclerView rv_content;
    private TwinklingRefreshLayout refreshLayout;
    private List<FavorProductBean> favorProductList = new ArrayList<>();
    CollectionProductAdapter adapter;
    private LinearLayout ll_empty;
    UserInfoBean userInfoBean;
    private ProgressDialog dialog;
    private TextView tv_empty_go;
    /**
     * Set to true by load-more and to false by pull-to-refresh; onResume leaves it unchanged.
     */
    private boolean isLoadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_collection_product);

        this.initUtil();
        this.initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(getActivity(), this);
    }

    @Override
    protected void initViews() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("加载中...");
        
        rv_content = (RecyclerView)this.findView(R.id.rv_content);
        refreshLayout =(TwinklingRefreshLayout)this.findView(R.id.refreshLayout);
        ll_empty = (LinearLayout)this.findView(R.id.ll_empty);
        tv_empty_go = (TextView)this.findView(R.id.tv_empty_go);
        // The list stays hidden until a result decides between the list and the empty view.
        refreshLayout.setVisibility(View.GONE);
        
        adapter = new CollectionProductAdapter(getActivity(), favorProductList);
        rv_content.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_content.setAdapter(adapter);
        
        //刷新样式
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.iv_refresh_arrow);
        headerView.setTextColor(0xff745D5C);
        LoadMoreView botttomView = new LoadMoreView(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(botttomView);
        refreshLayout.setEnableOverScroll(false);
        
        //设置下拉刷新和上拉加载的监听
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // After a one-second delay the list is cleared and page 0 is requested.
                // finishRefreshing is called as soon as the request is sent, not when its answer
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoadMore = false;
                        favorProductList.clear();
                        adapter.notifyDataSetChanged();
                        getProductFavorList(0);
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoadMore = true;
                        // The offset is the number of rows already loaded. For example, after two
                        // full pages of 8, the next request uses offset 16 with cnt 8.
                        getProductFavorList(favorProductList.size());
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

        tv_empty_go.setOnClickListener(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, because getProductFavorList sends this user's uid as opId.
        userInfoBean = LoginHelper.isLogin();
        
        dialog.show();
        //刷新列表
        favorProductList.clear();
        adapter.notifyDataSetChanged();
        this.getProductFavorList(0);  //收藏商品列表

    }

    private void getProductFavorList(int offset){
        String topurl = AppHelper.getUrl("/product/favorProductList");
        Map<String,String> params = new HashMap<>();
        params.put("opId",""+userInfoBean.getUid());
        params.put("opType",AppConstants.opType);
        params.put("offset",""+offset);
        // Page size: each request asks for at most 8 items.
        params.put("cnt","8");

        // The URL includes the offset, so only the answer to the latest request matches
        // producturl; answers to earlier offsets are ignored.
        producturl = AppHelper.getUrlParams(topurl,params);
        basePresent.doGet(producturl,"PRODUCT_FAVOR");
    }

    private void showProductFavorListResult(String result){
        BaseResponseBean<List<FavorProductBean>> slist = AppHelper.getProductFavorList(result);
        
        if(Helper.isNotEmpty(slist) && slist.isSuccess()){
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            List<FavorProductBean> favorlist = slist.getData();
            // An empty page counts as "no favourites" only when it is not a load-more. An empty
            // load-more page takes the else branch and adds nothing.
            if(favorlist.size() == 0 && !isLoadMore) {
                refreshLayout.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            }else {
                refreshLayout.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
                // Inserting at favorProductList.size() adds the new page after the rows already
                // shown.
                favorProductList.addAll(favorProductList.size(),favorlist);
                adapter.notifyDataSetChanged();
            }
        }else {
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            // A reply that could not be parsed only closes the dialog, with no toast.
            if(slist != null) {
                ToastHelper.showToast(slist.getMessage());
            }
        }
    }

    
    @Override
    public void showResult(String request, String result) {
        if(request.equals(producturl)) {
            this.showProductFavorListResult(result);      //收藏商品列表
        }
    }

    @Override
    public void showNoData() {

    }

    /**
     * Written by getProductFavorList before each request and read by both callbacks to match
     * responses.
     */
    String producturl;
    @Override
    public void showError(String request) {
        if(request.equals(producturl)) {
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            // A failed request hides the list and shows the empty view, even if rows had already
            // been loaded.
            refreshLayout.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            ToastHelper.showToast("获取数据失败，请检查网络连接。");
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
        // tv_empty_go is the only view registered with this listener. It opens HomeActivity with
        // "page" set to 2.
        Bundle bundle = new Bundle();
        bundle.putInt("page",2);
        NavigationHelper.slideActivity(this.getActivity(), HomeActivity.class, bundle, true);
    }
}
