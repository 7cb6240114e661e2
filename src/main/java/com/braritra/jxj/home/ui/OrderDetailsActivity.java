/*
 * Drives checkout for chosen cart items: it takes the items and total from the intent, loads the
 * default address or one picked on the address screen, posts the order and then pays the returned
 * orders one at a time by WeChat or Alipay. All network calls go through BasePresent, which
 * answers in showResult or showError, and the request URL decides which handler parses the reply.
 * The orders list and payIndex are the state shared between steps. Once orders is filled, the
 * submit button resumes payment at payIndex instead of creating orders again, and each Alipay
 * success moves payIndex on until every order is paid and the home screen opens.
 */
package com.braritra.jxj.home.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.AddressBean;
import com.braritra.jxj.bean.AliPayInfoBean;
import com.braritra.jxj.bean.OrderListBean;
import com.braritra.jxj.bean.PayResult;
import com.braritra.jxj.bean.ShopCartBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.bean.WXPayInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.OrderShopAdapter;
import com.braritra.jxj.home.event.OppoBugEvent;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.widget.dialog.PayWayPopuWindow;
import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单：收货地址（默认地址，或在收货地址页选择的地址）、按店铺分组的结算商品（配送方式、导购、留言），
 * 提交后每个店铺生成一个订单，再选择支付方式逐个支付
 */
public class OrderDetailsActivity extends AppActivity implements View.OnClickListener, BaseView {

    /**
     * Request code for the address screen; its result is used only when the result code is 1.
     */
    private static final int REQUEST_ADDRESS = 1;
    /**
     * Message code that marks an Alipay result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private ImageView iv_back;
    private TextView tv_title, tv_no_address, tv_consignee, tv_mobile, tv_address, tv_totalprice, tv_submit;
    private LinearLayout ll_address;
    private RecyclerView rv_order;

    private List<ShopCartBean> submit = new ArrayList<>();//结算的购物车商品
    private double totalprice;//结算总价（元）
    private AddressBean address;//收货地址
    private List<OrderListBean> orders = new ArrayList<>();//提交后生成的订单
    private int payIndex;//正在支付的订单

    private BasePresent basePresent;
    private UserInfoBean userInfoBean;
    /**
     * Full URL of the last default-address request, query included, kept so showResult can
     * recognise that reply.
     */
    private String addressUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // The presenter gets this activity both as context and as the BaseView that receives
        // results.
        basePresent = new BasePresent(this, this);
        // Registered here for OppoBugEvent and unregistered in onDestroy, so the bus drops this
        // activity when it is destroyed.
        EventBus.getDefault().register(this);
        initializationData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void getParams_2() {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras with a list under submit; getDouble gives 0 when totalprice
        // is absent.
        submit.addAll((List<ShopCartBean>) bundle.getSerializable("submit"));
        totalprice = bundle.getDouble("totalprice");
    }

    @Override
    protected void initViews() {
        iv_back = (ImageView) findView(R.id.iv_back);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_no_address = (TextView) findView(R.id.tv_no_address);
        ll_address = (LinearLayout) findView(R.id.ll_address);
        tv_consignee = (TextView) findView(R.id.tv_consignee);
        tv_mobile = (TextView) findView(R.id.tv_mobile);
        tv_address = (TextView) findView(R.id.tv_address);
        tv_totalprice = (TextView) findView(R.id.tv_totalprice);
        tv_submit = (TextView) findView(R.id.tv_submit);
        rv_order = (RecyclerView) findView(R.id.rv_order);

        tv_title.setText(R.string.order_confirm_title);
        // The shown total is the one passed in, formatted by CommonMethod.getPriceDouble, and is
        // not recomputed from the items.
        tv_totalprice.setText(getString(R.string.count_money, CommonMethod.getPriceDouble(totalprice)));
        rv_order.setLayoutManager(new LinearLayoutManager(this));
        // OrderShopAdapter gets the same submit list object that createOrderRequest later sends as
        // shopCarts.
        rv_order.setAdapter(new OrderShopAdapter(this, submit));

        iv_back.setOnClickListener(this);
        findView(R.id.rl_address).setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void reload() {
        super.reload();
        // Login is checked again on every reload: with a user the default address is fetched,
        // otherwise the login screen opens.
        userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)) {
            getDefaultAddressRequest();
        } else {
            LoginHelper.toLogin(this);
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // Leaving this screen reports RESULT_CANCELED to the activity that started it.
        NavigationHelper.finish(this, RESULT_CANCELED, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                doBack(0, null);
                break;
            case R.id.rl_address:
                // 订单模式的收货地址页，点选的地址以结果码1、键defaddress返回
                Bundle bundle = new Bundle();
                bundle.putBoolean("order", true);
                NavigationHelper.slideActivityForResult(this, GoodsAddressActivity.class, bundle, REQUEST_ADDRESS);
                break;
            case R.id.tv_submit:
                // orders is filled only by a successful create, so a tap after that never posts
                // the order a second time.
                if (orders.size() > 0) {
                    // 订单已提交，继续支付
                    showPayWay();
                } else if (Helper.isNull(address)) {
                    ToastHelper.showToast("请选择收货地址");
                } else {
                    createOrderRequest();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as backing out of the address screen, keeps the current
        // address.
        if (requestCode == REQUEST_ADDRESS && resultCode == 1 && Helper.isNotNull(data)) {
            showAddress((AddressBean) data.getSerializableExtra("defaddress"));
        }
    }

    private void showAddress(AddressBean bean) {
        // Setting address here is what lets submit go ahead; the no-address prompt is hidden and
        // the full address is joined from province, city, area and detail.
        address = bean;
        tv_no_address.setVisibility(View.GONE);
        ll_address.setVisibility(View.VISIBLE);
        tv_consignee.setText(bean.getContactor());
        tv_mobile.setText(bean.getMobile());
        tv_address.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());
    }

    /**
     * 获取默认收货地址
     */
    private void getDefaultAddressRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        addressUrl = AppHelper.getUrlParams(AppHelper.getUrl("/member/defaultAddress"), params);
        // The tag is passed to the presenter, but showResult recognises the reply by comparing it
        // with addressUrl.
        basePresent.doGet(addressUrl, "DEFAULT_ADDRESS");
    }

    /**
     * 提交订单：收货地址和结算商品（每个店铺最后一行带配送方式、导购、留言）
     */
    private void createOrderRequest() {
        Map<String, Object> params = new HashMap<>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("addrId", "" + address.getId());
        // The whole cart list goes into the same map and is serialised with the other fields into
        // one JSON body by JsonHelper.
        params.put("shopCarts", submit);
        basePresent.doPost(AppHelper.getUrl("/order/order"), "CREATE_ORDER", JsonHelper.toJson(params));
    }

    private void showCreateOrderResult(String s) {
        BaseResponseBean<List<OrderListBean>> entity = AppHelper.getOrderList(s);
        // Payment starts only for a successful reply with at least one order; a parsed failure
        // shows its message, and a reply that cannot be parsed does nothing.
        if (Helper.isNotNull(entity) && entity.isSuccess() && Helper.isNotEmpty(entity.getData())) {
            // Several orders can come back; payIndex 0 starts with the first, and the button
            // changes to the pay-now text for later taps.
            orders.addAll(entity.getData());
            payIndex = 0;
            tv_submit.setText(R.string.order_pay_now);
            showPayWay();
        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    /**
     * 选择支付方式，支付第payIndex个订单
     */
    private void showPayWay() {
        // The order id is fixed when the popup opens, so both pay buttons pay the order that was
        // at payIndex at that moment.
        final long orderid = orders.get(payIndex).getUid();
        final PayWayPopuWindow payWayPopuWindow = new PayWayPopuWindow(this);
        // Dims the window to 0.4 alpha while the popup shows; the dismiss listener restores full
        // opacity, also when a pay button dismisses it.
        CommonMethod.setBgAlpha(this, 0.4f);
        payWayPopuWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        payWayPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonMethod.setBgAlpha(OrderDetailsActivity.this, 1f);
            }
        });
        payWayPopuWindow.setOnWXPayClickListener(new PayWayPopuWindow.OnWXPayClickListener() {
            @Override
            public void onWXPayClick() {
                // The request is sent before the popup closes; its reply arrives later in
                // showResult.
                getWXPayInfoRequest(orderid);
                payWayPopuWindow.dismiss();
            }
        });
        payWayPopuWindow.setOnAliPayClickListener(new PayWayPopuWindow.OnAliPayClickListener() {
            @Override
            public void onAliPayClick() {
                getAliPayInfoRequest(orderid);
                payWayPopuWindow.dismiss();
            }
        });
    }

    private void getWXPayInfoRequest(long orderid) {
        Map<String, String> params = new HashMap<>();
        params.put("order_uid", "" + orderid);
        params.put("deviceInfo", AppConstants.WX.DEVICE_INFO_MALL_APP_ANDROID);
        // The server gets the device's IP address and a fixed device tag along with the order id;
        // the Alipay request sends the same three fields.
        params.put("remoteAddr", CommonMethod.getIPAddress(this));
        basePresent.doPost(AppHelper.getUrl("/order/wxPayment"), "WX_PAY", params);
    }

    private void showWXPayResult(String s) {
        BaseResponseBean<WXPayInfoBean> entity = AppHelper.getWXPayInfo(s);
        if (Helper.isNotNull(entity) && entity.isSuccess() && Helper.isNotNull(entity.getData())) {
            WXPayInfoBean bean = entity.getData();
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            // The app id is registered before the install and version checks and before sendReq.
            msgApi.registerApp(AppConstants.WX.WX_APPID);
            // Payment starts only when the WeChat app is installed and supports at least the SDK's
            // pay API level; otherwise the user is asked to install it.
            if (msgApi.isWXAppInstalled()
                    && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                // 确认订单页发起的支付：WXPayEntryActivity支付成功后回到首页
                AppConstants.issingle = true;
                // Every request field, the signature included, is copied from the server's reply,
                // so the client signs nothing itself.
                PayReq req = new PayReq();
                req.appId = bean.getAppid();
                req.partnerId = bean.getPartnerid();
                req.prepayId = bean.getPrepay_id();
                req.nonceStr = bean.getNoncestr();
                req.timeStamp = bean.getTimestamp();
                req.packageValue = bean.getPackagestr();
                req.sign = bean.getSign();
                // The WeChat result does not come back through mHandler, so payIndex advances only
                // after Alipay payments.
                msgApi.sendReq(req);
            } else {
                ToastHelper.showToast("请安装微信客户端");
            }
        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    private void getAliPayInfoRequest(long orderid) {
        Map<String, String> params = new HashMap<>();
        params.put("order_uid", "" + orderid);
        params.put("deviceInfo", AppConstants.WX.DEVICE_INFO_MALL_APP_ANDROID);
        params.put("remoteAddr", CommonMethod.getIPAddress(this));
        basePresent.doPost(AppHelper.getUrl("/order/aliPayment"), "Ali_PAY", params);
    }

    private void showAliPayInfoResult(String s) {
        BaseResponseBean<AliPayInfoBean> entity = AppHelper.getAliPayInfo(s);
        if (Helper.isNotNull(entity) && entity.isSuccess() && Helper.isNotNull(entity.getData())) {
            // body is the order string from the server, handed unchanged to PayTask.
            final String body = entity.getData().getBody();
            // payV2会阻塞到支付结束，必须异步调用
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread; passing true lets the SDK show its own loading
                    // indicator while it pays.
                    Map<String, String> result = new PayTask(OrderDetailsActivity.this).payV2(body, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // The result map goes back to the main thread through mHandler because
                    // handleMessage shows toasts and may open the popup.
                    mHandler.sendMessage(msg);
                }
            }).start();
        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    /**
     * Created during construction on the main thread's looper; as an inner class it reads payIndex
     * and orders directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG)
                return;
            // Only the status string is compared: 9000 counts as paid, 6001 as cancelled and
            // anything else as failed.
            String resultStatus = new PayResult((Map<String, String>) msg.obj).getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastHelper.showToast("支付成功");
                // 还有未支付的订单时继续选择支付方式，全部支付后回到首页
                payIndex++;
                // Example: with 3 orders, paying index 2 makes payIndex 3, equal to the size, so
                // the home screen opens. A cancel or failure leaves payIndex unchanged, so the
                // next submit tap retries the same order.
                if (payIndex < orders.size()) {
                    showPayWay();
                } else {
                    toHome();
                }
            } else if (TextUtils.equals(resultStatus, "6001")) {
                ToastHelper.showToast("取消支付");
            } else {
                ToastHelper.showToast("支付失败");
            }
        }
    };

    /**
     * OPPO手机上WXPayEntryActivity不直接打开首页，由本页回到首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OppoBugEvent event) {
        toHome();
    }

    private void toHome() {
        // Both the last Alipay payment and OppoBugEvent end here, opening HomeActivity with page 1
        // in the bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("page", 1);
        NavigationHelper.slideActivity(this, HomeActivity.class, bundle, true);
    }

    @Override
    public void showResult(String url, String s) {
        // addressUrl is checked first because it carries query parameters; the other replies are
        // matched against the same bare endpoint URLs their requests were posted to.
        if (url.equals(addressUrl)) {
            BaseResponseBean<AddressBean> entity = AppHelper.getDefaultAddress(s);
            // 没有默认地址时保留“请选择收货地址”
            if (Helper.isNotNull(entity) && entity.isSuccess() && Helper.isNotNull(entity.getData()))
                showAddress(entity.getData());
        } else if (url.equals(AppHelper.getUrl("/order/order"))) {
            showCreateOrderResult(s);
        } else if (url.equals(AppHelper.getUrl("/order/wxPayment"))) {
            showWXPayResult(s);
        } else if (url.equals(AppHelper.getUrl("/order/aliPayment"))) {
            showAliPayInfoResult(s);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        // A failed default-address request shows nothing, so the screen keeps asking the user to
        // pick an address.
        if (url.equals(AppHelper.getUrl("/order/order"))) {
            ToastHelper.showToast("提交订单失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/order/wxPayment"))) {
            ToastHelper.showToast("微信支付失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/order/aliPayment"))) {
            ToastHelper.showToast("支付宝支付失败，请查看网络连接。");
        }
    }
}
