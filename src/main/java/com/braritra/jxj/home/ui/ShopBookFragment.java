/*
 * Lists the logged-in user's store appointments in a RecyclerView with pull-to-refresh and
 * load-more, requesting pages of 8 by offset from the appointment-list endpoint. appointList is
 * shared between the adapter and the handlers. Refresh and reload clear it and ask for offset 0,
 * load-more asks from the current size, and each successful reply appends its page. A cancel
 * arrives as a CancelAppointEvent on EventBus, registered in initUtil and unregistered in
 * onDestroy; it sends a PUT, and on success the list is cleared and reloaded from offset 0.
 * Replies reach showResult and showError and are routed by comparing the URL with storeUrl or the
 * bare appointment URL.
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
import com.braritra.jxj.home.adapter.ShopBookAdapter;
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
 * 预约商店Fragment
 */
public class ShopBookFragment extends AppFragment implements BaseView{

    /**
     * Found in initViews through findView; null before that.
     */
    private RecyclerView rv_shopbook;
    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout ll_empty;

    /**
     * Set in reload from LoginHelper.isLogin. Both request methods read its uid, so it must be set
     * before any request.
     */
    UserInfoBean userInfoBean;
    ShopBookAdapter adapter;
    /**
     * Passed to the adapter in initViews; every change to it is followed by notifyDataSetChanged.
     */
    List<AppointmentListBean> appointList = new ArrayList<>();

    private BasePresent basePresent;

    /**
     * True while the current request is a load-more, so an empty page then keeps the list visible
     * instead of switching to the empty view.
     */
    private boolean isLoadMore = false;
    /**
     * Overwritten on every list request, so a reply is handled only if its URL matches the newest
     * request. For example, after requests for offsets 8 and then 16, a late reply for offset 8 no
     * longer matches.
     */
    String storeUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shopbook);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        // Registered here and unregistered in onDestroy, so events reach the fragment only between
        // the two.
        EventBus.getDefault().register(this);
        basePresent = new BasePresent(getActivity(), this);
    }

    @Override
    protected void initViews() {
        rv_shopbook = (RecyclerView) findView(R.id.rv_shopbook);
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refreshLayout);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);

        rv_shopbook.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShopBookAdapter(getActivity(), appointList);
        rv_shopbook.setAdapter(adapter);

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
                // Runs after a 1000 ms delay. The list is cleared and the adapter notified before
                // offset 0 is requested, and finishRefreshing is called right after sending, not
                // after the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //下拉刷新
                        appointList.clear();
                        adapter.notifyDataSetChanged();
                        isLoadMore = false;
                        getAppointStoreListRequest(0);
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载更多
                        isLoadMore = true;
                        // The offset is the current size. With 16 items loaded, offset 16 and cnt
                        // 8 ask for items 16 to 23.
                        getAppointStoreListRequest(appointList.size());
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
        // Cleared before asking for offset 0 so the first page is not appended to old items.
        appointList.clear();
        getAppointStoreListRequest(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //预约店铺列表
    public void getAppointStoreListRequest(int offset) {
        String topurl = AppHelper.getUrl("/store/appointmentList");
        Map<String, String> params = new HashMap<>();
        params.put("opId", userInfoBean.getUid() + "");
        params.put("opType", AppConstants.opType);
        params.put("offset", offset + "");
        // Page size of 8 items per request.
        params.put("cnt", "8");
        storeUrl = AppHelper.getUrlParams(topurl, params);
        basePresent.doGet(storeUrl, "APPOINT_STORE");
    }

    public void showAppointStoreListResult(String result) {
        BaseResponseBean<List<AppointmentListBean>> bean = AppHelper.getAppointmentList(result);
        if (Helper.isNotNull(bean) && bean.isSuccess()) {
            List<AppointmentListBean> appointlist = bean.getData();
            // An empty first page shows the empty view. An empty load-more page takes the else
            // branch, adds nothing and keeps the list shown.
            if (appointlist.size() == 0 && !isLoadMore) {
                refreshLayout.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
                // Inserting at index size appends the page after the items already loaded.
                appointList.addAll(appointList.size(), appointlist);
                adapter.notifyDataSetChanged();
            }
        } else {
            // The bean's message is shown when getAppointmentList gave one back.
            ToastHelper.showToast(Helper.isNotNull(bean) ? bean.getMessage() : "获取数据失败，请查看网络连接。");
        }

    }

    //取消预约店铺
    public void cancelAppointShopRequest(int id) {
        String url = AppHelper.getUrl("/store/appointment");
        Map<String, String> params = new HashMap<>();
        params.put("opId", userInfoBean.getUid() + "");
        params.put("opType", AppConstants.opType);
        // "uid" carries the appointment id from the event, while opId carries the user's uid.
        params.put("uid", id + "");
        basePresent.doPut(url, "CANCEL_APPOINT", params);
    }

    public void showCancelAppointShopResult(String result) {
        BaseResponseBean bean = AppHelper.getBaseStatus(result);
        if (Helper.isNotNull(bean) && bean.isSuccess()) {
            // The whole list is reloaded from offset 0, so the cancelled item disappears once the
            // new first page arrives.
            appointList.clear();
            adapter.notifyDataSetChanged();
            getAppointStoreListRequest(0);
            ToastHelper.showToast("取消预约商店铺成功");
        } else {
            ToastHelper.showToast(Helper.isNotNull(bean) ? bean.getMessage() : "取消预约店铺失败，请查看网络连接。");
        }
    }

    @Override
    public void showResult(String url, String result) {
        if (url.equals(storeUrl)) {
            showAppointStoreListResult(result);
        } else if (url.equals(AppHelper.getUrl("/store/appointment"))) {
            showCancelAppointShopResult(result);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        if (url.equals(storeUrl)) {
            // A failed list request hides the list and shows the empty view, even when earlier
            // pages were loaded.
            refreshLayout.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/store/appointment"))) {
            ToastHelper.showToast("取消预约店铺失败，请查看网络连接。");
        }
    }

    /**
     * 取消预约
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CancelAppointShopEvent(CancelAppointEvent event) {
        cancelAppointShopRequest(event.getId());
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

}
