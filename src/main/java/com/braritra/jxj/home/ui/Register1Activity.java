/*
 * Drives the first registration screen, where the user gets an initial password for a phone number
 * and then registers, logs in and moves on to the second step. Button clicks send network requests
 * through a BasePresent, which calls back into showResult or showError with the request URL. The
 * URL picks the handler: an initial-password reply starts a 60-second countdown on the button, and
 * a register reply starts a login with the same fields. A login reply saves the user and opens
 * Register2Activity. The countdown shares the field i between a worker thread and a main-thread
 * Handler.
 */
package com.braritra.jxj.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.BaseResBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.common.UmengPushHelp;
import com.braritra.jxj.home.event.LoginEvent;
import com.braritra.jxj.home.event.MessageEvent;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.ui.webview.AgreementActivity;
import com.braritra.jxj.home.view.BaseView;
import com.umeng.message.UTrack;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as both the click listener for its own views and the BaseView that BasePresent reports
 * request results to.
 */
public class Register1Activity extends AppActivity implements View.OnClickListener, BaseView {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_next;
    private TextView tv_verfication;
    private TextView tv_agreement;
    private EditText et_phone;
    private EditText et_initpassword;
    private CheckBox cb_rule;
    private BasePresent basePresent;
    /**
     * Seconds left on the resend countdown; the worker thread decrements it, the Handler displays
     * it, and message 0 resets it to 60.
     */
    private int i = 60;
    /**
     * Full URL of the last initial-password request, phone number included; showResult and
     * showError match replies against it, so it stays null until the first request.
     */
    private String initpassword_url;
    /**
     * Set only when a login request is sent, so login replies cannot be matched before
     * registration succeeds.
     */
    private String loginurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        // The activity is both the context and the view, so every reply from this presenter comes
        // back to showResult or showError.
        basePresent = new BasePresent(this, this);
    }

    @Override
    protected void initViews() {
        iv_back = (ImageView) findView(R.id.iv_back);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_right = (TextView) findView(R.id.tv_right);
        tv_verfication = (TextView) findView(R.id.tv_verfication);
        tv_agreement = (TextView) findView(R.id.tv_agreement);
        tv_next = (TextView) findView(R.id.tv_next);
        cb_rule = (CheckBox) findView(R.id.cb_rule);
        et_phone = (EditText) findView(R.id.et_phone);
        // The verification field holds the initial password; it is sent as the registration code
        // and later as the login password.
        et_initpassword = (EditText) findView(R.id.et_verification);
        tv_title.setText("注册");
        tv_right.setVisibility(View.GONE);
        // Pre-checked, so registration is blocked only if the user unchecks the agreement box.
        cb_rule.setChecked(true);

        iv_back.setOnClickListener(this);
        tv_verfication.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        cb_rule.setOnClickListener(this);
    }

    /**
     * 禁用获取按钮并开始倒计时
     */
    public void updateUI() {
        // The button stays unclickable until message 0 arrives, so a second request cannot start a
        // second countdown thread.
        tv_verfication.setClickable(false);
        tv_verfication.setTextColor(getResources().getColor(R.color.main_color));
        tv_verfication.setText("重新获取" + i + "s");
        new Thread(new Runnable() {
            public void run() {
                // Starting at i = 60 it posts message 1, sleeps one second, and decrements, ending
                // after the post at i = 1; then it posts 0 to restore the button, about 60 seconds
                // in all.
                for (; i > 0; i--) {
                    handler.sendEmptyMessage(1);
                    if (i <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(0);
            }

        }).start();
    }

    /**
     * Built as a field during construction, so it is bound to the main thread's looper and
     * handleMessage may touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tv_verfication.setText("获取初始密码");
                    tv_verfication.setTextColor(getResources().getColor(R.color.main_color));
                    tv_verfication.setClickable(true);
                    i = 60;
                    break;

                case 1:
                    // Reads i when the message is handled, so the shown number may already be
                    // lower than when it was posted.
                    tv_verfication.setText("重新获取" + i + "s");
                    break;
            }
        }
    };

    /**
     * 获取初始密码
     */
    private void getInitialPassword() {
        // The phone number is appended as-is to the query string; the exact string is kept so the
        // reply can be told apart from the others.
        initpassword_url = AppHelper.getUrl("/member/registerSMSCode?mobile=") + et_phone.getText().toString().trim();
        basePresent.doGet(initpassword_url, "_GET_INITPASSWORD");
    }

    /**
     * 注册
     */
    private void toRegister(String phone, String password) {
        final String url = AppHelper.getUrl("/member/register");
        Map<String, String> params = new HashMap<>();
        params.put("nickname", phone);
        params.put("mobile", phone);
        // The one value the user typed fills both the check code and the new account password.
        params.put("checkcode", password);//初始密码
        params.put("password", password);
        basePresent.doPost(url, "TO_REGISTER", params);
    }

    /**
     * 显示获取初始密码结果
     */
    private void showGetInitPasswordResult(String result) {

        BaseResBean entity = AppHelper.getBaseData(result);

        if (Helper.isNotNull(entity) && 200 == entity.getCode()) {

            ToastHelper.showToast("正在获取初始密码成功,请稍后...");

            updateUI();

            // Stores the reply's data in the shared AppConstants.INITPASS; this class does not
            // read it back.
            AppConstants.INITPASS = entity.getData();

        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    /**
     * 显示注册结果
     */
    private void showRegisterResult(String result) {

        BaseResBean entity = AppHelper.getBaseData(result);

        if (Helper.isNotNull(entity) && 200 == entity.getCode()) {

            // Login rereads the phone and password fields rather than taking the values sent to
            // toRegister.
            toLoginRequest();

            ToastHelper.showToast("注册成功");

        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    private void toLoginRequest() {
        loginurl = AppHelper.getUrl("/member/login");
        Map<String, String> params = new HashMap<>();
        params.put("account", et_phone.getText().toString().trim());
        params.put("password", et_initpassword.getText().toString().trim());
        params.put("clientType", "1");
        basePresent.doPost(loginurl, "TO_LOGIN", params);
    }

    /**
     * 显示登录结果
     */
    private void showLoginResult(String result) {

        BaseResponseBean<UserInfoBean> entity = AppHelper.getUserInfo(result);

        if (Helper.isNotEmpty(entity) && entity.isSuccess()) {

            UserInfoBean userInfo = entity.getData();
            // Marks the user as logged in before the bean is saved.
            userInfo.setIsLogin("1");
            userInfoSave(userInfo);
        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }

    /**
     * Order: persist the login, post MessageEvent and then LoginEvent to subscribers, add the push
     * alias by uid, then open step two with request code 0, whose result returns in
     * onActivityResult.
     */
    private void userInfoSave(UserInfoBean userInfoBean) {
        LoginHelper.saveOrUpdateLoginInfo(userInfoBean);
        EventBus.getDefault().post(new MessageEvent());
        EventBus.getDefault().post(new LoginEvent("成功"));
        addUmengAlias(userInfoBean.getUid());
        NavigationHelper.slideActivityForResult(this, Register2Activity.class, null, 0);
    }

    /**
     * 添加alias
     */
    private void addUmengAlias(int uid) {
        // The callback body is empty, so the outcome of adding the alias is ignored.
        UmengPushHelp.addExclusiveAlias(uid, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
    }

    @Override
    public void showResult(String request_url, String result) {
        // The register URL is not stored, so it is rebuilt with getUrl for the comparison; a URL
        // matching none of the three is ignored.
        if (request_url.equals(initpassword_url)) {
            showGetInitPasswordResult(result);
        } else if (request_url.equals(AppHelper.getUrl("/member/register"))) {
            showRegisterResult(result);
        } else if (request_url.equals(loginurl)) {
            showLoginResult(result);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String request_url) {
        // Same URL dispatch as showResult; each failed request gets its own network-error toast.
        if (request_url.equals(AppHelper.getUrl("/member/register"))) {
            ToastHelper.showToast("注册失败，请查看网络连接。");
        } else if (request_url.equals(initpassword_url)) {
            ToastHelper.showToast("获取初始密码失败，请查看网络连接。");
        } else if (request_url.equals(loginurl)) {
            ToastHelper.showToast("登录失败，请查看网络连接。");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode: 1 means step two was closed, so this screen also finishes and
        // passes 1 to its caller; any other code keeps it open.
        switch (resultCode) {
            case 1://第二个页面销毁了
                NavigationHelper.finish(Register1Activity.this, 1, null);
                break;
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // The back key finishes with result 0, the same as the back icon, so the caller can tell
        // it apart from a completed registration.
        NavigationHelper.finish(Register1Activity.this, 0, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(Register1Activity.this, 0, null);
                break;
            case R.id.tv_verfication:
                // An empty phone is reported before the format check in CommonMethod.isCellPhone
                // is run.
                if (Helper.isNotEmpty(et_phone.getText().toString().trim())) {
                    if (CommonMethod.isCellPhone(et_phone.getText().toString().trim())) {
                        getInitialPassword();
                    } else {
                        ToastHelper.showToast("请输入正确的手机号码");
                    }
                } else {
                    ToastHelper.showToast("手机号码不为空");
                }
                break;
            case R.id.tv_next:
                // All three conditions must hold; otherwise only the first failing one is
                // reported, in the order phone, password, agreement.
                if (Helper.isNotEmpty(et_phone.getText().toString().trim()) && Helper.isNotEmpty(et_initpassword.getText().toString().trim()) && cb_rule.isChecked()) {
                    toRegister(et_phone.getText().toString().trim(), et_initpassword.getText().toString().trim());
                } else {
                    if (Helper.isEmpty(et_phone.getText().toString().trim())) {
                        ToastHelper.showToast("请输入手机号码");
                        return;
                    }
                    if (Helper.isEmpty(et_initpassword.getText().toString().trim())) {
                        ToastHelper.showToast("请输入初始化密码");
                        return;
                    }
                    if (!cb_rule.isChecked()) {
                        ToastHelper.showToast("请同意集享家的用户协议");
                    }
                }
                break;
            case R.id.cb_rule:
                if (cb_rule.isChecked()) {
                    cb_rule.setChecked(true);
                } else {
                    cb_rule.setChecked(false);
                }
                break;
            case R.id.tv_agreement:
                // Opens the agreement page without finishing this screen, so returning keeps the
                // typed fields.
                NavigationHelper.slideActivity(Register1Activity.this, AgreementActivity.class, null, false);
                break;
        }
    }
}
