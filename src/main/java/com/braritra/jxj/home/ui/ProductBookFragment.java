/*
 * Lists the logged-in user's product appointments eight at a time in a RecyclerView with
 * pull-to-refresh and load-more, and cancels one when a CancelAppointEvent arrives on EventBus.
 * reload fetches the first page, and load-more asks for the next page starting at the current list
 * size. Each page is appended to appointList, which the adapter shares. Replies come back through
 * showResult and showError and are told apart by URL: either the full query URL of the latest list
 * request, or the appointment endpoint for a cancellation. A successful cancel clears the list and
 * fetches again from offset 0.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.AppointmentListBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.ProductBookAdapter;
import com.braritra.jxj.home.event.CancelAppointEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:  所有预约商品达人列表
 */
public class ProductBookFragment extends AppFragment implements BaseView {

    private RecyclerView rv_productbook;
    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout ll_empty;
    private BasePresent basePresent;
    /**
     * Set by the last refresh or load-more. It lets an empty page mean "no appointments at all"
     * only when a first-page request was made.
     */
    private boolean isLoadMore = false;
    ProductBookAdapter adapter;
    /**
     * Full URL, query included, of the most recent list request; a list reply is handled only if
     * its URL equals this value.
     */
    String productUrl;
    /**
     * The same list object is given to the adapter, so it is changed in place (clear, addAll) and
     * followed by a notify call, never replaced.
     */
    List<AppointmentListBean> appointList = new ArrayList<>();
    /**
     * Set only in reload; the list and cancel requests read its uid, so reload has to run before
     * either.
     */
    UserInfoBean userInfoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_productbook);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        // Registered here and unregistered in onDestroy, so cancel events are received for the
        // fragment's whole lifetime, including while it is not visible.
        EventBus.getDefault().register(this);
        basePresent = new BasePresent(getActivity(), this);
    }

    @Override
    protected void initViews() {
        rv_productbook = (RecyclerView) findView(R.id.rv_productbook);
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refreshLayout);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        adapter = new ProductBookAdapter(getActivity(), appointList);
        rv_productbook.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_productbook.setAdapter(adapter);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.iv_refresh_arrow);
        // ARGB colour for the refresh header text.
        headerView.setTextColor(0xff745d5c);
        LoadMoreView botttomView = new LoadMoreView(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(botttomView);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The refresh runs one second after the pull; finishRefreshing is called right
                // after the request is sent, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and notifying before the request removes the old rows at once,
                        // so the new first page is appended to an empty list.
                        appointList.clear();
                        adapter.notifyDataSetChanged();
                        isLoadMore = false;
                        getAppointProductListRequest(0);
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
                        // The offset is the number of rows already shown: after two full pages of
                        // 8, the request asks for offset 16.
                        getAppointProductListRequest(appointList.size());
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void reload() {
        super.reload();
        userInfoBean = LoginHelper.isLogin();
        appointList.clear();
        getAppointProductListRequest(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取预约商品列表
     */
    public void getAppointProductListRequest(int offset) {
        String topurl = AppHelper.getUrl("/store/productAppointmentList");
        Map<String, String> params = new HashMap<>();
        params.put("opId", userInfoBean.getUid() + "");
        params.put("opType", AppConstants.opType);
        params.put("offset", offset + "");
        // cnt sets the page size to 8. The full query URL is kept in productUrl before sending so
        // the reply can be matched.
        params.put("cnt", "8");
        productUrl = AppHelper.getUrlParams(topurl, params);
        basePresent.doGet(productUrl, "APPOINT_STORE");
    }

    public void showAppointProductListResult(String result) {
        BaseResponseBean<List<AppointmentListBean>> entity = AppHelper.getAppointmentList(result);
        if (Helper.isNotNull(entity) && entity.isSuccess()) {
            List<AppointmentListBean> appointlist = entity.getData();
            // An empty page on a first-page load shows the empty view. An empty page during
            // load-more falls to the else branch, which appends nothing and keeps the list
            // showing.
            if (appointlist.size() == 0 && !isLoadMore) {
                refreshLayout.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
                // Inserting at index size() appends the page to the end.
                appointList.addAll(appointList.size(), appointlist);
                adapter.notifyDataSetChanged();
            }
        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    /**
     * 取消预约商品
     */
    public void cancelAppointProductRequest(int id) {
        String url = AppHelper.getUrl("/store/appointment");
        Map<String, String> params = new HashMap<>();
        params.put("opId", userInfoBean.getUid() + "");
        params.put("opType", AppConstants.opType);
        // The appointment id from the event is sent as uid in a PUT to the appointment endpoint.
        params.put("uid", id + "");
        basePresent.doPut(url, "CANCEL_APPOINT", params);
    }

    public void showCancelAppointProductResult(String result) {
        BaseResponseBean entity = AppHelper.getBaseStatus(result);
        if (Helper.isNotNull(entity) && entity.isSuccess()) {
            // After a cancel, the whole list is refetched from offset 0 instead of removing the
            // single row.
            appointList.clear();
            adapter.notifyDataSetChanged();
            getAppointProductListRequest(0);
            ToastHelper.showToast("取消预约商品成功");
        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    @Override
    public void showResult(String url, String result) {
        if (url.equals(productUrl)) {
            showAppointProductListResult(result);
        } else if (url.equals(AppHelper.getUrl("/store/appointment"))) {
            showCancelAppointProductResult(result);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        if (url.equals(productUrl)) {
            // Any list failure, including one during load-more, hides the list and shows the empty
            // view.
            refreshLayout.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/store/appointment"))) {
            ToastHelper.showToast("取消预约商品失败，请查看网络连接。");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CancelAppointProductEvent(CancelAppointEvent event) {
        cancelAppointProductRequest(event.getId());
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

}
