/*
 * Shows the refund state of one order. Each time the fragment resumes, it requests the order
 * detail for the orderid taken from its arguments. It then sets the status text and icon from
 * serviceState, fills the refund progress log, expands the order into one row per product, and
 * formats the reason, amount and remark. Loading, URL matching and dialog dismissal follow the
 * same pattern as OrderEvaluateActivity: the URL is stored when the request is built, and a
 * handler message 2 is posted from a worker thread.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.OrderDataLogBean;
import com.braritra.jxj.bean.OrderDetailsBean;
import com.braritra.jxj.bean.OrderPrductBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.OrderInfomationShopAdapter;
import com.braritra.jxj.home.adapter.OrderInformationDataAdapter;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退款
 */

public class OrderInfomationRefundFragment extends AppFragment implements BaseView{
    /**
     * Bound in onCreateView and set back to null by unbinder.unbind in onDestroyView.
     */
    @BindView(R.id.rv_applyshop)
    RecyclerView           rvApplyshop;
    @BindView(R.id.rv_progress)
    RecyclerView           rvProgress;
    @BindView(R.id.tv_orderstate)
    TextView               tvOrderstate;
    @BindView(R.id.iv_orderstate)
    ImageView              ivOrderstate;
    @BindView(R.id.tv_reason)
    TextView               tvReason;
    @BindView(R.id.tv_money)
    TextView               tvMoney;
    @BindView(R.id.tv_instruction)
    TextView               tvInstruction;
    /**
     * Created in initUtil with the host activity as context and this fragment as BaseView.
     */
    private BasePresent                 basePresent;
    /**
     * Holds the result of ButterKnife.bind; calling unbind clears every bound view field.
     */
    Unbinder unbinder;
    //订单Bean
    private List<OrderDetailsBean> orderdata = new ArrayList<>();
    /**
     * adapter for order
     */
    private OrderInfomationShopAdapter shopadapter;
    //退款流程适配器
    private OrderInformationDataAdapter    dataAdapter;
    /**
     * 退款流程Bean
     */
    private List<OrderDataLogBean> orderlogdata = new ArrayList<>();
    /**
     * orderID
     */
    long orderid;
    /**
     * url flag for detail
     */
    String detailUrl;
    /**
     * loading dialog
     */
    private ProgressDialog dialog;
    /**
     * user bean
     */
    private UserInfoBean userInfoBean;
    /**
     * 退款状态
     */
    int serivacestate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_orderinformation_refund, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs in onActivityCreated, where getActivity() is available for the presenter and the
        // dialog.
        initUtil();
        initializationData();

    }

    private void initUtil() {
        basePresent = new BasePresent(getActivity(),this);
    }

    @Override
    protected void getParams() {
        super.getParams();
        // With no arguments, orderid and serivacestate stay 0; the keys are the constants declared
        // on OrderInformationActivity.
        if (Helper.isNotEmpty(getArguments()) ){
            orderid = getArguments().getLong(OrderInformationActivity.ARG_ORDER_ID,0);
            serivacestate = getArguments().getInt(OrderInformationActivity.ARG_SER_STATE,0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail is requested on every resume, so returning to this screen reloads it; without
        // a login, the login screen opens instead.
        userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)){
            showDialog("加载中...");
            getOrderDetailRequest();
        }else{
            LoginHelper.toLogin(getActivity());
        }
    }

    @Override
    protected void initViews() {
        dialog = new ProgressDialog(getActivity());
        //退款商家列表
        shopadapter = new OrderInfomationShopAdapter(getActivity(), orderdata);
        // Both lists have vertical scrolling turned off, so neither scrolls by itself.
        rvApplyshop.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvApplyshop.setAdapter(shopadapter);
        //进度
        dataAdapter = new OrderInformationDataAdapter(getActivity(), orderlogdata);
        rvProgress.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvProgress.setAdapter(dataAdapter);
    }

/***************************************请求数据**********************************************************************/
    /**
     * 获取订单详情
     */
    public void getOrderDetailRequest(){
        //接口拼接
        String topurl = AppHelper.getUrl("/order/orderDetail");
        Map<String, String> params = new HashMap<>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderId",""+orderid);
        detailUrl = AppHelper.getUrlParams(topurl, params);
        //get请求
        basePresent.doGet(detailUrl,"ORDER_DETAIL");
    }

    /**
     * 订单详情返回结果
     */
    public void showOrderDetailResult(String s){
        // The dialog is dismissed only when the response succeeds and carries data; a response
        // that parses as a failure, or has no data, leaves it as it is.
        BaseResponseBean<OrderDetailsBean> entity = AppHelper.getOrderDetail(s);
        if (Helper.isNotEmpty(entity) && entity.isSuccess()){
            if (Helper.isNotNull(entity.getData())){
                dialogDismiss();
                OrderDetailsBean bean = entity.getData();
                // States 1, 2 and 3 show the in-refund text and 4 shows the completed text, both
                // with the same icon; 0 or any other value leaves the text and icon unchanged.
                if (bean.getServiceState() != 0){
                    switch (bean.getServiceState()) {
                        case 1:
                        case 2:
                        case 3:
                            tvOrderstate.setText("退款中");
                            ivOrderstate.setImageResource(R.mipmap.iv_order_state_refund_money);
                            break;
                        case 4:
                            tvOrderstate.setText("退款成功");
                            ivOrderstate.setImageResource(R.mipmap.iv_order_state_refund_money);
                            break;
                    }
                }
                // The log is replaced only when the server sends a non-empty list; an empty list
                // keeps the entries already shown.
                if (Helper.isNotEmpty(bean.getOrderRefundLogList())){
                    orderlogdata.clear();
                    orderlogdata.addAll(bean.getOrderRefundLogList());
                    dataAdapter.notifyDataSetChanged();
                }
                handleList(bean);
                // A missing reason is still formatted with an empty argument, so the label is
                // always set.
                if (Helper.isNotEmpty(bean.getRefundReason())){
                    tvReason.setText(String.format(getActivity().getResources().getString(R.string.order_detail_refund_reason),bean.getRefundReason()));
                }else{
                    tvReason.setText(String.format(getActivity().getResources().getString(R.string.order_detail_refund_reason),""));
                }
                // The refund amount displayed is the order's billPrice, formatted by
                // CommonMethod.getPriceString.
                tvMoney.setText(String.format(getActivity().getResources().getString(R.string.order_detail_refund_amount), CommonMethod.getPriceString(bean.getBillPrice())));
                if (Helper.isNotEmpty(bean.getRefundRemark())){
                    tvInstruction.setText(String.format(getActivity().getResources().getString(R.string.order_detail_refund_instruction),bean.getRefundRemark()));
                }else{
                    tvInstruction.setText(String.format(getActivity().getResources().getString(R.string.order_detail_refund_instruction),""));
                }
            }
        }
    }
/***************************************请求数据 END**********************************************************************/

    @Override
    public void showResult(String url, String s) {
        // Only the detail URL is handled; any other URL is ignored.
        if (url.equals(detailUrl)){
            showOrderDetailResult(s);
        }
    }

    @Override
    public void showNoData() {
    }

    @Override
    public void showError(String url) {
        // A network failure of the detail request both hides the dialog and shows a toast.
        if (url.equals(detailUrl)){
            dialogDismiss();
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        }
    }

    /**
     * 按商品拆分订单数据
     * @param list
     */
    public void handleList(OrderDetailsBean list) {
        // Builds one row per product, each repeating the order-level fields. For example, an order
        // with 3 goods yields 3 rows, each with productcnt 3 and the same billPrice and store, but
        // its own sku, price and picture. A null argument leaves the list untouched.
        if (list != null) {
            List<OrderDetailsBean> temp = new ArrayList<>();
            //订单详情取得
            for(int j=0;j<list.getGoodsList().size();j++) {
                OrderDetailsBean bean = new OrderDetailsBean();
                bean.setUid(list.getUid());//订单ID
                bean.setStoreName(list.getStoreName());//商家名
                bean.setStoreId(list.getStoreId());//商家id
                bean.setBillPrice(list.getBillPrice());//总金额
                bean.setProductcnt(list.getGoodsList().size());//总产品数量
                bean.setServiceState(list.getServiceState());
                bean.setBuyerState(list.getBuyerState());
                bean.setVenderState(list.getVenderState());
                //产品
                bean.setCnt(list.getGoodsList().get(j).getCnt());//商品数量
                bean.setDiscountPrice(list.getGoodsList().get(j).getDiscountPrice());//商品单价
                bean.setOrderId(list.getGoodsList().get(j).getOrderId());//订单id
                bean.setPic(list.getGoodsList().get(j).getPic());//商品图片
                bean.setPrice(list.getGoodsList().get(j).getPrice());//商品原价
                bean.setSkuId(list.getGoodsList().get(j).getSkuId());//sku id
                bean.setSkuName(list.getGoodsList().get(j).getSkuName());//规格型号
                bean.setSpuId(list.getGoodsList().get(j).getSpuId());//spu id
                bean.setSpuName(list.getGoodsList().get(j).getSpuName());//商品名称
                temp.add(bean);
            }

            // The rows are built in a temporary list first, then swapped in with a single clear
            // and addAll before the adapter is notified.
            orderdata.clear();
            orderdata.addAll(temp);
            shopadapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示loading dialog
     *
     * @param message
     */
    public void showDialog(String message) {
        if (Helper.isNotNull(dialog) && !dialog.isShowing()) {
            dialog.setMessage(message);
            dialog.show();
        }
    }

    /**
     * 隐藏loading dialog
     */
    public void dialogDismiss() {
        // Posts message 2 from a new thread; the dialog is hidden later, on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }).start();
    }
    /**
     * handler for dialog
     */
    private Handler handler = new Handler() {
        // Only message 2 is handled: it hides the dialog if it exists and is showing.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (Helper.isNotNull(dialog) && dialog.isShowing()) {
                        dialog.dismiss();
                    }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released here because the fragment can outlive its view.
        unbinder.unbind();
    }
}
