/*
 * Fetches the list of refund reasons from the server and shows them in a RecyclerView; the back
 * arrow and the back key both close the screen. Requests go out through BasePresent, and answers
 * come back through the BaseView callbacks showResult and showError. Both callbacks pick out this
 * screen's request by comparing it to the refund-reason URL, then parse the result and refill the
 * list in place before notifying the adapter.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.RefundReasonBean;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.home.adapter.ApplyRefundReasonAdapter;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class ApplyRefundReasonActivity extends AppActivity implements BaseView,View.OnClickListener{

    private BasePresent basePresent;
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView rv_reason;
    private List<RefundReasonBean> reasonList = new ArrayList<>();
    private ApplyRefundReasonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyrefund_reason);

        this.initUtil();
        this.initializationData();
    }

    private void initUtil() {
        // The presenter is created before initializationData runs, so basePresent is already set
        // for any request made during base-class setup.
        basePresent = new BasePresent(this, this);
    }
    
    @Override
    protected void initViews() {
        iv_back = (ImageView)this.findView(R.id.iv_back);
        tv_title = (TextView)this.findView(R.id.tv_title);
        rv_reason = (RecyclerView)this.findView(R.id.rv_reason);
        
        tv_title.setText("退款原因");
        // The adapter is built around reasonList while it is still empty; rows appear only after
        // showRefundReasonListResult fills the list and calls notifyDataSetChanged.
        adapter = new ApplyRefundReasonAdapter(this, reasonList);
        rv_reason.setLayoutManager(new LinearLayoutManager(this));
        rv_reason.setAdapter(adapter);
        
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void reload() {
        super.reload();
        // Each reload asks the server again, and the result replaces the whole list rather than
        // adding to it.
        this.getRefundReasonListRequest();  //退款原因列表
    }

    public void getRefundReasonListRequest() {
        String topurl = AppHelper.getUrl("/order/refundReasonList");
        
        // The "REASON_LIST" tag is not what the callbacks check; they compare the request to the
        // URL, so the path here must stay the same as the one in showResult and showError.
        basePresent.doGet(topurl,"REASON_LIST");
    }

    public void showRefundReasonListResult(String result) {
        BaseResponseBean<List<RefundReasonBean>> slist = AppHelper.getRefundReasonList(result);
        // A response that cannot be parsed leaves the list untouched and shows no message.
        if(Helper.isNotEmpty(slist) && slist.isSuccess()){
            // A successful reply with null data leaves the current rows in place and shows no
            // message.
            if(Helper.isNotNull(slist.getData())){
                // Clearing before addAll keeps repeated reloads from duplicating reasons.
                reasonList.clear();
                reasonList.addAll(slist.getData());
                adapter.notifyDataSetChanged();
            }
            
        }else if(Helper.isNotEmpty(slist)) {
            // A reply that parsed but is not successful shows the server's own message.
            ToastHelper.showToast(slist.getMessage());
        }
    }
    
    @Override
    public void showResult(String request, String result) {
        if(request.equals(AppHelper.getUrl("/order/refundReasonList"))) {
            this.showRefundReasonListResult(result);      //退款原因列表
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String request) {
        if(request.equals(AppHelper.getUrl("/order/refundReasonList"))) {
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // Finishes with result code 0 and no data, the same as the back arrow.
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    public void onClick(View v) {
        // iv_back is the only view registered with this listener, so any click here means back.
        NavigationHelper.finish(this, 0, null);
    }
}
