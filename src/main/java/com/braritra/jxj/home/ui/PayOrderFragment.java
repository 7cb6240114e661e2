/*
 * Shows the logged-in user's orders for one fixed order state as a paged, pull-to-refresh list,
 * and starts WeChat Pay, Alipay or a cancellation when the matching EventBus event arrives.
 * Requests go out through BasePresent, and replies come back to showResult or showError, which
 * choose a handler by comparing the URL with the last order-list URL or with the payment and
 * cancellation base URLs. Order replies are flattened by handleList into header, goods and footer
 * rows in orderdata, and isloadmore decides whether a reply replaces or extends them. A successful
 * Alipay payment or cancellation clears the list and reloads the first page. Dismissal of the
 * progress dialog and Alipay results pass back through two Handlers.
 */
package com.braritra.jxj.home.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.AliPayInfoBean;
import com.braritra.jxj.bean.BaseResBean;
import com.braritra.jxj.bean.OrderListBean;
import com.braritra.jxj.bean.PayResult;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.bean.WXPayInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.MyOrderAdapter;
import com.braritra.jxj.home.event.AliPaymentEvent;
import com.braritra.jxj.home.event.CancelOrderEvent;
import com.braritra.jxj.home.event.WxPaymentEvent;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.widget.LoadMoreView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayOrderFragment extends AppFragment implements BaseView {
    private RecyclerView rv_order_tab;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * The adapter is built on this same list, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<OrderListBean> orderdata = new ArrayList<>();
    MyOrderAdapter adapter;
    /**
     * Set just before each order-list request and read when its reply or error arrives: false
     * makes the reply replace the rows, true appends it after them.
     */
    private boolean isloadmore = false;
    private ProgressDialog dialog;
    private LinearLayout ll_empty;
    /**
     * Created with the fragment, so it runs on that thread; message 2 from dialogDismiss closes
     * the progress dialog, but only when the dialog exists and is showing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (Helper.isNotNull(dialog)) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Set in lazyLoad and onResume; getOrderList and cancelOrderRequest read its uid, so neither
     * may run before a user has been found.
     */
    UserInfoBean userInfoBean;
    /**
     * Full URL, query string included, of the latest order-list request; showResult and showError
     * compare the returned URL with it.
     */
    String orderurl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_myorder_tab);

        // The presenter must exist before initializationData or any later step sends a request,
        // since every request goes through basePresent.
        initUtil();
        initializationData();
    }

    private BasePresent basePresent;

    private void initUtil() {
        basePresent = new BasePresent(getActivity(), this);
    }

    @Override
    protected void initViews() {
        // Made here, so showDialog and the dismiss handler do nothing before initViews has run.
        dialog = new ProgressDialog(getActivity());
        rv_order_tab = (RecyclerView) findView(R.id.rv_order_tab);
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refreshLayout);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);

        // The adapter gets orderdata itself, so clearing or appending to that list changes what it
        // shows.
        adapter = new MyOrderAdapter(getActivity(), orderdata);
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
                // Both callbacks wait 1000 ms, send the request, and end the animation right away
                // without waiting for the reply.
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
                        // Setting this before the request makes the reply append after the rows
                        // already shown.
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
        // With no logged-in user the login screen opens and nothing loads.
        userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)) {
            showDialog("加载中...");
            isloadmore = false;
            getOrderList(0);
            // The isRegistered check keeps repeated lazyLoad calls from registering twice;
            // onInvisible and onDestroy unregister again.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            LoginHelper.toLogin(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        userInfoBean = LoginHelper.isLogin();
        // Reloads the first page on each resume, but unlike lazyLoad it does not register for
        // events.
        if (Helper.isNotNull(userInfoBean)) {
            showDialog("加载中...");
            isloadmore = false;
            getOrderList(0);
        } else {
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

    public void showDialog(String msg) {
        if (Helper.isNotNull(dialog)) {
            // When the dialog is already showing, its message is left unchanged.
            if (!dialog.isShowing()) {
                dialog.setMessage(msg);
                dialog.show();
            }
        }
    }

    public void dialogDismiss() {
        // Sends message 2 from a new thread to handler, so the dismissal itself runs on the
        // handler's thread, not the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    @Override
    public void onGlobalErrorClick() {
    }

    @Override
    public void onGlobalNoDataClick() {

    }

    /**
     * 获取订单列表
     */
    public void getOrderList(int offset) {
        String topurl = AppHelper.getUrl("/order/orderList");
        Map<String, String> params = new HashMap<>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderState", "92");
        // The offset is sent only when non-zero; the page size is fixed at 8. For example
        // getOrderList(3) sends opId, opType, orderState, offset=3 and cnt=8.
        if (offset != 0) params.put("offset", "" + offset);
        params.put("cnt", "8");
        // Stored before the request goes out so that the reply can be matched against it.
        orderurl = AppHelper.getUrlParams(topurl, params);
        basePresent.doGet(orderurl, "ORDER_LIST");
    }

    public void showOrderListResult(String result) {
        BaseResponseBean<List<OrderListBean>> datalist = AppHelper.getOrderList(result);
        if (Helper.isNotNull(datalist) && datalist.isSuccess()) {
            dialogDismiss();
            // A first-page reply replaces the rows; a load-more reply keeps them.
            if (!isloadmore)
                orderdata.clear();
            List<OrderListBean> beanList = datalist.getData();
            // An empty first page switches to the empty view. An empty load-more page leaves the
            // list visible and unchanged, because handleList adds nothing for an empty list.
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
            // Reached also when datalist is null, in which case no message is shown.
            if (Helper.isNotNull(datalist)) {
                // A reply that could not be parsed only closes the dialog.
                ToastHelper.showToast(datalist.getMessage());
            }
        }
    }

    public void handleList(List<OrderListBean> beanList) {
        if (beanList != null && beanList.size() != 0) {
            // Each order becomes goods-count + 2 rows: a type 1 header, one type 2 row per goods
            // item and a type 3 footer. Two orders with 3 and 1 items add 5 + 3 = 8 rows.
            List<OrderListBean> data1 = new ArrayList<>();
            for (int i = 0; i < beanList.size(); i++) {
                OrderListBean orderListBean = new OrderListBean();
                // The header row is the response object itself with its type set to 1, so it keeps
                // every field of the order.
                orderListBean = beanList.get(i);
                orderListBean.setType(1);
                data1.add(orderListBean);
                for (int j = 0; j < beanList.get(i).getGoodsList().size(); j++) {
                    // Each goods row copies the order's uid and states along with the item's own
                    // fields, linking the row back to its order.
                    OrderListBean bean2 = new OrderListBean();
                    bean2.setUid(beanList.get(i).getUid());
                    bean2.setBuyerState(beanList.get(i).getBuyerState());
                    bean2.setServiceState(beanList.get(i).getServiceState());
                    bean2.setCnt(beanList.get(i).getGoodsList().get(j).getCnt());
                    bean2.setDiscountPrice(beanList.get(i).getGoodsList().get(j).getDiscountPrice());
                    bean2.setOrderId(beanList.get(i).getGoodsList().get(j).getOrderId());
                    bean2.setPic(beanList.get(i).getGoodsList().get(j).getPic());
                    bean2.setPrice(beanList.get(i).getGoodsList().get(j).getPrice());
                    bean2.setSkuId(beanList.get(i).getGoodsList().get(j).getSkuId());
                    bean2.setSkuName(beanList.get(i).getGoodsList().get(j).getSkuName());
                    bean2.setSpuId(beanList.get(i).getGoodsList().get(j).getSpuId());
                    bean2.setSpuName(beanList.get(i).getGoodsList().get(j).getSpuName());
                    bean2.setType(2);
                    data1.add(bean2);

                }
                OrderListBean listBean3 = new OrderListBean();
                listBean3.setCreateMode(beanList.get(i).getCreateMode());
                listBean3.setBuyerState(beanList.get(i).getBuyerState());
                listBean3.setServiceState(beanList.get(i).getServiceState());
                listBean3.setType(3);
                listBean3.setUid(beanList.get(i).getUid());
                listBean3.setBillPrice(beanList.get(i).getBillPrice());
                // The footer carries the order's bill price, create mode, states and its number of
                // goods items.
                listBean3.setProductcnt(beanList.get(i).getGoodsList().size());
                data1.add(listBean3);

            }
            // Appends after the existing rows; for a first-page reply the caller has already
            // cleared orderdata.
            orderdata.addAll(orderdata.size(), data1);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 微信支付下单
     */
    private void getWXPayInfoRequest(long orderid) {
        String url = AppHelper.getUrl("/order/wxPayment");
        Map<String, String> params = new HashMap<>();
        // Sends the order uid, a fixed device tag and the device IP from CommonMethod; the reply
        // is routed back through showResult by this base URL.
        params.put("order_uid", "" + orderid);
        params.put("deviceInfo", "DEVICE_INFO_MALL_APP_ANDROID");
        params.put("remoteAddr", CommonMethod.getIPAddress(getActivity()));
        basePresent.doPost(url, "WX_PAY", params);
    }

    /**
     * 微信支付结果
     */
    private void showWXPayResult(String result) {
        BaseResponseBean<WXPayInfoBean> Info = AppHelper.getWXPayInfo(result);
        // A success reply without data does nothing, a failed reply shows the server message, and
        // an unparsable reply shows nothing.
        if (Helper.isNotNull(Info) && Info.isSuccess()) {
            if (Helper.isNotNull(Info.getData()))
                WxPay(Info.getData());
        } else if (Helper.isNotNull(Info)) {
            ToastHelper.showToast(Info.getMessage());
        }
    }

    private void WxPay(WXPayInfoBean info) {
        // Builds a PayReq from the server's signed prepay fields and hands it to the WeChat app;
        // this fragment does not handle the payment result.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), null);
        if (isWXAppInstalledAndSupported(wxapi)) {
            if (Helper.isNotNull(info)) {
                // Sets the shared AppConstants.issingle flag to false before the request is sent.
                AppConstants.issingle = false;
                PayReq request = new PayReq();
                request.appId = info.getAppid();
                request.partnerId = info.getPartnerid();
                request.prepayId = info.getPrepay_id();
                request.nonceStr = info.getNoncestr();
                request.timeStamp = info.getTimestamp();
                request.packageValue = info.getPackagestr();
                request.sign = info.getSign();
                wxapi.sendReq(request);
            } else
                ToastHelper.showToast("微信支付错误" + info.getErr_code());
        } else
            ToastHelper.showToast("请安装微信客户端");

    }

    private boolean isWXAppInstalledAndSupported(IWXAPI msgApi) {
        // Registers the app id on the API object, then returns true only when WeChat is installed
        // and its API level is at least PAY_SUPPORTED_SDK_INT.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;

        return sIsWXAppInstalledAndSupported;
    }

    /**
     * 支付宝支付
     */
    private void getAliPayInfoRequest(long orderid) {
        String url = AppHelper.getUrl("/order/aliPayment");
        Map<String, String> params = new HashMap<>();
        // Same parameters as the WeChat request, posted to the Alipay URL.
        params.put("order_uid", "" + orderid);
        params.put("deviceInfo", "DEVICE_INFO_MALL_APP_ANDROID");
        params.put("remoteAddr", CommonMethod.getIPAddress(getActivity()));
        basePresent.doPost(url, "Ali_PAY", params);
    }

    /**
     * 支付宝支付返回
     */
    public void showAliPayInfoResult(String result) {
        BaseResponseBean<AliPayInfoBean> Info = AppHelper.getAliPayInfo(result);
        // Success with data starts AliPay; a failed reply shows the server message, and an
        // unparsable reply shows nothing.
        if (Helper.isNotEmpty(Info) && Info.isSuccess()) {
            if (Helper.isNotEmpty(Info.getData())) {
                AliPayInfoBean bean = Info.getData();
                AliPay(bean);
            }
        } else if (Helper.isNotNull(Info)) {
            ToastHelper.showToast(Info.getMessage());
        }
    }

    public void AliPay(final AliPayInfoBean bean) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread.
                // The result map is then posted to mHandler with what set to SDK_PAY_FLAG.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(bean.getBody(), true);
                Log.w("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 支付宝支付
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created with the fragment, so the Alipay result is handled on that thread. It handles
     * SDK_PAY_FLAG and ignores other messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult reads the status and result strings from the map returned by
                    // payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The list is emptied and the adapter notified before the reload, so stale
                        // rows disappear at once.
                        orderdata.clear();
                        adapter.notifyDataSetChanged();
                        isloadmore = false;
                        getOrderList(0);
                        ToastHelper.showToast("支付成功");
                    } else {
                        // 6001代表取消支付
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastHelper.showToast("取消支付");
                        } else {
                            // 其他值判断为支付失败
                            ToastHelper.showToast("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 取消订单
     */
    public void cancelOrderRequest(long orderId) {
        String url = AppHelper.getUrl("/order/orderCancellation");
        Map<String, String> params = new HashMap<>();
        // The cancellation is sent as a PUT carrying the user's id, the op type and the order id.
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderId", "" + orderId);
        basePresent.doPut(url, "CANCEL_ORDER", params);
    }

    public void showCancelOrderResult(String result) {
        BaseResBean bean = AppHelper.getBaseData(result);
        // Only code 200 counts as success, which clears the list and reloads the first page.
        if (Helper.isNotNull(bean) && 200 == bean.getCode()) {
            orderdata.clear();
            adapter.notifyDataSetChanged();
            isloadmore = false;
            getOrderList(0);
            ToastHelper.showToast("取消订单");
        } else if (Helper.isNotNull(bean)) {
            ToastHelper.showToast(bean.getMessage());
        }

    }

    @Override
    public void showResult(String url, String result) {
        // The order list is matched on its full URL with query string, the other requests on their
        // base URL without parameters.
        if (url.equals(orderurl)) {
            showOrderListResult(result);
        } else if (url.equals(AppHelper.getUrl("/order/wxPayment"))) {
            showWXPayResult(result);
        } else if (url.equals(AppHelper.getUrl("/order/orderCancellation"))) {
            showCancelOrderResult(result);
        } else if (url.equals(AppHelper.getUrl("/order/aliPayment"))) {
            showAliPayInfoResult(result);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        // A failed first-page load hides the list and shows the empty view; a failed load-more
        // leaves the rows already shown.
        if (url.equals(orderurl)) {
            dialogDismiss();
            if (!isloadmore) {
                refreshLayout.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            }
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/order/wxPayment"))) {
            // Failed payment and cancellation requests only show a toast and leave the list
            // unchanged.
            ToastHelper.showToast("微信支付失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/order/orderCancellation"))) {
            ToastHelper.showToast("取消订单失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/order/aliPayment"))) {
            ToastHelper.showToast("支付宝支付失败，请查看网络连接。");
        }
    }

    /**
     * 微信支付eventbus订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WxPaymentEvent(WxPaymentEvent event) {
        // Delivered on the main thread while the fragment is registered; it starts the WeChat
        // request for the event's order id.
        getWXPayInfoRequest(event.getOrderid());
    }


    /**
     * 支付宝支付eventbus订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AliPaymentEvent(AliPaymentEvent event) {
        // Starts the Alipay request for the event's order id, on the main thread.
        getAliPayInfoRequest(event.getOrderid());
    }

    /**
     * 取消订单eventbus订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CancelOrderEvent(CancelOrderEvent event) {
        // Sends the cancellation for the event's order id; the list reloads only if the server
        // answers with code 200.
        cancelOrderRequest(event.getOrderid());
    }
}
