/*
 * Shows the logged-in user's orders with orderState 95 as a pull-to-refresh list, loaded in pages
 * of 8. Each load, whether it comes from lazyLoad, onResume, a pull or a load-more, builds a GET
 * URL in getOrderList, stores it in orderurl and sets isloadmore. The response arrives in
 * showResult or showError, which act only when the URL equals the latest orderurl. handleList
 * flattens a successful page into header, item and footer rows for MyOrderAdapter; a fresh load
 * replaces the list and a load-more appends to it. The progress dialog is dismissed by posting a
 * message to a Handler from a worker thread.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.OrderListBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.MyOrderAdapter;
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

public class EvaluateFragment extends AppFragment implements BaseView {
    MyOrderAdapter adapter;
    private BasePresent basePresent;
    private ProgressDialog dialog;
    private RecyclerView rv_order_tab;
    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout ll_empty;
    /**
     * URL of the most recent list request; responses for any other URL, such as an older page, are
     * ignored.
     */
    String orderurl;
    UserInfoBean userInfoBean;
    /**
     * Flattened rows passed to the adapter; the list is cleared and appended to in place, then the
     * adapter is notified.
     */
    private List<OrderListBean> orderdata = new ArrayList<>();
    /**
     * True while the pending request is a load-more. It decides whether a result appends or
     * replaces, and whether an empty page or an error shows the empty view.
     */
    private boolean isloadmore = false;

    /**
     * Built without a looper argument, so it handles messages on the thread that constructs the
     * fragment; message 2 dismisses the progress dialog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (Helper.isNotNull(dialog) && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_myorder_tab);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(getActivity(), this);

    }

    @Override
    protected void initViews() {
        dialog = new ProgressDialog(getActivity());
        rv_order_tab = (RecyclerView) findView(R.id.rv_order_tab);
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refreshLayout);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        adapter = new MyOrderAdapter(getActivity(), orderdata);
        rv_order_tab.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_order_tab.setAdapter(adapter);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.iv_refresh_arrow);
        headerView.setTextColor(0xff745D5C);

        LoadMoreView botttomView = new LoadMoreView(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(botttomView);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Refresh and load-more both wait one second before requesting, then end their
                // animation right away rather than when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isloadmore = false;
                        getOrderList(0);
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isloadmore = true;
                        // The offset is the number of orders already loaded (one header row each).
                        getOrderList(adapter.getOrderCount());
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

    }

    /**
     * Both lazyLoad and onResume reload the first page when logged in, or open login otherwise;
     * userInfoBean must be set here before getOrderList reads its uid.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)) {
            showDialog("加载中...");
            isloadmore = false;
            getOrderList(0);
        } else {
            LoginHelper.toLogin(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)) {
            showDialog("加载中...");
            isloadmore = false;
            getOrderList(0);
        } else {
            LoginHelper.toLogin(getActivity());
        }

    }

    public void showDialog(String message) {
        // Does nothing if the dialog is already showing, so overlapping loads keep a single
        // dialog.
        if (Helper.isNotNull(dialog) && !dialog.isShowing()) {
            dialog.setMessage(message);
            dialog.show();
        }
    }

    /**
     * Sends message 2 from a new thread; the dismissal itself runs in handler on its own thread.
     */
    public void dialogDismiss() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * With offset 0 the request carries no offset parameter at all; cnt is always 8.
     */
    public void getOrderList(final int offset) {
        String topurl = AppHelper.getUrl("/order/orderList");
        Map<String, String> map = new HashMap<>();
        map.put("opId", "" + userInfoBean.getUid());
        map.put("opType", AppConstants.opType);
        map.put("orderState", "95");
        if (offset != 0) {
            map.put("offset", "" + offset);
        }
        map.put("cnt", "8");
        // The full URL with its query parameters becomes orderurl, which showResult and showError
        // compare against.
        orderurl = AppHelper.getUrlParams(topurl, map);
        basePresent.doGet(orderurl, "ORDER_LIST");
    }

    public void showOrderListResult(String s) {
        BaseResponseBean<List<OrderListBean>> entity = AppHelper.getOrderList(s);
        if (Helper.isNotNull(entity) && entity.isSuccess()) {
            //隐藏加载框
            dialogDismiss();
            // A fresh load clears the old rows before adding the new page.
            if (!isloadmore) {
                orderdata.clear();
            }
            List<OrderListBean> beanList = entity.getData();
            // Only an empty first page switches to the empty view; an empty load-more page keeps
            // the list visible and adds nothing.
            if ((beanList == null || beanList.size() == 0) && !isloadmore) {
                refreshLayout.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
                handleList(beanList);
            }
        } else {
            dialogDismiss();
            // Without a parsed entity there is no toast, only the dialog dismissal.
            if (Helper.isNotNull(entity)) {
                ToastHelper.showToast(entity.getMessage());
            }
        }
    }

    /**
     * Each order becomes one type-1 header (the order bean itself), one type-2 row per goods item,
     * and one type-3 footer with the bill price and item count. Each type-2 row copies the order's
     * uid and states plus that item's fields. For example, orders with 3 goods and 1 good give 5 +
     * 3 = 8 rows. Each order's goodsList must not be null.
     */
    public void handleList(List<OrderListBean> list) {
        List<OrderListBean> temp = new ArrayList<>();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                OrderListBean bean = list.get(i);
                bean.setType(1);
                temp.add(bean);
                for (int j = 0; j < list.get(i).getGoodsList().size(); j++) {
                    OrderListBean bean1 = new OrderListBean();
                    bean1.setUid(list.get(i).getUid());
                    bean1.setBuyerState(list.get(i).getBuyerState());
                    bean1.setServiceState(list.get(i).getServiceState());
                    bean1.setCnt(list.get(i).getGoodsList().get(j).getCnt());
                    bean1.setDiscountPrice(list.get(i).getGoodsList().get(j)
                            .getDiscountPrice());
                    bean1.setOrderId(list.get(i).getGoodsList().get(j).getOrderId());
                    bean1.setPic(list.get(i).getGoodsList().get(j).getPic());
                    bean1.setPrice(list.get(i).getGoodsList().get(j).getPrice());
                    bean1.setSkuId(list.get(i).getGoodsList().get(j).getSkuId());
                    bean1.setSkuName(list.get(i).getGoodsList().get(j).getSkuName());
                    bean1.setSpuId(list.get(i).getGoodsList().get(j).getSpuId());
                    bean1.setSpuName(list.get(i).getGoodsList().get(j).getSpuName());
                    bean1.setType(2);
                    temp.add(bean1);
                }

                OrderListBean bean2 = new OrderListBean();
                bean2.setCreateMode(list.get(i).getCreateMode());
                bean2.setBuyerState(list.get(i).getBuyerState());
                bean2.setServiceState(list.get(i).getServiceState());
                bean2.setType(3);
                bean2.setUid(list.get(i).getUid());
                bean2.setBillPrice(list.get(i).getBillPrice());
                bean2.setProductcnt(list.get(i).getGoodsList().size());
                temp.add(bean2);
            }
            // Appends at the end, after any rows kept from earlier pages.
            orderdata.addAll(orderdata.size(), temp);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showResult(String url, String s) {
        if (url.equals(orderurl)) {
            showOrderListResult(s);
        }
    }


    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        if (url.equals(orderurl)) {
            dialogDismiss();
            // A failed load-more keeps the rows already shown; only a failed fresh load switches
            // to the empty view.
            if (!isloadmore) {
                refreshLayout.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            }
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        }
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }


}
