/*
 * Lets a logged-in user rate an order and write a comment for each of its products. reload()
 * fetches the order detail by GET, then fills the shared product list and copies the order, store
 * and reseller ids into a single OrderComment. The three star bars write their ratings into that
 * same OrderComment. On submit, the per-product comments are read from the adapter and the whole
 * object is POSTed as JSON. Responses come back through showResult/showError, which tell the two
 * requests apart by comparing the URL with the one stored when each request was built.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.OrderComment;
import com.braritra.jxj.bean.OrderDetailsBean;
import com.braritra.jxj.bean.OrderPrductBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.brand.view.StarBar;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.ProductEvaluateAdapter;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.utils.AndroidBug5497Workaround;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单评价
 */

public class OrderEvaluateActivity extends AppActivity implements BaseView{

    //订单orderId
    public static final String ARG_ORDER_ID   = "order_id";

    /**
     * Filled by ButterKnife.bind in onCreate; every bound view is null before that call.
     */
    @BindView(R.id.iv_back)
    ImageView     ivBack;
    @BindView(R.id.tv_title)
    TextView      tvTitle;
    @BindView(R.id.rv_product_eva)
    RecyclerView  rvProductEva;
    @BindView(R.id.rateBar_des)
    StarBar       rateBarDes;
    @BindView(R.id.rateBar_del)
    StarBar       rateBarDel;
    @BindView(R.id.rateBar_ser)
    StarBar       rateBarSer;
    @BindView(R.id.tv_submit)
    TextView      tvSubmit;

    //Adapter
    private ProductEvaluateAdapter adapter;

    /**
     * Created in initUtil with this activity as both context and BaseView; it must exist before
     * any request method runs.
     */
    private BasePresent                 basePresent;
    /**
     * order ID
     */
    long    orderid;
    /**
     * 请求数据Bean
     */
    private List<OrderPrductBean> goodsList = new ArrayList<>();
    /**
     * user bean
     */
    UserInfoBean     userInfoBean;
    /**
     * loading dialog
     */
    private ProgressDialog dialog;
    /**
     * url flag for detail
     */
    String detailUrl;
    /**
     * url flag for comment
     */
    String commentUrl;
    /**
     * 评价
     */
    private OrderComment orderComment = new OrderComment();

    /**
     * handler for dialog
     */
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // so dismissal runs there even though dialogDismiss posts from a worker thread.
        @Override
        public void handleMessage(Message msg) {
            // Only what == 2 is ever sent (by dialogDismiss); any other code is ignored.
            switch (msg.what) {
                case 2:
                    // The null check matters before initViews has created the dialog; the
                    // isShowing check makes repeated dismiss requests harmless.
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
        // The layout must be set before ButterKnife.bind, because binding looks views up in the
        // inflated content.
        setContentView(R.layout.activity_order_evaluate);
        AndroidBug5497Workaround.assistActivity(this);
        ButterKnife.bind(this);
        // The presenter is created before initializationData so that any request started from it
        // has a presenter to use.
        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(this,this);
    }

    @Override
    protected void getParams_2() {
        super.getParams_2();
        // Without extras, or without the key, orderid stays 0 and the detail request is sent with
        // orderId "0".
        if (Helper.isNotEmpty(this.getIntent().getExtras()) ){
            orderid = getIntent().getLongExtra(OrderEvaluateActivity.ARG_ORDER_ID,0);
        }
    }

    @Override
    protected void initViews() {
        dialog = new ProgressDialog(this);
        tvTitle.setText("订单评价");
        // Vertical scrolling is switched off in the layout manager, so this list never scrolls by
        // itself.
        rvProductEva.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter keeps goodsList by reference; showOrderDetailResult clears and refills this
        // same instance, so the field must not be reassigned.
        adapter = new ProductEvaluateAdapter(this,goodsList);
        rvProductEva.setAdapter(adapter);
        // Each star bar writes its mark straight into orderComment; a rating the user never
        // touches keeps OrderComment's own default.
        rateBarDes.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                orderComment.setProductRate(mark);
            }
        });
        rateBarDel.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                orderComment.setDeliverRate(mark);
            }
        });
        rateBarSer.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                orderComment.setServiceRate(mark);
            }
        });
    }

    @Override
    protected void reload() {
        super.reload();
        // getOrderDetailRequest() dereferences userInfoBean at once, so no request is made
        // without a logged-in user.
        userInfoBean = LoginHelper.isLogin();
        if (userInfoBean == null) {
            LoginHelper.toLogin(this);
            return;
        }
        // The dialog shown here is hidden again in showOrderDetailResult or, on a network error,
        // in showError.
        showDialog("加载中...");
        getOrderDetailRequest();
    }

/***************************************请求数据**********************************************************************/
/***************************************get order detail*****************************************/
    /**
     * 获取订单详情
     */
    public void getOrderDetailRequest(){
        //接口拼接
        String topurl = AppHelper.getUrl("/order/orderDetail");
        Map<String, String> params = new HashMap<>();
        // Numbers become strings by concatenation; for example, orderid 1234 gives orderId "1234".
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("orderId",""+orderid);
        // The full URL is kept so that showResult and showError can recognise this response; a
        // later call overwrites it.
        detailUrl = AppHelper.getUrlParams(topurl, params);
        //get请求
        basePresent.doGet(detailUrl,"ORDER_DETAIL");
    }

    /**
     * 订单详情返回结果
     */
    public void showOrderDetailResult(String s){
        BaseResponseBean<OrderDetailsBean> entity = AppHelper.getOrderDetail(s);
        // The dialog is dismissed as soon as a response arrives, whether or not it parses as
        // success.
        dialogDismiss();
        if (Helper.isNotEmpty(entity) && entity.isSuccess()){
            if (Helper.isNotNull(entity.getData())){
                OrderDetailsBean bean = entity.getData();
                // The order's own uid becomes the comment's orderId.
                orderComment.setOrderId(bean.getUid());
                // Store and reseller ids are copied only when nonzero, so a 0 from the server
                // leaves the previous value in orderComment.
                if (bean.getStoreId() != 0) {
                    orderComment.setStoreId(bean.getStoreId());
                }
                if (bean.getResellerId() != 0) {
                    orderComment.setResellerId(bean.getResellerId());
                }
                // Clearing and refilling the list, rather than replacing it, keeps the adapter
                // pointing at the data it displays.
                goodsList.clear();
                goodsList.addAll(bean.getGoodsList());
                adapter.notifyDataSetChanged();
            }
        }
    }
/***************************************请求数据**********************************************************************/

/***************************************comment*****************************************/
    /**
     * 提交订单评价
     */
    public  void getOrderCommentRequest(){
        // userInfoBean here is the one just refreshed by the login check in onClick.
        Map<String, String> params = new HashMap<>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        // The comment is the JSON body; the user goes in the URL, which showResult matches on.
        commentUrl = AppHelper.getUrlParams(AppHelper.getUrl("/order/orderComment"), params);
        // orderComment is serialised at this moment, so it carries the ratings and product
        // comments as they are now.
        basePresent.doPost(commentUrl, "COMMENT_ORDER", JsonHelper.toJson(orderComment));
    }

    /**
     * 订单评价返回结果
     */
    public void showOrderCommentResult(String s){
        // The server's message is toasted whether the submission succeeded or failed; only a
        // success closes the screen.
        BaseResponseBean entity = AppHelper.getBaseStatus(s);
        if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
            if (entity.isSuccess()) {
                // A successful submit finishes with 1, while both back paths pass 0.
                NavigationHelper.finish(this, 1, null);
            }
        }
    }
/***************************************请求数据 END**********************************************************************/

    @Override
    public void showResult(String url, String s) {
        // A response whose URL matches neither stored URL, such as one for an overwritten request,
        // is dropped.
        if (url.equals(detailUrl)){
            showOrderDetailResult(s);
        } else if (url.equals(commentUrl)) {
            showOrderCommentResult(s);
        }
    }

    @Override
    public void showNoData() {
    }

    @Override
    public void showError(String url) {
        // Only the detail request shows the loading dialog, so only its failure needs to dismiss
        // it.
        if (url.equals(detailUrl)){
            dialogDismiss();
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        } else if (url.equals(commentUrl)) {
            ToastHelper.showToast("评价失败，请查看网络连接。");
        }
    }

    /**
     * 展示loading dialog
     *
     * @param message
     */
    public void showDialog(String message) {
        // The message is set and the dialog shown only when it is not already visible, so a second
        // call while loading changes nothing.
        if (Helper.isNotNull(dialog) && !dialog.isShowing()) {
            dialog.setMessage(message);
            dialog.show();
        }
    }

    /**
     * 隐藏loading dialog
     */
    public void dialogDismiss() {
        // Dismissal is posted from a new thread to the handler, so it happens asynchronously after
        // this method returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }).start();
    }
    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // The hardware back key finishes with 0, the same as the back icon.
        NavigationHelper.finish(this,0,null);
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(this,0,null);
                break;
            case R.id.tv_submit:
                // Login is checked again at submit time; when logged out, the login screen opens
                // and nothing is sent.
                userInfoBean = LoginHelper.isLogin();
                if (userInfoBean == null) {
                    LoginHelper.toLogin(this);
                    break;
                }
                // Per-product comments are collected from the adapter only now, so whatever text
                // the user entered is read at submit.
                orderComment.setProductComments(adapter.getProductCommentList());

                //评价


                Log.w(">>>>",">>>bean>>>"+JsonHelper.toJson(orderComment));
                getOrderCommentRequest();
                break;
        }
    }

}
