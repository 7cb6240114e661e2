/*
 * Shows the detail screen for one order. It reads the order id and after-sale state from the
 * arguments and, on each resume with a logged-in user, fetches the order and fills either a
 * normal-order layout or a refund layout. Every network call goes through basePresent, and its
 * replies come back through showResult and showError, which pick a handler by comparing the
 * request URL. In the normal layout the bottom-bar buttons are hidden and then re-shown and
 * rebound for each buyer and vendor state. Those buttons start cancel, confirm, delay, delete,
 * refund, evaluate or payment flows, and the shared Bundle bun carries ids and page numbers to the
 * next screen.
 */
package com.braritra.jxj.home.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.AliPayInfoBean;
import com.braritra.jxj.bean.BaseResBean;
import com.braritra.jxj.bean.OrderDataLogBean;
import com.braritra.jxj.bean.OrderDetailsBean;
import com.braritra.jxj.bean.OrderPrductBean;
import com.braritra.jxj.bean.PayResult;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.bean.WXPayInfoBean;
import com.braritra.jxj.brand.view.StarBar;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.OrderInfomationShopAdapter;
import com.braritra.jxj.home.adapter.OrderInformationDataAdapter;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.interfaces.DialogClickListener;
import com.braritra.jxj.widget.CircleImageView;
import com.braritra.jxj.widget.dialog.CommonDialog;
import com.braritra.jxj.widget.dialog.PayWayPopuWindow;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements BaseView so that basePresent can hand its replies and errors back to this fragment.
 */
public class OrderInformationFragment extends AppFragment implements BaseView {

    /**
     * Created in initUtil with this fragment as its view, so every request method depends on
     * onActivityCreated having run first.
     */
    private BasePresent basePresent;
    /**
     * Refreshed on every onResume. The request builders read its uid, so they rely on onResume
     * having found a logged-in user.
     */
    private UserInfoBean userInfoBean;
    /**
     * Shop list for the normal layout. It wraps the same orderdata list as rshopadapter, so a
     * refill by handleList reaches both adapters once they are notified.
     */
    private OrderInfomationShopAdapter adapter;
    private OrderInformationDataAdapter dataAdapter;
    /**
     * Shop list for the refund layout. The refund branch notifies only this adapter.
     */
    private OrderInfomationShopAdapter rshopadapter;
    private OrderInformationDataAdapter rdataAdapter;
    /**
     * Holds one flattened row per goods item, built by handleList. The list object is never
     * replaced, only cleared and refilled, so both shop adapters keep a valid reference.
     */
    private List<OrderDetailsBean> orderdata = new ArrayList<>();
    /**
     * Log rows for the normal layout. The first row is built locally to carry the order number,
     * and the server's log entries follow it.
     */
    private List<OrderDataLogBean> orderlogdata = new ArrayList<>();
    /**
     * Log rows for the refund layout, laid out the same way as orderlogdata.
     */
    private List<OrderDataLogBean> rorderlogdata = new ArrayList<>();
    /**
     * The full detail URL, query string included, from the last detail request. showResult and
     * showError match the detail reply against this exact string, so it is set before the request
     * is sent.
     */
    String detailUrl;
    /**
     * Order id from the arguments. It stays 0 when the argument is missing.
     */
    long orderid;
    /**
     * Sent to the server as the serviceState query parameter. It is 0 when no argument was given.
     */
    int serivacestate;//订单售后状态
    /**
     * One Bundle reused for every navigation. Keys build up across clicks, so an order_id put
     * there by a refund click is still present on a later navigation that adds only appointpage.
     */
    Bundle bun = new Bundle();
    /**
     * Exactly one of llNormalOrder and llRefundOrder is made visible for each detail reply, chosen
     * by the order's service state.
     */
    @BindView(R.id.ll_normal_order)
    LinearLayout llNormalOrder;
    @BindView(R.id.ll_refund_order)
    LinearLayout llRefundOrder;
    @BindView(R.id.tv_goods_people)
    TextView tvGoodsPeople;
    @BindView(R.id.tv_goods_address)
    TextView tvGoodsAddress;
    @BindView(R.id.tv_goods_phone)
    TextView tvGoodsPhone;
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.tv_sendway)
    TextView tvSendway;
    @BindView(R.id.tv_send_money)
    TextView tvSendMoney;
    @BindView(R.id.tv_shop_money)
    TextView tvShopMoney;
    @BindView(R.id.tv_invoice_money)
    TextView tvInvoiceMoney;
    @BindView(R.id.rv_order_data)
    RecyclerView rvOrderData;
    @BindView(R.id.iv_guide_head)
    CircleImageView ivGuideHead;
    @BindView(R.id.tv_guide_name)
    TextView tvGuideName;
    @BindView(R.id.rateBar)
    StarBar rateBar;
    /**
     * Container of the four action buttons. It is hidden entirely in the refund layout.
     */
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    /**
     * The four action buttons below are all set to GONE by hideBottomBar, and each buyer-state
     * branch then shows only the buttons it needs.
     */
    @BindView(R.id.tv_delete_order_mostleft)
    TextView tvDeleteOrderMostleft;
    @BindView(R.id.tv_delete_order_left)
    TextView tvDeleteOrderLeft;
    @BindView(R.id.tv_delete_order_right)
    TextView tvDeleteOrderRight;
    @BindView(R.id.tv_orderstate)
    TextView tvOrderstate;
    @BindView(R.id.tv_payfor_order_right)
    TextView tvPayforOrderRight;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_instruction)
    TextView tvInstruction;
    @BindView(R.id.iv_orderstate)
    ImageView ivOrderstate;
    @BindView(R.id.rv_progress)
    RecyclerView rvProgress;
    @BindView(R.id.rv_applyshop)
    RecyclerView rvApplyshop;
    Unbinder unbinder;
    /**
     * Created in initViews. showDialog and the dismiss handler both check it for null before using
     * it.
     */
    private ProgressDialog dialog;


    /**
     * Inflates the layout and binds the view fields. The bindings stay valid until onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderinformation, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * basePresent is created before initializationData runs, so anything started from there can
     * already issue requests.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(getActivity(), this);
    }

    /**
     * Reads order_id and serviceState from the arguments, each defaulting to 0. With no arguments
     * at all the whole block is skipped, and both fields keep their initial 0.
     */
    @Override
    protected void getParams() {
        super.getParams();
        if (Helper.isNotEmpty(getArguments())) {
            orderid = getArguments().getLong("order_id", 0);
            serivacestate = getArguments().getInt("serviceState",0);
        }
    }

    /**
     * Reloads the order every time the fragment resumes, so returning from the refund or
     * evaluation screens shows fresh data. Without a logged-in user it opens login instead, and no
     * request or dialog is started.
     */
    @Override
    public void onResume() {
        super.onResume();
        userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)) {
            showDialog("加载中...");
            getOrderDetailRequest();
        } else {
            LoginHelper.toLogin(getActivity());
        }
    }

    /**
     * Wires four lists: shop rows and log rows for each of the two layouts. Each layout manager
     * refuses vertical scrolling, so no list scrolls on its own.
     */
    @Override
    protected void initViews() {

        // The progress dialog must exist before onResume calls showDialog. Otherwise the loading
        // message is silently skipped.
        dialog = new ProgressDialog(getActivity());
        adapter = new OrderInfomationShopAdapter(getActivity(), orderdata);
        rvOrder.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvOrder.setAdapter(adapter);

        dataAdapter = new OrderInformationDataAdapter(getActivity(), orderlogdata);
        rvOrderData.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvOrderData.setAdapter(dataAdapter);

        // Shares orderdata with adapter, so the refund layout shows the same flattened goods rows.
        rshopadapter = new OrderInfomationShopAdapter(getActivity(), orderdata);
        rvApplyshop.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvApplyshop.setAdapter(rshopadapter);

        // Backed by rorderlogdata and refreshed only in the refund branch of
        // showOrderDetailResult.
        rdataAdapter = new OrderInformationDataAdapter(getActivity(), rorderlogdata);
        rvProgress.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvProgress.setAdapter(rdataAdapter);

    }

    /**
     * Builds a GET URL with the query parameters and keeps it in detailUrl so the reply can be
     * recognised later. For example, with no arguments the request carries orderId=0 and
     * serviceState=0.
     */
    public void getOrderDetailRequest() {
        String topurl = AppHelper.getUrl("/order/orderDetail");
        Map<String, String> params = new HashMap<>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderId", "" + orderid);
        params.put("serviceState", "" + serivacestate);
        detailUrl = AppHelper.getUrlParams(topurl, params);
        basePresent.doGet(detailUrl, "ORDER_DETAIL");
    }

    /**
     * Parses the detail reply and fills the screen. A service state of 0 selects the normal layout
     * with its action buttons, and any other value selects the refund layout. A failed reply or
     * one with no data leaves the screen unchanged and shows no message.
     */
    public void showOrderDetailResult(String data) {
        // The dialog is closed for every reply, whether it succeeds, fails or has no data.
        dialogDismiss();
        // Once the view is unbound rlBottomBar is null, and once the fragment is detached
        // getActivity() is null. The resource and Glide calls below need both, so such a reply is
        // dropped.
        if (rlBottomBar == null || getActivity() == null) {
            return;
        }
        BaseResponseBean<OrderDetailsBean> entity = AppHelper.getOrderDetail(data);
        if (Helper.isNotEmpty(entity) && entity.isSuccess()) {
            if (Helper.isNotNull(entity.getData())) {
                final OrderDetailsBean bean = entity.getData();
                // A service state of 0 means the order has no after-sale process, so the normal
                // layout with the bottom bar is shown.
                if (bean.getServiceState() == 0) {
                    rlBottomBar.setVisibility(View.VISIBLE);
                    llNormalOrder.setVisibility(View.VISIBLE);
                    llRefundOrder.setVisibility(View.GONE);
                    // A shipType of 0 is shown as store delivery. Any other value is shown as
                    // self-pickup.
                    if (bean.getShipType() == 0) {
                        tvSendway.setText("门店配送");
                    } else {
                        tvSendway.setText("上门自提");
                    }
                    tvGoodsPeople.setText(String.format(getActivity().getResources().getString(R.string.goods_people), bean.getConsignee()));
                    // Province, city, district and street are joined with no separators before
                    // being put into the address format string.
                    tvGoodsAddress.setText(String.format(getActivity().getResources().getString(R.string.goods_address), bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getAddress()));
                    tvGoodsPhone.setText(bean.getMobile());
                    // The default head image is used both as the placeholder while loading and
                    // when loading fails.
                    Glide.with(getActivity()).load(bean.getPic()).placeholder(R.mipmap.iv_default_head).error(R.mipmap.iv_default_head).into(ivGuideHead);
                    tvGuideName.setText(bean.getServiceGuiderName());
                    // handleList refills orderdata in place, and the notify then lets the normal
                    // shop list redraw.
                    handleList(bean);
                    adapter.notifyDataSetChanged();
                    // The log list is rebuilt only when the server sends entries. Otherwise the
                    // rows from the previous load stay on screen.
                    if (Helper.isNotEmpty(bean.getOrderNormalLogList())) {
                        orderlogdata.clear();
                        // A synthetic first row carries the buyer's order number in the time field
                        // under the title 订单编号. For example, three server log entries give four
                        // rows.
                        OrderDataLogBean logBean = new OrderDataLogBean();
                        logBean.setGmtCreate(bean.getOrderSnBuyer());
                        logBean.setTitle("订单编号");
                        orderlogdata.add(logBean);
                        // Inserting at index size() simply appends the server entries after the
                        // order-number row.
                        orderlogdata.addAll(orderlogdata.size(), bean.getOrderNormalLogList());
                        dataAdapter.setOrderCode(true);
                        dataAdapter.notifyDataSetChanged();
                    }
                    //按订单状态进行分流
                    if (bean.getBuyerState() != 0) {

                        // Each case calls hideBottomBar first and only then shows its own buttons,
                        // so buttons from a previous load or state do not linger.
                        switch (bean.getBuyerState()) {
                            case 1:
                                //待付款
                                tvOrderstate.setText("待付款");
                                ivOrderstate.setImageResource(R.mipmap.iv_order_state_waitpay);
                                hideBottomBar();
                                tvPayforOrderRight.setVisibility(View.VISIBLE);
                                tvDeleteOrderLeft.setVisibility(View.VISIBLE);
                                tvPayforOrderRight.setText("立即支付");
                                tvDeleteOrderLeft.setText("取消订单");
                                // The payment listener captures the uid from the reply, not the
                                // orderid field read from the arguments.
                                tvPayforOrderRight.setOnClickListener(new PaymentClickListener(bean.getUid()));
                                tvDeleteOrderLeft.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new CommonDialog(getActivity(), "取消", "确定", "订单还未付款，确定要取消吗？", new DialogClickListener() {
                                            @Override
                                            public void confirmClick() {
                                                // The order is cancelled only after the user
                                                // confirms in the dialog. The cancel button of the
                                                // dialog does nothing.
                                                cancelOrderRequest(bean.getUid());
                                            }

                                            @Override
                                            public void cancelClick() {

                                            }
                                        }, true, true, false, false, (float) 0.86, 17).show();
                                    }
                                });
                                break;
                            // A cancelled order offers only deletion, through the right-hand
                            // button.
                            case 2:
                                //已取消
                                tvOrderstate.setText("已取消");
                                ivOrderstate.setImageResource(R.mipmap.iv_order_state_waitpay);
                                hideBottomBar();
                                tvDeleteOrderRight.setVisibility(View.VISIBLE);
                                tvDeleteOrderRight.setText("删除订单");
                                tvDeleteOrderRight.setOnClickListener(new deleteOrederClickListener(bean.getUid()));
                                break;
                            // Although this button is labelled as a cancel, it opens
                            // ApplyRefundMoneyActivity rather than calling cancelOrderRequest.
                            case 3:
                                //待发货
                                tvOrderstate.setText("待发货");
                                ivOrderstate.setImageResource(R.mipmap.iv_order_state_waitpay);
                                hideBottomBar();
                                tvDeleteOrderRight.setVisibility(View.VISIBLE);
                                tvDeleteOrderRight.setText("取消订单");
                                tvDeleteOrderRight.setOnClickListener(new applyRefundMoneyClickListener(bean.getUid()));
                                break;
                            // State 4 is split further by the vendor state. A vendor state of 0
                            // runs nothing here, leaving the title and buttons unchanged.
                            case 4:
                                //按商家状态区分
                                if (bean.getVenderState() != 0) {
                                    // Vendor state 5 shows two buttons: return on the left and
                                    // confirm receipt on the right.
                                    if (bean.getVenderState() == 5) {
                                        //待收货
                                        tvOrderstate.setText("待收货");
                                        ivOrderstate.setImageResource(R.mipmap.iv_order_state_waitpay);
                                        hideBottomBar();
                                        tvDeleteOrderLeft.setVisibility(View.VISIBLE);
                                        tvDeleteOrderLeft.setText("申请退货");
                                        tvPayforOrderRight.setVisibility(View.VISIBLE);
                                        tvPayforOrderRight.setText("确认收货");
                                        tvPayforOrderRight.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new CommonDialog(getActivity(), "取消", "确定", "你确认已经收到货物了吗？", new DialogClickListener() {
                                                    @Override
                                                    public void confirmClick() {
                                                        confirmGoodsRequest(bean.getUid());
                                                    }

                                                    @Override
                                                    public void cancelClick() {

                                                    }
                                                }, true, true, false, false, (float) 0.86, 17).show();
                                            }
                                        });
                                        tvDeleteOrderLeft.setOnClickListener(new applyRefundGoodsClickListener(bean.getUid()));

                                    } else if (bean.getVenderState() == 6) {
                                        //已送达
                                        tvOrderstate.setText("已送达");
                                        ivOrderstate.setImageResource(R.mipmap.iv_order_state_waitpay);
                                        // When getExtend() is above 0, the same two buttons as
                                        // vendor state 5 are shown. At 0 or below, a third button
                                        // for a delayed receipt is added. For example, extend 1
                                        // gives two buttons and extend 0 gives three.
                                        if (bean.getExtend() > 0) {
                                            hideBottomBar();
                                            tvDeleteOrderLeft.setVisibility(View.VISIBLE);
                                            tvDeleteOrderLeft.setText("申请退货");
                                            tvPayforOrderRight.setVisibility(View.VISIBLE);
                                            tvPayforOrderRight.setText("确认收货");
                                            tvPayforOrderRight.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    new CommonDialog(getActivity(), "取消", "确定", "你确认已经收到货物了吗？", new DialogClickListener() {
                                                        @Override
                                                        public void confirmClick() {
                                                            confirmGoodsRequest(bean.getUid());
                                                        }

                                                        @Override
                                                        public void cancelClick() {

                                                        }
                                                    }, true, true, false, false, (float) 0.86, 17).show();
                                                }
                                            });
                                            tvDeleteOrderLeft.setOnClickListener(new applyRefundGoodsClickListener(bean.getUid()));
                                        } else {
                                            // This three-button layout puts confirm on the right,
                                            // the delay on the left and return on the far left.
                                            hideBottomBar();
                                            tvPayforOrderRight.setVisibility(View.VISIBLE);
                                            tvDeleteOrderLeft.setVisibility(View.VISIBLE);
                                            tvDeleteOrderMostleft.setVisibility(View.VISIBLE);
                                            tvPayforOrderRight.setText("确认收货");
                                            tvDeleteOrderLeft.setText("延迟收货");
                                            tvDeleteOrderMostleft.setText("申请退货");
                                            tvPayforOrderRight.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    new CommonDialog(getActivity(), "取消", "确定", "你确认已经收到货物了吗？", new DialogClickListener() {
                                                        @Override
                                                        public void confirmClick() {
                                                            confirmGoodsRequest(bean.getUid());
                                                        }

                                                        @Override
                                                        public void cancelClick() {

                                                        }
                                                    }, true, true, false, false, (float) 0.86, 17).show();
                                                }
                                            });
                                            // The delay request is sent only after the user
                                            // confirms a dialog whose text says each order can be
                                            // delayed only once.
                                            tvDeleteOrderLeft.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    new CommonDialog(getActivity(), "取消", "确定", "每笔订单只能延迟一次哦！", new DialogClickListener() {
                                                        @Override
                                                        public void confirmClick() {
                                                            delayGoodsRequest(bean.getUid());
                                                        }

                                                        @Override
                                                        public void cancelClick() {

                                                        }
                                                    }, true, true, false, false, (float) 0.86, 17).show();
                                                }
                                            });
                                            tvDeleteOrderMostleft.setOnClickListener(new applyRefundGoodsClickListener(bean.getUid()));
                                        }

                                    } else {
                                        // Any other nonzero vendor state gets the same title and
                                        // buttons as vendor state 5.
                                        tvOrderstate.setText("待收货");
                                        ivOrderstate.setImageResource(R.mipmap.iv_order_state_waitpay);
                                        hideBottomBar();
                                        tvDeleteOrderLeft.setVisibility(View.VISIBLE);
                                        tvDeleteOrderLeft.setText("申请退货");
                                        tvPayforOrderRight.setVisibility(View.VISIBLE);
                                        tvPayforOrderRight.setText("确认收货");
                                        tvPayforOrderRight.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new CommonDialog(getActivity(), "取消", "确定", "你确认已经收到货物了吗？", new DialogClickListener() {
                                                    @Override
                                                    public void confirmClick() {
                                                        confirmGoodsRequest(bean.getUid());
                                                    }

                                                    @Override
                                                    public void cancelClick() {

                                                    }
                                                }, true, true, false, false, (float) 0.86, 17).show();
                                            }
                                        });
                                        tvDeleteOrderLeft.setOnClickListener(new applyRefundGoodsClickListener(bean.getUid()));

                                    }
                                }
                                break;
                            // Buyer state 5 offers evaluation on the right and a return on the
                            // left.
                            case 5:
                                //待评价
                                tvOrderstate.setText("待评价");
                                ivOrderstate.setImageResource(R.mipmap.iv_order_state_waitpay);
                                hideBottomBar();
                                tvPayforOrderRight.setVisibility(View.VISIBLE);
                                tvDeleteOrderLeft.setVisibility(View.VISIBLE);
                                tvPayforOrderRight.setText("评价");
                                tvDeleteOrderLeft.setText("申请退货");
                                tvPayforOrderRight.setOnClickListener(new evaluateOrderClickListener(bean.getUid()));
                                tvDeleteOrderLeft.setOnClickListener(new applyRefundGoodsClickListener(bean.getUid()));
                                break;
                            // Buyer state 6 offers only a return, through the right-hand button.
                            case 6:
                                //已评价
                                tvOrderstate.setText("已评价");
                                ivOrderstate.setImageResource(R.mipmap.iv_order_state_waitpay);
                                hideBottomBar();
                                tvDeleteOrderRight.setVisibility(View.VISIBLE);
                                tvDeleteOrderRight.setText("申请退货");
                                tvDeleteOrderRight.setOnClickListener(new applyRefundGoodsClickListener(bean.getUid()));
                                break;
                            // Every other buyer state, such as 7 or a negative value, is shown as
                            // a completed trade that can only be deleted.
                            default:
                                //交易完成
                                tvOrderstate.setText("交易完成");
                                ivOrderstate.setImageResource(R.mipmap.iv_order_state_waitpay);
                                hideBottomBar();
                                tvDeleteOrderRight.setVisibility(View.VISIBLE);
                                tvDeleteOrderRight.setText("删除订单");
                                tvDeleteOrderRight.setOnClickListener(new deleteOrederClickListener(bean.getUid()));
                                break;
                        }

                    }

                } else {
                    // In the refund layout the bottom bar is hidden, so none of the action buttons
                    // above can be used.
                    rlBottomBar.setVisibility(View.GONE);
                    llNormalOrder.setVisibility(View.GONE);
                    llRefundOrder.setVisibility(View.VISIBLE);
                    // Service states 1 to 3 show refund in progress and 4 shows refund complete.
                    // Any other value leaves the title and icon unchanged.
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
                    // Built the same way as the normal log, with a synthetic order-number row
                    // first. An empty refund log keeps the previous rows.
                    if (Helper.isNotEmpty(bean.getOrderRefundLogList())) {
                        rorderlogdata.clear();
                        OrderDataLogBean logBean = new OrderDataLogBean();
                        logBean.setGmtCreate(bean.getOrderSnBuyer());
                        logBean.setTitle("订单编号");
                        rorderlogdata.add(logBean);
                        rorderlogdata.addAll(rorderlogdata.size(), bean.getOrderRefundLogList());
                        rdataAdapter.setOrderCode(true);
                        rdataAdapter.notifyDataSetChanged();
                    }
                    // Fills the shared orderdata. Only rshopadapter is notified, because the
                    // normal list is hidden in this layout.
                    handleList(bean);
                    rshopadapter.notifyDataSetChanged();

                    // An empty reason or remark is formatted with an empty string, so the label
                    // still appears with nothing after it.
                    if (Helper.isNotEmpty(bean.getRefundReason())) {
                        tvReason.setText(String.format(getActivity().getResources().getString(R.string.order_detail_refund_reason), bean.getRefundReason()));
                    } else {
                        tvReason.setText(String.format(getActivity().getResources().getString(R.string.order_detail_refund_reason), ""));
                    }
                    // The refund amount shown is the order's bill price, formatted by
                    // CommonMethod.getPriceString.
                    tvMoney.setText(String.format(getActivity().getResources().getString(R.string.order_detail_refund_amount), CommonMethod.getPriceString(bean.getBillPrice())));
                    if (Helper.isNotEmpty(bean.getRefundRemark())) {
                        tvInstruction.setText(String.format(getActivity().getResources().getString(R.string.order_detail_refund_instruction), bean.getRefundRemark()));
                    } else {
                        tvInstruction.setText(String.format(getActivity().getResources().getString(R.string.order_detail_refund_instruction), ""));
                    }
                }
            }
        }
    }

    /**
     * Holds the order uid captured when the buttons were bound. Each detail load creates a new
     * listener, which replaces the old one on the button. Its field shadows the fragment's
     * orderid.
     */
    public class PaymentClickListener implements View.OnClickListener {
        long orderid;

        public PaymentClickListener(long orderid) {
            this.orderid = orderid;
        }

        @Override
        public void onClick(View v) {
            atOncePayment(orderid);
        }
    }

    /**
     * Deletes straight away on click, with no confirmation dialog, unlike cancel, confirm and
     * delay.
     */
    public class deleteOrederClickListener implements View.OnClickListener {
        long orderid;

        public deleteOrederClickListener(long orderid) {
            this.orderid = orderid;
        }

        @Override
        public void onClick(View v) {
            deleteOrderRequest(orderid);
        }
    }

    /**
     * Puts the uid into the shared bun and opens ApplyRefundMoneyActivity. The keys already in bun
     * are passed along with it.
     */
    public class applyRefundMoneyClickListener implements View.OnClickListener {
        long orderid;

        public applyRefundMoneyClickListener(long orderid) {
            this.orderid = orderid;
        }

        @Override
        public void onClick(View v) {
            bun.putLong("order_id", orderid);
            NavigationHelper.slideActivity(getActivity(), ApplyRefundMoneyActivity.class, bun, true);
        }
    }

    /**
     * Same pattern as the refund-money listener, but it opens ApplyRefundGoodsActivity.
     */
    public class applyRefundGoodsClickListener implements View.OnClickListener {
        long orderid;

        public applyRefundGoodsClickListener(long orderid) {
            this.orderid = orderid;
        }

        @Override
        public void onClick(View v) {
            bun.putLong("order_id", orderid);
            NavigationHelper.slideActivity(getActivity(), ApplyRefundGoodsActivity.class, bun, true);
        }
    }

    /**
     * Same pattern again, opening OrderEvaluateActivity so the order can be rated.
     */
    public class evaluateOrderClickListener implements View.OnClickListener {
        long orderid;

        public evaluateOrderClickListener(long orderid) {
            this.orderid = orderid;
        }

        @Override
        public void onClick(View v) {
            bun.putLong("order_id", orderid);
            NavigationHelper.slideActivity(getActivity(), OrderEvaluateActivity.class, bun, true);
        }
    }

    /**
     * Posts the order uid, a fixed device tag and the local IP address. The POST URL carries no
     * query string, so showResult can recognise the reply by the bare path.
     */
    private void getWXPayInfoRequest(long orderuid) {
        String url = AppHelper.getUrl("/order/wxPayment");
        Map<String, String> params = new HashMap<>();
        params.put("order_uid", "" + orderuid);
        params.put("deviceInfo", "DEVICE_INFO_MALL_APP_ANDROID");
        params.put("remoteAddr", CommonMethod.getIPAddress(getActivity()));
        basePresent.doPost(url, "WX_PAY", params);
    }

    /**
     * With a successful reply and data, it starts WxPay. A failed reply shows the server's
     * message, and a reply that cannot be parsed into an entity shows nothing.
     */
    private void showWXPayResult(String data) {
        BaseResponseBean<WXPayInfoBean> entity = AppHelper.getWXPayInfo(data);
        if (Helper.isNotNull(entity) && entity.isSuccess()) {
            if (Helper.isNotNull(entity.getData())) {
                WXPayInfoBean bean = entity.getData();
                WxPay(bean);
            }
        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    /**
     * Checks for a usable WeChat app before building the request. Without one, only a toast asking
     * the user to install WeChat is shown.
     */
    private void WxPay(WXPayInfoBean bean) {
        //第二个参数是指你应用在微信开放平台上的AppID
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(),null);
        if (isWXAppInstalledAndSupported(msgApi)) {
            if (Helper.isNotNull(bean)) {
                // AppConstants.issingle is set to false just before the payment request is sent.
                AppConstants.issingle = false;
               // Each PayReq field is copied one for one from the server's reply, including the
               // signature. The fragment computes none of them.
               PayReq req = new PayReq();
                req.appId = bean.getAppid();
                req.partnerId = bean.getPartnerid();//商户号
                req.prepayId = bean.getPrepay_id();//预支付交易会话ID
                req.nonceStr = bean.getNoncestr();//随机字符串
                req.timeStamp = bean.getTimestamp();//时间戳
                req.packageValue = bean.getPackagestr();//扩展字段
                req.sign = bean.getSign();//签名
                // Only the request is sent here. This fragment has no handler for the WeChat
                // payment outcome, unlike the Alipay path.
                msgApi.sendReq(req);
            } else {
                ToastHelper.showToast("微信支付错误" + bean.getErr_code());
            }
        } else {
            ToastHelper.showToast("请安装微信客户端");
        }

    }

    /**
     * Registers the app ID first and only then checks the app. Payment is allowed only if WeChat
     * is installed and its API level is at least PAY_SUPPORTED_SDK_INT.
     */
    private boolean isWXAppInstalledAndSupported(IWXAPI msgApi) {
        msgApi.registerApp("YOUR_WX_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;

        return sIsWXAppInstalledAndSupported;
    }

    /**
     * The what value that marks Alipay results posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Mirrors the WeChat request, with the same parameters, but is sent to the Alipay endpoint
     * under the Ali_PAY tag.
     */
    private void getAliPayInfoRequest(long orderuid) {
        String url = AppHelper.getUrl("/order/aliPayment");
        Map<String, String> params = new HashMap<>();
        params.put("order_uid", orderuid + "");
        params.put("deviceInfo", "DEVICE_INFO_MALL_APP_ANDROID");
        params.put("remoteAddr", CommonMethod.getIPAddress(getActivity()));
        basePresent.doPost(url, "Ali_PAY", params);
    }

    /**
     * Same flow as showWXPayResult, but it checks the entity and its data with isNotEmpty instead
     * of isNotNull.
     */
    public void showAliPayInfoResult(String data) {
        BaseResponseBean<AliPayInfoBean> entity = AppHelper.getAliPayInfo(data);
        if (Helper.isNotEmpty(entity) && entity.isSuccess()) {
            if (Helper.isNotEmpty(entity.getData())) {
                AliPayInfoBean bean = entity.getData();
                AliPay(bean);
            }
        } else if (Helper.isNotEmpty(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }

    }

    /**
     * payV2 blocks until the user finishes in the Alipay flow, so it runs on a new thread. The
     * result map is then posted to mHandler so the toasts appear on the handler's thread.
     */
    public void AliPay(final AliPayInfoBean bean) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // getActivity() is read when the thread runs, not when AliPay is called.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(bean.getBody(), true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The raw result map travels in msg.obj, and mHandler wraps it in PayResult.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that creates the
     * fragment. That is where the Alipay toasts run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status 9000 counts as success. Every other status, including
                    // cancellation, shows the failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Cancels the order with a PUT request tagged CANCEL_ORDER.
     */
    public void cancelOrderRequest(long orderuid) {
        String url = AppHelper.getUrl("/order/orderCancellation");
        Map<String, String> params = new HashMap<>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderId", "" + orderuid);//订单id
        basePresent.doPut(url, "CANCEL_ORDER", params);
    }

    public void showCancelOrderResult(String data) {
        BaseResBean entity = AppHelper.getBaseData(data);
        // This reply is judged by code 200, while the other action replies use isSuccess(). If
        // entity is null, no message is shown.
        if (Helper.isNotNull(entity) && 200 == entity.getCode()) {
            // MyOrderActivity receives appointpage 0 after a cancel or delete, 4 after confirming
            // receipt and 3 after a delay.
            bun.putInt("appointpage", 0);
            NavigationHelper.slideActivity(getActivity(), MyOrderActivity.class, bun, true);
            ToastHelper.showToast("取消订单");
        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    /**
     * Confirms receipt with a POST request. Its reply is matched in showResult by the bare
     * confirmation path.
     */
    public void confirmGoodsRequest(long orderuid) {
        String url = AppHelper.getUrl("/order/orderConfirmation");
        Map<String, String> params = new HashMap<>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderId", "" + orderuid);//订单id
        basePresent.doPost(url, "CONFIRM_ORDER", params);
    }

    /**
     * On success it opens the order list with appointpage 4. On failure it shows the server's
     * message, and if the reply cannot be parsed it shows nothing.
     */
    public void showConfirmGoodsResult(String data) {
        BaseResponseBean entity = AppHelper.getBaseStatus(data);
        if (Helper.isNotNull(entity) && entity.isSuccess()) {
            bun.putInt("appointpage", 4);
            NavigationHelper.slideActivity(getActivity(), MyOrderActivity.class, bun, true);
            ToastHelper.showToast("确认收货成功");
        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    /**
     * Requests a delayed receipt with a POST request tagged DELAY_ORDER.
     */
    public void delayGoodsRequest(long orderuid) {
        String url = AppHelper.getUrl("/order/orderDelay");
        Map<String, String> params = new HashMap<>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderId", "" + orderuid);//订单id
        basePresent.doPost(url, "DELAY_ORDER", params);
    }

    /**
     * On success it opens the order list with appointpage 3. Otherwise it follows the same failure
     * handling as the other action replies.
     */
    public void showDelayGoodsResult(String data) {
        BaseResponseBean entity = AppHelper.getBaseStatus(data);
        if (Helper.isNotNull(entity) && entity.isSuccess()) {
            bun.putInt("appointpage", 3);
            NavigationHelper.slideActivity(getActivity(), MyOrderActivity.class, bun, true);
            ToastHelper.showToast("延迟收货成功");
        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    /**
     * Deletes the order with a DELETE request on /order/order. showResult compares URLs with
     * equals, so this path does not clash with the longer order paths.
     */
    public void deleteOrderRequest(long orderuid) {
        String url = AppHelper.getUrl("/order/order");
        Map<String, String> params = new HashMap<>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderId", "" + orderuid);//订单id
        basePresent.doDelete(url, "DELETE_ORDER", params);
    }

    /**
     * On success it opens the order list with appointpage 0, the same page used after a cancel.
     */
    public void showDeleteOrderResult(String data) {
        BaseResponseBean entity = AppHelper.getBaseStatus(data);
        if (Helper.isNotNull(entity) && entity.isSuccess()) {
            bun.putInt("appointpage", 0);
            NavigationHelper.slideActivity(getActivity(), MyOrderActivity.class, bun, true);
            ToastHelper.showToast("删除订单成功");
        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    /**
     * Sets all four action buttons to GONE. Every buyer-state branch relies on this call before it
     * shows its own subset.
     */
    public void hideBottomBar() {
        tvPayforOrderRight.setVisibility(View.GONE);
        tvDeleteOrderLeft.setVisibility(View.GONE);
        tvDeleteOrderMostleft.setVisibility(View.GONE);
        tvDeleteOrderRight.setVisibility(View.GONE);
    }

    /**
     * Does nothing if the dialog is already showing, so an earlier message is not replaced. It
     * also does nothing if initViews has not created the dialog yet.
     */
    public void showDialog(String msg) {
        if (Helper.isNotNull(dialog)) {
            if (!dialog.isShowing()) {
                dialog.setMessage(msg);
                dialog.show();
            }
        }
    }

    /**
     * Returns at once. The dismiss happens later, when handler receives message 2 from the
     * short-lived thread.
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
     * Only message 2 dismisses the dialog, and only while it is showing. Other message codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    if (Helper.isNotNull(dialog)) {
                        if (dialog.isShowing()) {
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
     * Left empty, so a no-data report from basePresent changes nothing on this screen.
     */
    @Override
    public void showNoData() {

    }

    /**
     * The detail reply is matched by its full URL, query included, and the other replies by their
     * bare endpoint paths. A URL that matches none of these is ignored. Before the first detail
     * request detailUrl is null, and equals(null) is simply false.
     */
    @Override
    public void showResult(String url, String data) {
        if (url.equals(detailUrl)) {
            showOrderDetailResult(data);
        } else if (url.equals(AppHelper.getUrl("/order/wxPayment"))) {
            showWXPayResult(data);
        } else if (url.equals(AppHelper.getUrl("/order/orderCancellation"))) {
            showCancelOrderResult(data);
        } else if (url.equals(AppHelper.getUrl("/order/orderConfirmation"))) {
            showConfirmGoodsResult(data);
        } else if (url.equals(AppHelper.getUrl("/order/orderDelay"))) {
            showDelayGoodsResult(data);
        } else if (url.equals(AppHelper.getUrl("/order/order"))) {
            showDeleteOrderResult(data);
        } else if (url.equals(AppHelper.getUrl("/order/aliPayment"))) {
            showAliPayInfoResult(data);
        }
    }

    /**
     * Only the detail request shows the loading dialog, so only its error dismisses it. The other
     * errors just show a network-failure toast.
     */
    @Override
    public void showError(String url) {
        if (url.equals(detailUrl)) {
            dialogDismiss();
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/order/wxPayment"))) {
            ToastHelper.showToast("微信支付失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/order/orderCancellation"))) {
            ToastHelper.showToast("取消订单失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/order/orderConfirmation"))) {
            ToastHelper.showToast("确认收货失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/order/orderDelay"))) {
            ToastHelper.showToast("延迟收货失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/order/order"))) {
            ToastHelper.showToast("删除订单失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/order/aliPayment"))) {
            ToastHelper.showToast("支付宝支付失败，请查看网络连接。");
        }
    }

    /**
     * Both global click callbacks are left empty, so these clicks do nothing here.
     */
    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    /**
     * Turns one order into one row per goods item. Each row copies the order-level fields, such as
     * uid, store, bill price and states, together with that item's fields. productcnt is the total
     * item count on every row. For example, an order with three goods gives three rows, each with
     * productcnt 3.
     */
    public void handleList(OrderDetailsBean list) {
        if (list != null) {
            // Rows are collected in a temporary list first. orderdata is then cleared and
            // refilled, keeping the same list object the adapters hold. An empty goods list leaves
            // orderdata empty.
            List<OrderDetailsBean> temp = new ArrayList<>();
            for (int j = 0; j < list.getGoodsList().size(); j++) {
                OrderDetailsBean bean = new OrderDetailsBean();
                bean.setUid(list.getUid());
                bean.setStoreName(list.getStoreName());
                bean.setStoreId(list.getStoreId());
                bean.setResellerId(list.getResellerId());
                bean.setBillPrice(list.getBillPrice());
                bean.setProductcnt(list.getGoodsList().size());
                bean.setServiceState(list.getServiceState());
                bean.setBuyerState(list.getBuyerState());
                bean.setVenderState(list.getVenderState());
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
            orderdata.clear();
            orderdata.addAll(temp);
        }

    }

    /**
     * Dims the window to 0.4 alpha and shows the pay-method popup at the bottom. Any dismissal
     * restores full alpha, including the dismissals made by the two pay clicks.
     */
    public void atOncePayment(final long orderid) {
        final PayWayPopuWindow payWayPopuWindow = new PayWayPopuWindow(getActivity());
        CommonMethod.setBgAlpha(getActivity(), 0.4f);
        //显示窗口
        payWayPopuWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        payWayPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                CommonMethod.setBgAlpha(getActivity(), 1f);
            }
        });
        payWayPopuWindow.setOnWXPayClickListener(new PayWayPopuWindow.OnWXPayClickListener() {
            @Override
            public void onWXPayClick() {
                // The payment request is sent before the popup closes. Its reply arrives later
                // through showResult.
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

    /**
     * Releases the ButterKnife bindings, so the view fields must not be touched after this.
     * A detail reply still arriving from basePresent after this is ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
