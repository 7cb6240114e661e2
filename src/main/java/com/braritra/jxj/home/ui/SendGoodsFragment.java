/*
 * Shows the user's orders with orderState 93, eight orders per request, in a pull-to-refresh
 * RecyclerView. lazyLoad and onResume each request the first page when a user is logged in, and
 * otherwise send the user to login. getOrderList stores its URL in orderurl, and presenter
 * callbacks for that URL go to showOrderListResult or showError. A successful result is flattened
 * by handleList into header, goods and summary rows in orderdata, the list MyOrderAdapter shows.
 * isloadmore is set before each request and decides whether results replace or extend the list,
 * and how an empty or failed response is shown.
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

/**
 * 发货订单列表
 */
public class SendGoodsFragment extends AppFragment implements  BaseView{

    private RecyclerView rv_order_tab;
    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout ll_empty;
    MyOrderAdapter adapter;
    private ProgressDialog dialog;
    UserInfoBean userInfoBean;
    private BasePresent basePresent;
    /**
     * URL of the most recent order request; callbacks carrying any other URL are ignored.
     */
    String orderurl;
    /**
     * Shared by reference with the adapter; it is changed in place and the adapter is then
     * notified.
     */
    private List<OrderListBean> orderdata=new ArrayList<>();
    /**
     * false means the next response replaces the list, true means it is appended.
     */
    private boolean isloadmore=false;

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
        dialog=new ProgressDialog(getActivity());
        rv_order_tab=(RecyclerView)findView(R.id.rv_order_tab);
        refreshLayout=(TwinklingRefreshLayout)findView(R.id.refreshLayout);
        ll_empty=(LinearLayout)findView(R.id.ll_empty);

        adapter=new MyOrderAdapter(getActivity(),orderdata);
        rv_order_tab.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_order_tab.setAdapter(adapter);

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
                // After a one-second delay the first page is requested again. finishRefreshing is
                // called as soon as the request is sent, not when its response arrives.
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

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        // Same first-page load as onResume; without a logged-in user LoginHelper.toLogin is called
        // instead.
        userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)) {
            showDialog("加载中...");
            isloadmore=false;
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
            isloadmore=false;
            getOrderList(0);
        } else {
            LoginHelper.toLogin(getActivity());
        }
    }

    /**
     * Does nothing while the dialog is already showing, so repeated calls neither reshow it nor
     * change its message.
     */
    public void showDialog(String message) {
        if (Helper.isNotNull(dialog) && !dialog.isShowing()) {
            dialog.setMessage(message);
            dialog.show();
        }
    }

    /**
     * Posts message 2 to handler from a new thread; the dismissal itself runs on the thread whose
     * looper handler was created with.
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
     * A Handler built with no arguments binds to the creating thread's looper. Only message 2 does
     * anything, dismissing the dialog if it is showing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (Helper.isNotNull(dialog)&&dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * offset is sent only when non-zero, so a first-page request has no offset at all. After one
     * page of 8 orders, load-more sends offset=8 with cnt=8.
     */
    public void getOrderList(int offset){
        String topurl=AppHelper.getUrl("/order/orderList");
        Map<String,String> params=new HashMap<>();
        params.put("opId",""+userInfoBean.getUid());
        params.put("opType",AppConstants.opType);
        params.put("orderState","93");
        if (offset!=0){
            params.put("offset",""+offset);
        }
        params.put("cnt","8");
        orderurl=AppHelper.getUrlParams(topurl,params);
        basePresent.doGet(orderurl,"ORDER_LIST");
    }

    public void showOrderListResult(String s){
        BaseResponseBean<List<OrderListBean>> entity= AppHelper.getOrderList(s);
        dialogDismiss();
        // Order of checks: a fresh load clears old rows first. An empty fresh page swaps in the
        // empty view. An empty load-more page keeps the list, and handleList returns early. A
        // failed response only toasts, and a null parse result does nothing beyond dismissing the
        // dialog.
        if (Helper.isNotNull(entity)&&entity.isSuccess()){
            if (!isloadmore){
                orderdata.clear();
            }
            List<OrderListBean> beanList=entity.getData();
            if ((beanList==null||beanList.size()==0)&&!isloadmore){
                refreshLayout.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            }else {
                refreshLayout.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
                handleList(beanList);
            }
        }else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    /**
     * 将每个订单拆成表头、商品行和汇总行，追加到列表中
     */
    public void handleList(List<OrderListBean> list){
        // Returns before notifying the adapter, so an empty page leaves the list untouched.
        if (list==null||list.size()==0)
            return;

        List<OrderListBean> temp=new ArrayList<>();

        // Each order's goods list must be non-null. The order bean itself becomes the type 1 row.
        // Each goods row copies the order's uid and states plus its own goods fields as type 2. A
        // new type 3 row carries the bill price and the goods count. Example: two orders with 3
        // and 1 goods give 5 + 3 = 8 rows.
        for (int i=0;i<list.size();i++){

            OrderListBean bean = list.get(i);
            bean.setType(1);
            temp.add(bean);

            for (int j=0;j<list.get(i).getGoodsList().size();j++){
                OrderListBean b=new OrderListBean();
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

            OrderListBean o=new OrderListBean();
            o.setCreateMode(list.get(i).getCreateMode());
            o.setBuyerState(list.get(i).getBuyerState());
            o.setServiceState(list.get(i).getServiceState());
            o.setType(3);
            o.setUid(list.get(i).getUid());
            o.setBillPrice(list.get(i).getBillPrice());
            o.setProductcnt(list.get(i).getGoodsList().size());
            temp.add(o);
        }

        // Appends after the existing rows and then refreshes the whole adapter.
        orderdata.addAll(orderdata.size(),temp);

        adapter.notifyDataSetChanged();
    }


    @Override
    public void showResult(String url, String s) {
        // Only the response for the latest orderurl is handled; responses for earlier requests are
        // dropped.
        if (url.equals(orderurl)){
            showOrderListResult(s);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        // A failure on a fresh load shows the empty view; during load-more the loaded rows stay
        // visible.
        if (url.equals(orderurl)){
            dialogDismiss();
            if (!isloadmore){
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
