/*
 * Shows the logged-in user's orders with order state "94" in a pull-to-refresh list, fetched eight
 * orders per page. Requests go through BasePresent, and answers return through the BaseView
 * callbacks showResult and showError. Those callbacks route each answer by comparing its URL with
 * the last list URL built in getOrderList, or with the confirm and delay endpoints. handleList
 * flattens each page into header, goods and footer rows in orderdata, which is the list
 * MyOrderAdapter displays. The isloadmore flag is set before each list request and decides whether
 * the response replaces the rows or is appended to them.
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
import com.braritra.jxj.bean.OrderPrductBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.MyOrderAdapter;
import com.braritra.jxj.home.event.ConfirmGoodsEvent;
import com.braritra.jxj.home.event.DelayGoodsEvent;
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

public class GetGoodsFragment extends AppFragment implements BaseView {
    private RecyclerView rv_order_tab;
    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout ll_empty;
    private BasePresent basePresent;
    private ProgressDialog dialog;
    /**
     * Set from LoginHelper.isLogin in lazyLoad and onResume. Every request builder reads its uid,
     * so no request may be sent before one of those has found a logged-in user.
     */
    UserInfoBean userInfoBean;
    MyOrderAdapter adapter;
    /**
     * Flattened rows backing the adapter. The adapter holds this same instance, so the list is
     * only cleared and appended to and is never reassigned.
     */
    private List<OrderListBean> orderdata = new ArrayList<>();
    /**
     * False for a first-page load, which replaces the rows and shows the empty view when nothing
     * comes back. True for an appended page. It is read when the response arrives, so it must be
     * set before the request is sent.
     */
    private boolean isloadmore=false;
    /**
     * Full URL, query string included, of the latest list request. showResult and showError treat
     * an answer as the list answer only when its URL equals this value, so an answer for an
     * earlier, different offset is ignored.
     */
    String orderurl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_myorder_tab);
        initUtil();
        initializationData();

    }

    private void initUtil() {
        basePresent=new BasePresent(getActivity(),this);
    }

    @Override
    protected void initViews() {
        dialog=new ProgressDialog(getActivity());
        rv_order_tab=findView(R.id.rv_order_tab);
        refreshLayout=findView(R.id.refreshLayout);
        ll_empty=findView(R.id.ll_empty);
        // The adapter is handed orderdata itself, so later changes to that list need only
        // notifyDataSetChanged.
        adapter=new MyOrderAdapter(getActivity(),orderdata);
        rv_order_tab.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_order_tab.setAdapter(adapter);

        //下拉刷新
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
                // Both callbacks wait one second on a Handler before requesting. finishRefreshing
                // and finishLoadmore then run as soon as the request is sent, not when its result
                // returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh restarts at offset 0 with isloadmore false, so the response
                        // replaces every row.
                        isloadmore=false;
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
                        isloadmore=true;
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
        // A logged-in user gets the first page and is registered for the confirm and delay events.
        // The isRegistered check stops a repeated lazyLoad from registering twice, which EventBus
        // rejects with an exception.
        userInfoBean= LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)){
            showDialog("加载中...");
            isloadmore=false;
            getOrderList(0);
            if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        }else{
            // Without a login no request is made, and the login screen opens instead.
            LoginHelper.toLogin(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume but, unlike lazyLoad, does not register for
        // events.
        userInfoBean= LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)){
            showDialog("加载中...");
            isloadmore=false;
            getOrderList(0);

        }else{
            LoginHelper.toLogin(getActivity());
        }
    }


    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Stops confirm and delay events from reaching this fragment while it is hidden; lazyLoad
        // is where it registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showDialog(String text){
        // Does nothing while the dialog is already showing, so back-to-back loads from lazyLoad
        // and onResume show a single dialog that keeps its first message.
        if (Helper.isNotNull(dialog)&&!dialog.isShowing()){
            dialog.setMessage(text);
            dialog.show();
        }

    }

    public void dialogDismiss(){

        // Sends message 2 from a worker thread. The handler runs the dismissal on the thread whose
        // looper it was created with.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }).start();


    }



    public void getOrderList(int offset){
        String topurl= AppHelper.getUrl("/order/orderList");
        Map<String,String> params=new HashMap<>();
        params.put("opId",""+userInfoBean.getUid());
        params.put("opType",AppConstants.opType);
        // The offset goes into the query only when it is non-zero, so a first page has none. For
        // example, after two full pages getOrderCount gives 16 and the next request carries
        // offset=16.
        params.put("orderState","94");
        if (offset!=0)
            params.put("offset",""+offset);
        // Page size is fixed at eight orders.
        params.put("cnt","8");

        // Stored before sending so that showResult can recognise this exact response.
        orderurl=AppHelper.getUrlParams(topurl,params);

        basePresent.doGet(orderurl,"ORDER_LIST");
    }

    public void showOrderListResult(String s) {
        // On failure, entity may be null, and the else branch reads its message only when it is
        // not. The dialog is dismissed on that path as well.
        BaseResponseBean<List<OrderListBean>> entity=AppHelper.getOrderList(s);
        if (Helper.isNotNull(entity)&&entity.isSuccess()){
            dialogDismiss();
            // A first-page response drops the old rows; a load-more response keeps them and
            // appends.
            if (!isloadmore)
            orderdata.clear();
            List<OrderListBean> beanList=entity.getData();
            // An empty first page hides the list and shows ll_empty. An empty load-more page takes
            // the else branch, where handleList returns without changing any rows.
            if ((beanList==null||beanList.size()==0)&&!isloadmore){
                refreshLayout.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            }else {
                refreshLayout.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);

                handleList(beanList);
            }


        }else{
            dialogDismiss();
            if (Helper.isNotNull(entity)){
                ToastHelper.showToast(entity.getMessage());
            }
        }
    }


    //确认收货
    public void confirmGoodsRequest(long orderid){
        // Sent as a POST with no query string, so showResult matches the response by the bare
        // endpoint URL.
        String url=AppHelper.getUrl("/order/orderConfirmation");
        Map<String,String> params=new HashMap<>();
        params.put("opId",""+userInfoBean.getUid());
        params.put("opType",AppConstants.opType);
        params.put("orderId",""+orderid);
        basePresent.doPost(url,"CONFIRM_ORDER",params);

    }


    public void showConfirmGoodsResult(String s) {
        BaseResponseBean entity=AppHelper.getBaseStatus(s);
        if (Helper.isNotNull(entity)&&entity.isSuccess()){
            // After a successful confirm the first page is refetched. isloadmore is reset here,
            // so the refetched page is treated as a first page.
            orderdata.clear();
            // The list is emptied and redrawn at once, so no stale rows remain while the first
            // page reloads.
            adapter.notifyDataSetChanged();
            isloadmore=false;
            getOrderList(0);
            ToastHelper.showToast("确认收货成功");
        }else if (Helper.isNotNull(entity)){
            ToastHelper.showToast(entity.getMessage());
        }

    }
    //延迟收货


    public void delayGoodsRequest(long orderid){
        // Same shape as the confirm request, against the delay endpoint and matched the same way.
        String url=AppHelper.getUrl("/order/orderDelay");
        Map<String,String> params=new HashMap<>();
        params.put("opId",""+userInfoBean.getUid());
        params.put("opType",AppConstants.opType);
        params.put("orderId",""+orderid);
        basePresent.doPost(url,"DELAY_ORDER",params);

    }



    public void showDelayGoodsResult(String s) {
        BaseResponseBean entity=AppHelper.getBaseStatus(s);
        if (Helper.isNotNull(entity)&&entity.isSuccess()){
            // Same refresh as after a confirm: rows are cleared and redrawn, then the first page
            // is requested.
            orderdata.clear();
            adapter.notifyDataSetChanged();
            getOrderList(0);
            ToastHelper.showToast("延迟收货成功");
        }else if (Helper.isNotNull(entity)){
            ToastHelper.showToast(entity.getMessage());
        }

    }

    /**
     * Flattens each order into one header row (type 1), one row per goods item (type 2) and one
     * footer row (type 3), then appends the block to orderdata. Two orders with three items and
     * one item give H G G G F H G F, eight rows. Each order's goods list must be non-null, because
     * its size is read without a check.
     */
    public void handleList(List<OrderListBean> list) {
        if (list==null||list.size()==0)
            return;
        List<OrderListBean>temp=new ArrayList<>();
        for (int i=0;i<list.size();i++){
            // The server object itself becomes the header row.
            OrderListBean bean = list.get(i);
            bean.setType(1);
            temp.add(bean);
            for (int j=0;j<list.get(i).getGoodsList().size();j++){
                // Each goods row carries the order's uid, buyerState and serviceState alongside
                // the item's own fields.
                OrderListBean bean1=new OrderListBean();
                bean1.setUid(list.get(i).getUid());
                bean1.setBuyerState(list.get(i).getBuyerState());
                bean1.setServiceState(list.get(i).getServiceState());
                bean1.setCnt(list.get(i).getGoodsList().get(j).getCnt());
                bean1.setDiscountPrice(list.get(i).getGoodsList().get(j).getDiscountPrice());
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
            // The footer carries the order's states, extend, billPrice and, as productcnt, the
            // item count; for the three-item order above productcnt is 3.
            OrderListBean bean2=new OrderListBean();
            bean2.setCreateMode(list.get(i).getCreateMode());
            bean2.setBuyerState(list.get(i).getBuyerState());
            bean2.setVenderState(list.get(i).getVenderState());
            bean2.setExtend(list.get(i).getExtend());
            bean2.setServiceState(list.get(i).getServiceState());
            bean2.setType(3);
            bean2.setUid(list.get(i).getUid());
            bean2.setBillPrice(list.get(i).getBillPrice());
            bean2.setProductcnt(list.get(i).getGoodsList().size());
            temp.add(bean2);

        }
        // A whole page is appended at the end before a single notifyDataSetChanged.
        orderdata.addAll(orderdata.size(),temp);

        adapter.notifyDataSetChanged();
    }


    @Override
    public void showResult(String url, String result) {
        // List answers are matched by full URL; confirm and delay answers are matched by endpoint
        // URL. A URL matching none of them is ignored.
        if (url.equals(orderurl)){
            showOrderListResult(result);
        }else if (url.equals(AppHelper.getUrl("/order/orderConfirmation"))){
            showConfirmGoodsResult(result);
        }else if (url.equals(AppHelper.getUrl("/order/orderDelay"))){
            showDelayGoodsResult(result);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        if (url.equals(orderurl)){
            dialogDismiss();
            // A failed first page hides the list behind the empty view; a failed load-more keeps
            // the rows already shown.
            if (!isloadmore){
                refreshLayout.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            }
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        }else if (url.equals(AppHelper.getUrl("/order/orderConfirmation"))){
            ToastHelper.showToast("确认收货失败，请查看网络连接。");
        }else if (url.equals(AppHelper.getUrl("/order/orderDelay"))){
            ToastHelper.showToast("延迟收货失败，请查看网络连接。");
        }
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment. Message 2 dismisses the dialog only if it is showing.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2:
                    if (Helper.isNotNull(dialog)){
                        if (dialog.isShowing()){
                            dialog.dismiss();
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * ThreadMode.MAIN delivers on the main thread, so each request starts there whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ConfirmGoodsEvent(ConfirmGoodsEvent event){
        confirmGoodsRequest(event.getOrderid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DelayGoodsEvent(DelayGoodsEvent event){
        delayGoodsRequest(event.getOrderid());
    }

}
