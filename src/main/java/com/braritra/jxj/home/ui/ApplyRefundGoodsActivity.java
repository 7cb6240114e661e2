/*
 * Loads an order's detail, shows its bill price and goods, lets the user pick a return reason and
 * add an optional explanation, then posts a return request for that order. The order id comes from
 * the launching intent, and both requests carry the logged-in user's uid as opId. Replies and
 * errors arrive in showResult and showError with their request URL, which is matched against
 * detailUrl or the bare refund endpoint to route them. The detail reply fills refundprice and the
 * orderdata list the adapter shows. The reason comes back from ApplyRefundReasonActivity through
 * onActivityResult, and doJudge must see it before anything is sent.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.OrderDetailsBean;
import com.braritra.jxj.bean.RefundReasonBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.OrderInfomationShopAdapter;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.utils.AndroidBug5497Workaround;
import com.braritra.jxj.widget.MyEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请退货
 */
public class ApplyRefundGoodsActivity extends AppActivity implements BaseView {
    /**
     * Intent extra key read in getParams_2; its value is the order id sent in both requests.
     */
    public static final String ARG_ORDER_ID = "order_id";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @BindView(R.id.tv_apply_reason)
    TextView tvApplyReason;
    @BindView(R.id.iv_apply_more)
    ImageView ivApplyMore;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.rv_shop)
    RecyclerView rvShop;
    @BindView(R.id.et_apply_explain)
    MyEditText etApplyExplain;
    @BindView(R.id.tv_explain_num)
    TextView tvExplainNum;
    @BindView(R.id.rl_apply_reason)
    RelativeLayout rlApplyReason;
    /**
     * Created in initViews, shown by showDialog and closed only through handler message 2.
     */
    private ProgressDialog dialog;
    private BasePresent basePresent;
    private UserInfoBean userInfoBean;
    /**
     * The adapter wraps orderdata by reference, so handleList changes that list in place and then
     * notifies the adapter.
     */
    OrderInfomationShopAdapter adapter;

    /**
     * Holds one entry per goods item, built by handleList; it is cleared and refilled on each
     * detail reply.
     */
    private List<OrderDetailsBean> orderdata = new ArrayList<>();
    /**
     * Key of the reason picked in ApplyRefundReasonActivity; it stays null until one is picked,
     * and doJudge refuses to submit while it is empty.
     */
    String reason;
    String remark;
    /**
     * Stays 0 when the intent carries no order id.
     */
    long orderid;
    /**
     * Full detail URL including its query string, kept so that replies and errors for that exact
     * request can be recognised.
     */
    String detailUrl;
    /**
     * Bill price from the detail reply, sent unchanged as the amount; it is 0 if no detail has
     * arrived.
     */
    int refundprice;
    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * there and can touch the dialog even when the message comes from a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // The isShowing check makes extra dismiss messages harmless.
                    if (Helper.isNotNull(dialog) && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyrefund_goods);

        AndroidBug5497Workaround.assistActivity(this);
        // Binding has to follow setContentView, because the annotated views are looked up in that
        // layout.
        ButterKnife.bind(this);

        // basePresent is assigned before initializationData, so any request sent during that call
        // finds it set.
        initUtil();

        initializationData();

    }

    private void initUtil() {
        basePresent = new BasePresent(ApplyRefundGoodsActivity.this, this);
    }

    @Override
    protected void getParams_2() {
        super.getParams_2();
        // Extras without this key give getLongExtra's default of 0.
        if (Helper.isNotEmpty(getIntent().getExtras())) {
            orderid = getIntent().getLongExtra(ARG_ORDER_ID, 0);
        }
    }

    @Override
    protected void initViews() {
        dialog = new ProgressDialog(ApplyRefundGoodsActivity.this);
        tvTitle.setText("申请退货");
        tvApply.setText("申请退货");
        // The counter starts at 0 before any text is typed.
        tvExplainNum.setText(String.format(getResources().getString(R.string.explain_text_number, 0)));
        // Caps the explanation at 200 characters, so the counter never goes above 200.
        etApplyExplain.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        etApplyExplain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                // Both branches show the current length; for example "abc" shows 3 and an empty
                // field shows 0.
                if (content.length() > 0) {
                    tvExplainNum.setText(String.format(getResources().getString(R.string.explain_text_number, content.length())));

                } else {
                    tvExplainNum.setText(String.format(getResources().getString(R.string.explain_text_number, 0)));
                }
            }
        });


        adapter = new OrderInfomationShopAdapter(ApplyRefundGoodsActivity.this, orderdata);
        // Vertical scrolling is turned off for this list, so it does not scroll on its own.
        rvShop.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvShop.setAdapter(adapter);
    }

    @Override
    protected void reload() {
        super.reload();
        // The uid of the returned user becomes opId in both requests, so this must be non-null
        // before getOrderDetailRequest runs.
        userInfoBean = LoginHelper.isLogin();
        // This dialog stays up until a detail result or a detail error dismisses it.
        showDialog("加载中...");
        getOrderDetailRequest();
    }

    /**
     * 获取订单详情接口请求
     */
    public void getOrderDetailRequest() {
        String topurl = AppHelper.getUrl("/order/orderDetail");
        Map<String, String> params = new HashMap<>();
        params.put("opId", userInfoBean.getUid() + "");
        params.put("opType", AppConstants.opType);
        params.put("orderId", orderid + "");
        // The query string is appended here and the result is kept, so showResult routes only
        // replies to this exact URL to showOrderDetailResult.
        detailUrl = AppHelper.getUrlParams(topurl, params);

        basePresent.doGet(detailUrl, "ORDER_DETAIL");

    }

    /**
     * 订单详情接口请求成功
     */
    public void showOrderDetailResult(String s) {
        BaseResponseBean<OrderDetailsBean> entity = AppHelper.getOrderDetail(s);
        // Dismissal is queued before the data is checked, so the dialog closes whether or not the
        // reply holds usable data.
        dialogDismiss();
        // On failure or missing data the amount stays 0.
        if (Helper.isNotEmpty(entity) && entity.isSuccess() && Helper.isNotNull(entity.getData())) {
            OrderDetailsBean bean = entity.getData();
            // Stored so that doJudge sends the same amount that is displayed.
            refundprice = bean.getBillPrice();
            tvRefundMoney.setText(CommonMethod.getPriceString(bean.getBillPrice()));

            handleList(bean);
        }
    }

    /**
     * 商品退货申请接口请求
     */
    public void getApplyRefundGoosRrequest(long orderid, int refundprice, String reason, String remake) {
        // The amount and texts come from the arguments, not the fields; showResult and showError
        // recognise this request by the endpoint URL without parameters, since the values travel
        // as POST parameters.
        String url = AppHelper.getUrl("/order/orderRefund");
        Map<String, String> params = new HashMap<>();
        params.put("opId", userInfoBean.getUid() + "");
        params.put("opType", AppConstants.opType);
        params.put("orderId", orderid + "");
        // The int price is written as a decimal string, e.g. 1999 becomes "1999".
        params.put("amount", refundprice + "");
        params.put("reason", reason);
        params.put("remark", remake);
        basePresent.doPost(url, "REFUND_GOODS", params);
    }

    /**
     * 申请退货接口请求结果
     */
    public void showApplyRefundGoodsResult(String s) {
        BaseResponseBean entity = AppHelper.getBaseStatus(s);
        if (Helper.isNotEmpty(entity) && entity.isSuccess()) {
            // The order screen opens with serviceState 1 and the same order id.
            Bundle param = new Bundle();
            param.putInt("serviceState", 1);
            param.putLong("order_id", orderid);
            NavigationHelper.slideActivity(ApplyRefundGoodsActivity.this, OrderInformationActivity.class, param, true);
            ToastHelper.showToast("申请退货成功");
        } else {
            // If getBaseStatus returns null, a generic failure toast is shown.
            ToastHelper.showToast(Helper.isNotEmpty(entity) ? entity.getMessage() : "申请退货失败");
        }
    }

    @Override
    public void showResult(String url, String s) {
        // Detail replies match on the full URL with its parameters, refund replies on the bare
        // endpoint; a reply for any other URL is ignored.
        if (url.equals(detailUrl)) {
            showOrderDetailResult(s);
        } else if (url.equals(AppHelper.getUrl("/order/orderRefund"))) {
            showApplyRefundGoodsResult(s);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        // Only a detail failure closes the loading dialog; a refund failure just shows a toast.
        if (url.equals(detailUrl)) {
            dialogDismiss();
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/order/orderRefund"))) {
            ToastHelper.showToast("申请退货失败，请查看网络连接。");
        }
    }

    /**
     * 组装数据
     */
    public void handleList(OrderDetailsBean list) {
        if (list != null) {
            // Rows are built in temp first, then swapped into orderdata in one step before the
            // adapter is notified.
            List<OrderDetailsBean> temp = new ArrayList<>();
            // Flattens the order into one row per goods item; store-level fields repeat on every
            // row and productcnt holds the number of items, so an order with 3 goods gives 3 rows,
            // each with productcnt 3.
            for (int j = 0; j < list.getGoodsList().size(); j++) {
                OrderDetailsBean bean = new OrderDetailsBean();

                bean.setUid(list.getUid());
                bean.setStoreName(list.getStoreName());
                bean.setStoreId(list.getStoreId());
                bean.setBillPrice(list.getBillPrice());
                bean.setProductcnt(list.getGoodsList().size());

                bean.setCnt(list.getGoodsList().get(j).getCnt());
                bean.setDiscountPrice(list.getGoodsList().get(j).getDiscountPrice());
                bean.setOrderId(list.getGoodsList().get(j).getOrderId());
                bean.setPic(list.getGoodsList().get(j).getPic());
                bean.setPrice(list.getGoodsList().get(j).getPrice());
                bean.setSkuId(list.getGoodsList().get(j).getSkuId());
                bean.setSkuName(list.getGoodsList().get(j).getSkuName());
                bean.setSpuId(list.getGoodsList().get(j).getSpuId());
                bean.setSpuName(list.getGoodsList().get(j).getSpuName());
                temp.add(bean);
            }
            // An empty goods list leaves orderdata empty.
            orderdata.clear();
            orderdata.addAll(temp);
            adapter.notifyDataSetChanged();
        }

    }

    public void showDialog(String message) {
        // A dialog that is already showing keeps its current message.
        if (Helper.isNotNull(dialog) && !dialog.isShowing()) {
            dialog.setMessage(message);
            dialog.show();
        }
    }

    public void dialogDismiss() {
        // The message is sent from a new thread, so the dismissal happens later on the main thread
        // through handler, not during this call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    public void doJudge() {
        // Submitting with no picked reason only shows a toast; no request is sent.
        if (Helper.isEmpty(reason)) {
            ToastHelper.showToast("请选择退款原因");
        } else {
            // A null remark becomes "" so no null value goes into the request parameters.
            if (Helper.isEmpty(remark)) {
                remark = "";
            }
            getApplyRefundGoosRrequest(orderid, refundprice, reason, remark);
        }
    }


    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // The back key and the back icon leave through the same finish call.
        NavigationHelper.finish(this, 0, null);
    }


    @OnClick({R.id.iv_back, R.id.rl_apply_reason, R.id.tv_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.rl_apply_reason:
                // Opens the reason picker with request code 0; its answer arrives in
                // onActivityResult.
                NavigationHelper.slideActivityForResult(ApplyRefundGoodsActivity.this, ApplyRefundReasonActivity.class, null, 0);
                break;
            case R.id.tv_apply:
                // The explanation is read and trimmed at submit time, so text made only of spaces
                // is sent as "".
                remark = etApplyExplain.getText().toString().trim();
                doJudge();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 marks a chosen reason and requestCode is not checked; the message is
        // displayed while the key is what gets sent.
        if (resultCode == 1) {
            RefundReasonBean reasonbean = (RefundReasonBean) data.getSerializableExtra("reason");
            tvApplyReason.setText(reasonbean.getMsg());
            reason = reasonbean.getKey();
        }
    }
}
