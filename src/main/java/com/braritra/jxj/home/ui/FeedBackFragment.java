/*
 * Feedback screen that collects a feedback type, a message, an optional email and an optional
 * phone number, and posts them to /member/feedBack through BasePresent. initViews loads a fixed
 * list of six types into a four-column grid and keeps typeName in step with the tapped cell.
 * Tapping submit reads the fields, shows a progress dialog and calls getFeedBackRequest. The
 * presenter later calls showResult or showError with the request URL, and both compare it with the
 * feedback URL before acting. The dialog and userInfoBean set in initViews are shared by the
 * request and result paths.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.BaseResBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.FeedBackTypesAdapter;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈页面
 */

public class FeedBackFragment extends AppFragment implements BaseView {
    /**
     * Set from LoginHelper.isLogin() in initViews; its uid becomes the opId of every feedback
     * request.
     */
    private UserInfoBean userInfoBean;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound
     * view fields refer only to the current view.
     */
    Unbinder unbinder;

    @BindView(R.id.rv_type)
    RecyclerView rvType;//反馈类型
    @BindView(R.id.et_email)
    EditText etEmail;//邮箱
    @BindView(R.id.et_phone)
    EditText etPhone;//手机号
    @BindView(R.id.et_feedback)
    EditText etFeedback;//反馈内容
    @BindView(R.id.tv_sure)
    TextView tvSure;//提交
    @BindView(R.id.tv_serphone)
    TextView tvSerphone;//服务热线

    private BasePresent basePresent;
    private ProgressDialog dialog;

    /**
     * Filled in initViews; its positions match the adapter positions, so a click position indexes
     * straight into it.
     */
    private List<String> typelist = new ArrayList<>();//意见反馈类型列表

    //提交意见反馈实体
    private String typeName;
    /**
     * Snapshot of the form taken on each submit click, while typeName instead follows the grid
     * selection.
     */
    private String content;
    private String email;
    private String phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        // Binding happens before the view is returned so the @BindView fields and the @OnClick
        // handler are wired to this inflated layout.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created before initializationData runs, so it already exists when
        // anything later calls doPost.
        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(getActivity(), this);
    }

    @Override
    protected void initViews() {
        userInfoBean = LoginHelper.isLogin();
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("提交中...");
        //意见反馈类型
        typelist.add("产品");
        typelist.add("投诉");
        typelist.add("询问");
        typelist.add("售后");
        typelist.add("求购");
        typelist.add("其他");
        // Defaults to the first entry, so a submit without tapping any type still sends a type
        // name.
        typeName = typelist.get(0);
        // Four columns lay the six entries out as a row of four and a row of two, with vertical
        // scrolling turned off.
        rvType.setLayoutManager(new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        final FeedBackTypesAdapter adapter = new FeedBackTypesAdapter(getActivity(), typelist);
        rvType.setAdapter(adapter);
        adapter.setOnItemClickListener(new FeedBackTypesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // setCheck marks the tapped cell; tapping position 1, for example, makes typeName
                // the second entry of typelist.
                adapter.setCheck(position);
                typeName = typelist.get(position);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 意见反馈接口
     */
    public void getFeedBackRequest(String typeName, String content, String email, String phone) {
        String url = AppHelper.getUrl("/member/feedBack");
        Map<String, String> params = new HashMap<>();
        // The uid is joined to an empty string to turn it into the String value the map needs.
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("typeName", typeName);
        params.put("content", content);
        // Empty email and phone are left out of the map, and the phone number is sent under the
        // key mobile.
        if (Helper.isNotEmpty(email))
            params.put("email", email);
        if (Helper.isNotEmpty(phone))
            params.put("mobile", phone);
        // The reply comes back through showResult or showError, which pick it out by URL rather
        // than by the FEED_BACK tag.
        basePresent.doPost(url, "FEED_BACK", params);
    }

    /**
     * 显示意见反馈结果
     */
    public void showFeedBackResult(String result) {
        BaseResBean baseResBean = AppHelper.getBaseData(result);
        // The dialog closes on any response; only code 200 closes the page.
        dialog.dismiss();
        // A parsed reply with any other code shows the server message; an unparsed reply only
        // closes the dialog, with no toast.
        if (Helper.isNotEmpty(baseResBean) && 200 == baseResBean.getCode()) {
            ToastHelper.showToast("感谢您的反馈");
            NavigationHelper.finish(getActivity(), 0, null);
        } else if (Helper.isNotEmpty(baseResBean)) {
            ToastHelper.showToast(baseResBean.getMessage());
        }
    }

    @Override
    public void showResult(String url, String result) {
        // The URL is rebuilt and compared with equals, so replies to any other request are ignored
        // here.
        if (url.equals(AppHelper.getUrl("/member/feedBack"))) {
            showFeedBackResult(result);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        if (url.equals(AppHelper.getUrl("/member/feedBack"))) {
            // Closes the dialog opened on submit so the screen is usable again after a network
            // failure.
            dialog.dismiss();
            ToastHelper.showToast("反馈失败，请查看网络连接。");
        }
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    @OnClick({R.id.tv_sure, R.id.tv_serphone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                content = etFeedback.getText().toString();//反馈内容
                email = etEmail.getText().toString();//邮箱
                phone = etPhone.getText().toString();//手机号
                if (Helper.isNotEmpty(content)) {
                    // Shown before the request goes out; showFeedBackResult or showError dismisses
                    // it.
                    dialog.show();
                    getFeedBackRequest(typeName, content, email, phone);
                } else {
                    ToastHelper.showToast("请输入您的意见或建议");
                }
                break;
            default:
                break;
        }
    }
}
