/*
 * Shows the signed-in user's orders in a pull-to-refresh list and carries out order actions:
 * paying through WeChat or Alipay, cancelling, confirming receipt, delaying receipt and deleting.
 * Every request goes out through BasePresent, and the answers come back through showResult or
 * showError, which pick a handler by comparing the URL with orderurl or with a fixed order
 * endpoint. Order actions arrive as EventBus events and start the matching request. Most
 * successful actions clear the list and reload from offset 0. The isloadmore flag is set before
 * each list request and read when its response arrives, and it decides whether rows are replaced
 * or appended.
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
import com.braritra.jxj.home.event.ConfirmGoodsEvent;
import com.braritra.jxj.home.event.DelayGoodsEvent;
import com.braritra.jxj.home.event.DeleteOrderEvent;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllOrderFragment extends AppFragment implements BaseView {

    private RecyclerView rv_order_tab;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Shown instead of refreshLayout when the first page comes back empty or the list request
     * fails outside load-more mode.
     */
    private LinearLayout ll_empty;

    /**
     * Created in onCreate; every network call goes through it, and its answers come back through
     * the BaseView callbacks below.
     */
    private BasePresent basePresent;
    /**
     * Refreshed from LoginHelper in lazyLoad and onResume; its uid is sent as opId, so every
     * request builder needs it to be non-null.
     */
    UserInfoBean userInfoBean;
    /**
     * The flattened row list; the adapter gets this same list in initViews, so it is changed in
     * place and followed by notifyDataSetChanged.
     */
    private List<OrderListBean> orderdata = new ArrayList<>();
    MyOrderAdapter adapter;
    /**
     * Only one flag serves both modes, so a response is treated as a refresh or an append by
     * whichever mode was set last, not by the request that produced it.
     */
    private boolean isloadmore = false;
    /**
     * Full URL, query included, of the latest list request; showResult matches list responses only
     * against this exact string, so a response to an earlier list URL with different parameters
     * matches no branch and is ignored.
     */
    String orderurl;
    /**
     * Set only by DeleteOrderEvent, because showDeleteOrderResult receives just the response and
     * needs this id to remove the rows.
     */
    private long orderid;
    private ProgressDialog dialog;
    /**
     * Dismisses the loading dialog on this handler's looper when dialogDismiss sends message 2;
     * other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // dismiss the loading dialog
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
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Alipay result
                case 1: {
                    // msg.obj is the Map returned by PayTask.payV2 in AliPay; the cast is
                    // unchecked.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 9000: paid, 6001: cancelled by the user
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Clearing first means the offset-0 reload becomes the whole list even if
                        // isloadmore is still true from an earlier load-more, because the response
                        // would then append to an empty list.
                        orderdata.clear();
                        adapter.notifyDataSetChanged();
                        getOrderList(0);
                        ToastHelper.showToast("\u652f\u4ed8\u6210\u529f");
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastHelper.showToast("\u53d6\u6d88\u652f\u4ed8");
                        } else {
                            ToastHelper.showToast("\u652f\u4ed8\u5931\u8d25");
                        }
                    }
                    break;
                }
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
        // pull-to-refresh header
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.iv_refresh_arrow);
        headerView.setTextColor(0xff745D5C);
        // load-more footer
        LoadMoreView botttomView = new LoadMoreView(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(botttomView);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-to-refresh returns to replace mode and asks for the first page.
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
        userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)) {
            showDialog("\u52a0\u8f7d\u4e2d...");
            isloadmore = false;
            getOrderList(0);
            // The check matters because EventBus rejects a second registration of the same
            // subscriber.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } else {
            LoginHelper.toLogin(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)) {
            showDialog("\u52a0\u8f7d\u4e2d...");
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

    /**
     * Shows the loading dialog.
     *
     * @param msg
     */
    public void showDialog(String msg) {
        if (Helper.isNotNull(dialog) && !dialog.isShowing()) {
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    /**
     * Dismisses the loading dialog.
     */
    public void dialogDismiss() {
        // The dismissal runs later on the handler's looper, not within this call, so the dialog
        // may still be showing when this method returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * Requests the order list.
     *
     * @param i offset, 0 for the first page
     */
    public void getOrderList(int i) {
        // Builds the list query and stores it in orderurl before sending, so showResult can
        // recognise the reply. For example, getOrderList(16) sends offset=16 with cnt=8, while
        // getOrderList(0) leaves out offset altogether.
        String topurl = AppHelper.getUrl("/order/orderList");
        Map<String, String> params = new HashMap<String, String>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        // orderState is always sent as "90", so this fragment requests one fixed filter.
        params.put("orderState", "90");
        if (0 != i) {
            params.put("offset", "" + i);
        }
        params.put("cnt", "8");
        orderurl = AppHelper.getUrlParams(topurl, params);
        basePresent.doGet(orderurl, "ORDER_LIST");
    }

    /**
     * Handles the order list response.
     *
     * @param result
     */
    public void showOrderListResult(String result) {
        // The dialog is dismissed whether or not the request succeeded; when data is null, the
        // failure passes silently.
        BaseResponseBean<List<OrderListBean>> data = AppHelper.getOrderList(result);
        if (Helper.isNotNull(data) && data.isSuccess()) {
            dialogDismiss();
            // In refresh mode the old rows are dropped only after a successful response, so a
            // failed refresh keeps its stale rows.
            if (!isloadmore) {
                orderdata.clear();
            }
            List<OrderListBean> list = data.getData();
            // An empty page in load-more mode keeps the list visible and adds nothing, because
            // handleList ignores an empty list.
            if ((list == null || list.size() == 0) && !isloadmore) {
                refreshLayout.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
                handleList(list);
            }
        } else {
            dialogDismiss();
            // Reached also when data is null, in which case no message is shown.
            if (Helper.isNotNull(data)) {
                ToastHelper.showToast(data.getMessage());
            }
        }

    }

    /**
     * Flattens each order into a header row (type 1), one row per product (type 2)
     * and a footer row (type 3).
     *
     * @param list
     */
    public void handleList(List<OrderListBean> list) {
        // Turns each order into one header row (type 1), one row per item (type 2) and one footer
        // row (type 3). For example, an order with 2 items gives 4 rows, so three such orders give
        // 12 rows, appended after whatever orderdata already holds.
        if (null != list && list.size() != 0) {
            List<OrderListBean> temp = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                OrderListBean orderListBean1 = new OrderListBean();
                // The header row is the response object itself with its type set to 1; the freshly
                // built bean is discarded.
                orderListBean1 = list.get(i);
                orderListBean1.setType(1);
                temp.add(orderListBean1);
                // getGoodsList must be non-null; an empty list gives just a header and a footer,
                // with productcnt 0.
                for (int j = 0; j < list.get(i).getGoodsList().size(); j++) {
                    OrderListBean orderListBean = new OrderListBean();
                    // Each item row copies the parent order's uid and states, so the adapter and
                    // deleteOrderList can tie it back to its order.
                    orderListBean.setUid(list.get(i).getUid());
                    orderListBean.setBuyerState(list.get(i).getBuyerState());
                    orderListBean.setServiceState(list.get(i).getServiceState());
                    orderListBean.setCnt(list.get(i).getGoodsList().get(j).getCnt());
                    orderListBean.setDiscountPrice(list.get(i).getGoodsList().get(j).getDiscountPrice());
                    orderListBean.setOrderId(list.get(i).getGoodsList().get(j).getOrderId());
                    orderListBean.setPic(list.get(i).getGoodsList().get(j).getPic());
                    orderListBean.setPrice(list.get(i).getGoodsList().get(j).getPrice());
                    orderListBean.setSkuId(list.get(i).getGoodsList().get(j).getSkuId());
                    orderListBean.setSkuName(list.get(i).getGoodsList().get(j).getSkuName());
                    orderListBean.setSpuId(list.get(i).getGoodsList().get(j).getSpuId());
                    orderListBean.setSpuName(list.get(i).getGoodsList().get(j).getSpuName());
                    orderListBean.setType(2);
                    temp.add(orderListBean);
                }
                OrderListBean orderListBean2 = new OrderListBean();
                orderListBean2.setCreateMode(list.get(i).getCreateMode());
                orderListBean2.setBuyerState(list.get(i).getBuyerState());
                orderListBean2.setVenderState(list.get(i).getVenderState());
                orderListBean2.setServiceState(list.get(i).getServiceState());
                // The footer carries the same order uid, so deleteOrderList removes it together
                // with the header and item rows.
                orderListBean2.setUid(list.get(i).getUid());
                orderListBean2.setExtend(list.get(i).getExtend());
                orderListBean2.setType(3);
                orderListBean2.setBillPrice(list.get(i).getBillPrice());
                // The footer stores the item count, e.g. 2 for an order with two items.
                orderListBean2.setProductcnt(list.get(i).getGoodsList().size());
                temp.add(orderListBean2);
            }
            orderdata.addAll(orderdata.size(), temp);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes every row whose uid matches, which covers the header, item and footer rows of that
     * order. The list is updated locally with no reload, and the iterator's remove avoids a
     * ConcurrentModificationException during the loop.
     */
    public void deleteOrderList(long orderuid) {
        for (Iterator<OrderListBean> it = orderdata.iterator(); it.hasNext(); ) {
            OrderListBean order = it.next();
            if (order.getUid() == orderuid) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Requests the WeChat payment parameters.
     *
     * @param order_uid
     */
    private void getWXPayInfoRequest(long order_uid) {
        // Posted to the plain endpoint URL, so showResult matches the reply by that URL;
        // remoteAddr carries the device IP from CommonMethod.
        String url = AppHelper.getUrl("/order/wxPayment");
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_uid", "" + order_uid);
        params.put("deviceInfo", "DEVICE_INFO_MALL_APP_ANDROID");
        params.put("remoteAddr", CommonMethod.getIPAddress(getActivity()));
        basePresent.doPost(url, "WX_PAY", params);
    }

    /**
     * Handles the WeChat payment parameters response.
     *
     * @param result
     */
    private void showWXPayResult(String result) {
        // A success with null data does nothing; a null response shows no message.
        BaseResponseBean<WXPayInfoBean> data = AppHelper.getWXPayInfo(result);
        if (Helper.isNotNull(data) && data.isSuccess()) {
            if (Helper.isNotNull(data.getData()))
                WxPay(data.getData());
        } else if (Helper.isNotNull(data)) {
            ToastHelper.showToast(data.getMessage());
        }

    }

    /**
     * Starts the WeChat payment.
     *
     * @param bean
     */
    private void WxPay(WXPayInfoBean bean) {
        // The API object is created without an app id; registration happens inside
        // isWXAppInstalledAndSupported before sendReq is called.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), null);
        if (isWXAppInstalledAndSupported(api)) {
            if (Helper.isNotNull(bean)) {
                // The global flag AppConstants.issingle is set to false before each WeChat payment
                // sent from this list.
                AppConstants.issingle = false;
                PayReq payReq = new PayReq();
                payReq.appId = bean.getAppid();
                payReq.partnerId = bean.getPartnerid();
                payReq.prepayId = bean.getPrepay_id();
                payReq.nonceStr = bean.getNoncestr();
                payReq.timeStamp = bean.getTimestamp();
                payReq.packageValue = bean.getPackagestr();
                payReq.sign = bean.getSign();
                // The boolean returned by sendReq is not checked, and nothing in this fragment
                // handles the WeChat payment outcome.
                api.sendReq(payReq);
            } else {
                ToastHelper.showToast("\u5fae\u4fe1\u652f\u4ed8\u9519\u8bef" + bean.getErr_code());
            }
        } else {
            ToastHelper.showToast("\u8bf7\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
        }
    }

    private boolean isWXAppInstalledAndSupported(IWXAPI msgApi) {
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // WeChat must be installed and report an API level of at least PAY_SUPPORTED_SDK_INT.
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * Requests the Alipay payment parameters.
     *
     * @param order_uid
     */
    private void getAliPayInfoRequest(long order_uid) {
        String url = AppHelper.getUrl("/order/aliPayment");
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_uid", "" + order_uid);
        params.put("deviceInfo", "DEVICE_INFO_MALL_APP_ANDROID");
        params.put("remoteAddr", CommonMethod.getIPAddress(getActivity()));
        basePresent.doPost(url, "Ali_PAY", params);
    }

    /**
     * Handles the Alipay payment parameters response.
     *
     * @param result
     */
    public void showAliPayInfoResult(String result) {
        // The checks use isNotEmpty, while the failure branch uses isNotNull, so the two
        // conditions are not exact opposites.
        BaseResponseBean<AliPayInfoBean> data = AppHelper.getAliPayInfo(result);
        if (Helper.isNotEmpty(data) && data.isSuccess()) {
            if (Helper.isNotEmpty(data.getData())) {
                AliPayInfoBean bean = data.getData();
                AliPay(bean);
            }
        } else if (Helper.isNotNull(data)) {
            ToastHelper.showToast(data.getMessage());
        }
    }

    /**
     * Hands the server-built order string from getBody to payV2, which blocks until the Alipay
     * flow ends and shows the SDK's loading UI because its second argument is true. The result map
     * is logged and then sent to mHandler as message 1.
     */
    public void AliPay(final AliPayInfoBean bean) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(bean.getBody(), true);
                Log.w("msp", result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // payV2 blocks, so it runs off the main thread
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Cancels an order.
     */
    public void cancelOrderRequest(long orderid) {
        String url = AppHelper.getUrl("/order/orderCancellation");
        Map<String, String> params = new HashMap<String, String>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderId", "" + orderid);
        basePresent.doPut(url, "CANCEL_ORDER", params);
    }

    /**
     * Handles the cancel order response.
     *
     * @param result
     */
    public void showCancelOrderResult(String result) {
        BaseResBean resClean = AppHelper.getBaseData(result);
        // Success here means result code 200, not isSuccess as in the other action handlers.
        if (Helper.isNotNull(resClean) && 200 == resClean.getCode()) {
            orderdata.clear();
            adapter.notifyDataSetChanged();
            getOrderList(0);
            ToastHelper.showToast("\u53d6\u6d88\u8ba2\u5355");
        } else if (Helper.isNotNull(resClean)) {
            ToastHelper.showToast(resClean.getMessage());
        }

    }

    /**
     * Confirms receipt of the goods.
     */
    public void confirmGoodsRequest(long orderid) {
        // Sent as a POST; on success showConfirmGoodsResult reloads the list from offset 0.
        String url = AppHelper.getUrl("/order/orderConfirmation");
        Map<String, String> params = new HashMap<String, String>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderId", "" + orderid);
        basePresent.doPost(url, "CONFIRM_ORDER", params);
    }

    public void showConfirmGoodsResult(String result) {
        // Follows the same pattern as cancel: clear the rows, reload from offset 0 and show a
        // toast; a null status passes silently.
        BaseResponseBean status = AppHelper.getBaseStatus(result);
        if (Helper.isNotNull(status) && status.isSuccess()) {
            orderdata.clear();
            adapter.notifyDataSetChanged();
            getOrderList(0);
            ToastHelper.showToast("\u786e\u8ba4\u6536\u8d27\u6210\u529f");
        } else if (Helper.isNotNull(status)) {
            ToastHelper.showToast(status.getMessage());
        }

    }

    /**
     * Delays receipt of the goods.
     */
    public void delayGoodsRequest(long orderid) {
        // Sent as a POST; the reply is handled by showDelayGoodsResult.
        String url = AppHelper.getUrl("/order/orderDelay");
        Map<String, String> params = new HashMap<String, String>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderId", "" + orderid);
        basePresent.doPost(url, "DELAY_ORDER", params);
    }

    public void showDelayGoodsResult(String result) {
        // On success it clears the rows and reloads from offset 0, like the confirm and cancel
        // handlers.
        BaseResponseBean status = AppHelper.getBaseStatus(result);
        if (Helper.isNotNull(status) && status.isSuccess()) {
            orderdata.clear();
            adapter.notifyDataSetChanged();
            getOrderList(0);
            ToastHelper.showToast("\u5ef6\u8fdf\u6536\u8d27\u6210\u529f");
        } else if (Helper.isNotNull(status)) {
            ToastHelper.showToast(status.getMessage());
        }

    }

    /**
     * Deletes an order.
     */
    public void deleteOrderRequest(long orderid) {
        // Sent as a DELETE; the reply is handled by showDeleteOrderResult.
        String url = AppHelper.getUrl("/order/order");
        Map<String, String> params = new HashMap<String, String>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderId", "" + orderid);
        basePresent.doDelete(url, "DELETE_ORDER", params);
    }

    public void showDeleteOrderResult(String result) {
        // Removes the order locally instead of reloading, using the orderid field. If two deletes
        // overlap, the field holds the later id when either reply arrives.
        BaseResponseBean status = AppHelper.getBaseStatus(result);
        if (Helper.isNotNull(status) && status.isSuccess()) {
            deleteOrderList(orderid);
            ToastHelper.showToast("\u5220\u9664\u8ba2\u5355\u6210\u529f");
        } else if (Helper.isNotNull(status)) {
            ToastHelper.showToast(status.getMessage());
        }

    }

    @Override
    public void showResult(String url, String result) {
        if (url.equals(orderurl)) {
            showOrderListResult(result);
        } else if (url.equals(AppHelper.getUrl("/order/wxPayment"))) {
            showWXPayResult(result);
        } else if (url.equals(AppHelper.getUrl("/order/orderCancellation"))) {
            showCancelOrderResult(result);
        } else if (url.equals(AppHelper.getUrl("/order/orderConfirmation"))) {
            showConfirmGoodsResult(result);
        } else if (url.equals(AppHelper.getUrl("/order/orderDelay"))) {
            showDelayGoodsResult(result);
        } else if (url.equals(AppHelper.getUrl("/order/order"))) {
            showDeleteOrderResult(result);
        } else if (url.equals(AppHelper.getUrl("/order/aliPayment"))) {
            showAliPayInfoResult(result);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        // A failed first-page request hides the list and shows the empty view; a failed load-more
        // leaves the rows already shown.
        if (url.equals(orderurl)) {
            dialogDismiss();
            if (!isloadmore) {
                refreshLayout.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            }
            ToastHelper.showToast("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u67e5\u770b\u7f51\u7edc\u8fde\u63a5\u3002");
        } else if (url.equals(AppHelper.getUrl("/order/wxPayment"))) {
            ToastHelper.showToast("\u5fae\u4fe1\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u67e5\u770b\u7f51\u7edc\u8fde\u63a5\u3002");
        } else if (url.equals(AppHelper.getUrl("/order/orderCancellation"))) {
            ToastHelper.showToast("\u53d6\u6d88\u8ba2\u5355\u5931\u8d25\uff0c\u8bf7\u67e5\u770b\u7f51\u7edc\u8fde\u63a5\u3002");
        } else if (url.equals(AppHelper.getUrl("/order/orderConfirmation"))) {
            ToastHelper.showToast("\u786e\u8ba4\u6536\u8d27\u5931\u8d25\uff0c\u8bf7\u67e5\u770b\u7f51\u7edc\u8fde\u63a5\u3002");
        } else if (url.equals(AppHelper.getUrl("/order/orderDelay"))) {
            ToastHelper.showToast("\u5ef6\u8fdf\u6536\u8d27\u5931\u8d25\uff0c\u8bf7\u67e5\u770b\u7f51\u7edc\u8fde\u63a5\u3002");
        } else if (url.equals(AppHelper.getUrl("/order/order"))) {
            ToastHelper.showToast("\u5220\u9664\u8ba2\u5355\u5931\u8d25\uff0c\u8bf7\u67e5\u770b\u7f51\u7edc\u8fde\u63a5\u3002");
        } else if (url.equals(AppHelper.getUrl("/order/aliPayment"))) {
            ToastHelper.showToast("\u652f\u4ed8\u5b9d\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u67e5\u770b\u7f51\u7edc\u8fde\u63a5\u3002");
        }
    }

    /**
     * Every order-action subscriber runs on the main thread, so requests start there whatever
     * thread posted the event; all of them except delete only forward the order id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WxPaymentEvent(WxPaymentEvent event) {
        getWXPayInfoRequest(event.getOrderid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AliPaymentEvent(AliPaymentEvent event) {
        getAliPayInfoRequest(event.getOrderid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CancelOrderEvent(CancelOrderEvent event) {
        cancelOrderRequest(event.getOrderid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ConfirmGoodsEvent(ConfirmGoodsEvent event) {
        confirmGoodsRequest(event.getOrderid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DelayGoodsEvent(DelayGoodsEvent event) {
        delayGoodsRequest(event.getOrderid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DeleteOrderEvent(DeleteOrderEvent event) {
        // The id is kept for showDeleteOrderResult, which gets only the response.
        orderid = event.getOrderid();
        deleteOrderRequest(event.getOrderid());
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }
}
