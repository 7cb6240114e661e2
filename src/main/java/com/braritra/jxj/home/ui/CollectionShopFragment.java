/*
 * Shows the stores returned for the user from LoginHelper.isLogin as a paged list fetched over
 * HTTP, with pull-to-refresh and load-more. onResume and the refresh handler both clear the list
 * and request from offset 0, while load-more asks for the rows after those already held. Each
 * request URL is kept in storeurl, and showResult and showError act only on a URL that matches it.
 * A successful page is appended to favorStoreList, which the adapter shares. An empty first page
 * or an error swaps the list for an empty panel, whose button opens BrandActivity.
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
import com.braritra.jxj.bean.FavorStoreBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.brand.ui.BrandActivity;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.CollectionShopAdapter;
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

/**
 * 收藏店铺
 */
public class CollectionShopFragment extends AppFragment implements BaseView, View.OnClickListener {
    /**
     * Sends the GET requests; it is built with this fragment as its BaseView.
     */
    private BasePresent basePresent;
    private RecyclerView rv_content;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * The adapter shares this list, so it is changed in place and each change is followed by
     * notifyDataSetChanged rather than assigning a new list.
     */
    private List<FavorStoreBean> favorStoreList = new ArrayList<>();
    CollectionShopAdapter adapter;
    private UserInfoBean userInfoBean;
    private ProgressDialog dialog;
    /**
     * URL of the most recent request; replies for any other URL are ignored, so a slower reply to
     * an earlier page is dropped once a newer request has been sent.
     */
    String storeurl;
    private LinearLayout ll_empty;
    private TextView tv_empty_go;
    /**
     * True while the last request came from load-more, so an empty page keeps the current rows
     * instead of showing the empty panel; only the two refresh-layout handlers set it.
     */
    private boolean isLoadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_collection_shop);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(getActivity(), this);
    }

    @Override
    protected void initViews() {
        // The dialog is created here and shown in onResume, so initViews must have run before the
        // fragment resumes.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("加载中...");
        rv_content = (RecyclerView) findView(R.id.rv_content);
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refreshLayout);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        tv_empty_go = (TextView) findView(R.id.tv_empty_go);
        // The list stays hidden until the first non-empty reply arrives.
        refreshLayout.setVisibility(View.GONE);
        rv_content.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CollectionShopAdapter(getActivity(), favorStoreList);
        rv_content.setAdapter(adapter);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.iv_refresh_arrow);
        headerView.setTextColor(0xFF745D5C);
        LoadMoreView botttomView = new LoadMoreView(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(botttomView);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The reload starts after a one-second delay, and finishRefreshing is called right
                // after the request is sent, not when its reply comes back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting the flag lets an empty first page show the empty panel again.
                        isLoadMore = false;
                        favorStoreList.clear();
                        adapter.notifyDataSetChanged();
                        getStoreFavorList(0);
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
                        // The offset is the number of rows already held, e.g. after two pages of 8
                        // the list has 16 rows and the third page is asked for at offset 16.
                        getStoreFavorList(favorStoreList.size());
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
        // Read again on every resume; getStoreFavorList dereferences it, so a request needs a
        // non-null user from this call.
        userInfoBean = LoginHelper.isLogin();
        dialog.show();
        // Clearing before the fetch from offset 0 stops rows from showing twice when the fragment
        // resumes.
        favorStoreList.clear();
        adapter.notifyDataSetChanged();
        getStoreFavorList(0);
    }

    private void getStoreFavorList(int offset) {
        String topurl = AppHelper.getUrl("/store/favorStoreList");
        Map<String, String> params = new HashMap<>();
        params.put("opId", userInfoBean.getUid() + "");
        params.put("opType", AppConstants.opType);
        params.put("offset", offset + "");
        // Each page holds at most eight stores; offset says how many to skip.
        params.put("cnt", "8");
        storeurl = AppHelper.getUrlParams(topurl, params);
        basePresent.doGet(storeurl, "PRODUCT_FAVOR");
    }

    private void showStoreFavorListResult(String s) {
        BaseResponseBean<List<FavorStoreBean>> entity = AppHelper.getStoreFavorList(s);
        if (Helper.isNotEmpty(entity) && entity.isSuccess()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            List<FavorStoreBean> favorlist = entity.getData();
            // Example: a refresh that returns 0 stores shows ll_empty, whereas a load-more that
            // returns 0 leaves the list visible and unchanged.
            if (favorlist.size() == 0 && !isLoadMore) {
                refreshLayout.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
                // Inserting at the current size appends the new page after the rows already held.
                favorStoreList.addAll(favorStoreList.size(), favorlist);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // On failure the rows already shown are left as they are; only the server message, or a
            // generic one when the reply cannot be read, is toasted.
            ToastHelper.showToast(entity != null ? entity.getMessage() : "获取数据失败，请检查网络连接。");
        }
    }

    @Override
    public void showResult(String url, String s) {
        if (url.equals(storeurl)) {
            showStoreFavorListResult(s);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        // A failed request, even a load-more, hides the list and shows the empty panel, while
        // favorStoreList keeps its rows out of view.
        if (url.equals(storeurl)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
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
        // tv_empty_go is the only view given this listener, so every click here opens
        // BrandActivity with store_type 0.
        Bundle bundle = new Bundle();
        bundle.putInt("store_type", 0);
        NavigationHelper.slideActivity(getActivity(), BrandActivity.class, bundle, false);
    }
}
