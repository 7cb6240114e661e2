/*
 * Lists the user's refund and after-sale orders in pages of eight, with pull-to-refresh and
 * load-more, and deletes an order when a DeleteOrderEvent arrives. getOrderList builds the request
 * and records its URL in orderurl. showResult sends the matching reply to showOrderListResult,
 * which clears or appends depending on isloadmore and hands the new orders to handleList.
 * handleList flattens each order into a header row, one row per product and a summary row, all
 * stored in orderdata, which the adapter was created with. Deletion stores the id in orderid and
 * sends a DELETE; on success every row carrying that id is dropped.
 */
package com.braritra.jxj.home.ui;

import android.annotation.SuppressLint;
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
import com.braritra.jxj.home.event.DeleteOrderEvent;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.widget.LoadMoreView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RefundGoodsFragment extends AppFragment implements BaseView {

    private RecyclerView rv_order_tab;
    private BasePresent basePresent;
    private List<OrderListBean> orderdata = new ArrayList<>();
    MyOrderAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * This is true for a load-more request: the reply is appended instead of replacing the list,
     * and an empty or failed page keeps the current rows rather than showing the empty view.
     */
    private boolean isloadmore = false;
    String orderurl;
    private LinearLayout ll_empty;
    UserInfoBean userInfoBean;
    /**
     * Holds the id of the order whose delete request was sent last; showDeleteOrderResult reads it
     * to know which rows to remove.
     */
    private long orderid;
    private ProgressDialog dialog;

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
        headerView.setTextColor(0xff745d5c);
        final LoadMoreView botttomView = new LoadMoreView(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(botttomView);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The request is sent one second after the pull, and the refresh indicator is
                // closed right after sending, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isloadmore = false;
                        // Offset 0 asks for the first page, and setting isloadmore to false makes
                        // the reply replace orderdata.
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

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Without a logged-in user the list is not requested, because getOrderList reads the user
        // id; the user is sent to log in instead.
        userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)) {
            showDialog("加载中...");
            isloadmore = false;
            getOrderList(0);
            // The check stops a repeated lazyLoad from registering twice; onInvisible and
            // onDestroy unregister.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }else{
            LoginHelper.toLogin(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the first page, so the list is replaced with fresh data whenever the
        // fragment resumes.
        userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)) {
            showDialog("加载中...");
            isloadmore = false;
            getOrderList(0);
        }else{
            LoginHelper.toLogin(getActivity());
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showDialog(String message) {
        /* 创建一个对话窗口 */
        if (Helper.isNotNull(dialog) && (!dialog.isShowing())) {
            dialog.setMessage(message);
            dialog.show();
        }
    }

    public void dialogDismiss() {
        // The dismissal is posted as message 2 to handler, so dialog.dismiss runs on the looper of
        // the thread that created the fragment rather than on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    // 更改本地数据
    public void deleteOrderList(long orderid) {
        // Every row whose uid equals orderid is removed. Header, product and summary rows of one
        // order all carry the order's uid, so the whole order disappears.
        for (Iterator<OrderListBean> it = orderdata.iterator(); it.hasNext(); ) {
            OrderListBean bean = it.next();
            if (bean.getUid() == orderid) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * userInfoBean must be non-null before this is called, since its uid goes into opId.
     */
    public void getOrderList(int offset) {
        String topurl = AppHelper.getUrl("/order/orderList");
        Map<String,String> params = new HashMap<>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderState","91"); //退款售后
        // The first page omits offset entirely. Later pages send the number of orders loaded.
        if (offset != 0)
            params.put("offset",""+offset);
        // The page size is 8 orders; for example, with 16 orders loaded the next call sends offset
        // 16 and cnt 8.
        params.put("cnt","8");
        // The URL is saved so showResult and showError handle only the reply to the latest list
        // request.
        orderurl = AppHelper.getUrlParams(topurl,params);
        basePresent.doGet(orderurl,"ORDER_LIST");
    }

    public void showOrderListResult(String s) {
        BaseResponseBean<List<OrderListBean>> entity = AppHelper.getOrderList(s);
        if (Helper.isNotNull(entity)&&entity.isSuccess()){
            dialogDismiss();
            // On a refresh or first load the old rows are cleared before the new page is added.
            if (!isloadmore) {
                orderdata.clear();
            }
            List<OrderListBean> beanList = entity.getData();
            // An empty first page swaps the list for the empty view. An empty load-more page falls
            // to the else branch, where handleList returns without changes.
            if ((beanList == null || beanList.size() == 0) && !isloadmore) {
                refreshLayout.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
                handleList(beanList);
            }
        }else{
            dialogDismiss();
            if (Helper.isNotNull(entity)) {
                ToastHelper.showToast(entity.getMessage());
            }
        }
    }

    // 处理数据
    public void handleList(List<OrderListBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Rows are built in temp and added in one step, so the adapter is notified once per page.
        List<OrderListBean> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            OrderListBean b = new OrderListBean();
            // 1:order
            b = list.get(i);
            b.setType(1);
            temp.add(b);
            // 2:product
            for (int j = 0; j < list.get(i).getGoodsList().size(); j++) {
                // Each product row (type 2) copies the order's uid and states, plus that goods
                // item's price, count, picture, SKU and SPU fields.
                b = new OrderListBean();
                b.setUid(list.get(i).getUid());
                b.setBuyerState(list.get(i).getBuyerState());
                b.setServiceState(list.get(i).getServiceState());
                b.setCnt(list.get(i).getGoodsList().get(j).getCnt());
                b.setDiscountPrice(list.get(i).getGoodsList().get(j).getDiscountPrice());
                b.setOrderId(list.get(i).getGoodsList().get(j).getOrderId());
                b.setPic(list.get(i).getGoodsList().get(j).getPic());
                b.setPrice(list.get(i).getGoodsList().get(j).getPrice());
                b.setSkuId(list.get(i).getGoodsList().get(j).getSkuId());
                b.setSkuName(list.get(i).getGoodsList().get(j).getSkuName());
                b.setSpuId(list.get(i).getGoodsList().get(j).getSpuId());
                b.setSpuName(list.get(i).getGoodsList().get(j).getSpuName());
                b.setType(2);
                temp.add(b);
            }
            // 3:SUM
            b = new OrderListBean();
            b.setCreateMode(list.get(i).getCreateMode());
            b.setBuyerState(list.get(i).getBuyerState());
            b.setServiceState(list.get(i).getServiceState());
            b.setType(3);
            b.setUid(list.get(i).getUid());
            b.setBillPrice(list.get(i).getBillPrice());
            b.setProductcnt(list.get(i).getGoodsList().size());
            temp.add(b);
        }
        // New rows go after the existing ones, which on a refresh have already been cleared.
        orderdata.addAll(orderdata.size(),temp);
        adapter.notifyDataSetChanged();
    }

    public void deleteOrderRequest(long orderid) {
        String url = AppHelper.getUrl("/order/order");
        Map<String,String> params = new HashMap<>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderId",""+orderid);
        // The parameters travel with the DELETE call rather than in the URL, so the reply is
        // matched against the bare /order/order URL in showResult and showError.
        basePresent.doDelete(url,"DELETE_ORDER",params);
    }

    public void showDeleteOrderResult(String s) {
        BaseResponseBean entity = AppHelper.getBaseStatus(s);
        if (Helper.isNotNull(entity)&&entity.isSuccess()){
            // Rows are removed only after the server confirms, using the id stored when the event
            // arrived.
            deleteOrderList(orderid);
            ToastHelper.showToast("删除订单成功");
        }else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    @Override
    public void showResult(String url, String s) {
        if (url.equals(orderurl)) {
            showOrderListResult(s);
        }else if (url.equals(AppHelper.getUrl("/order/order"))) {
            showDeleteOrderResult(s);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        if (url.equals(orderurl)) {
            dialogDismiss();
            // A failed first page shows the empty view, while a failed load-more keeps the rows
            // already shown.
            if (!isloadmore) {
                refreshLayout.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            }
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        }else if (url.equals(AppHelper.getUrl("/order/order"))) {
            ToastHelper.showToast("删除订单失败，请查看网络连接。");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DeleteOrderEvent(DeleteOrderEvent event) {
        orderid = event.getOrderid();
        deleteOrderRequest(event.getOrderid());
    }

    @SuppressLint("HandlerLeak")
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
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }
}
