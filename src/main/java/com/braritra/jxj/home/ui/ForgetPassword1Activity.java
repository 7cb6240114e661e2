/*
 * Password reset screen in two steps: the user asks for an SMS code for a phone number, then
 * submits the number, the code and a new password. The code request is a GET to
 * /member/resetPwdSMSCode with the number appended, and its full URL is kept in resetpawurl; the
 * reset is a PUT to /member/pwdReset. showResult and showError tell the two replies apart by
 * comparing the URL the presenter hands back. A successful code request starts a 60-second
 * countdown in which a background thread steps the shared counter i and posts messages to handler,
 * which redraws the button on the main thread and enables it again at the end.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.BaseResBean;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码页面
 */

public class ForgetPassword1Activity extends AppActivity implements View.OnClickListener, BaseView {
    /**
     * Countdown seconds, shared by the worker thread that decrements it and the handler that shows
     * it and resets it; it holds 60 while no countdown runs.
     */
    private int i = 60;

    private ImageView iv_back;
    private EditText et_phone;
    private EditText et_verification;
    private TextView tv_getverfic;
    private TextView tv_complete;
    private TextView tv_title;
    private TextView tv_right;
    private EditText et_resetpassword; // 重置密码
    private CheckBox cb_visible; // 是否可见

    private BasePresent basePresent;
    /**
     * Rebuilt on each code request with the typed number included, so showResult matches only the
     * most recent code request; it stays null until the first one.
     */
    private String resetpawurl;// 重置密码url
    /**
     * Filled from the trimmed fields on each tv_next click and read by setResetPawRequest.
     */
    private String phone; // 手机号
    private String verifyCode; // 验证码
    private String paw; // 重置密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword1);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(this, this);
    }

    @Override
    protected void initViews() {
        iv_back = (ImageView) findView(R.id.iv_back);
        et_phone = (EditText) findView(R.id.et_phone);
        et_verification = (EditText) findView(R.id.et_verification);
        tv_getverfic = (TextView) findView(R.id.tv_verfication);
        tv_complete = (TextView) findView(R.id.tv_next);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_right = (TextView) findView(R.id.tv_right);
        et_resetpassword = (EditText) findView(R.id.et_resetpassword);
        cb_visible = (CheckBox) findView(R.id.cb_visible);
        tv_title.setText("忘记密码");
        tv_right.setVisibility(View.GONE);

        iv_back.setOnClickListener(this);
        tv_getverfic.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        cb_visible.setOnClickListener(this);
    }

    /**
     * 重新获取验证码
     */
    public void updateUI() {
        // Making the button unclickable stops a second countdown thread from starting while one
        // runs; message 0 enables it again.
        tv_getverfic.setClickable(false);
        tv_getverfic.setTextColor(getResources().getColor(R.color.main_color));
        tv_getverfic.setText("重新获取" + i + "s");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 1 is sent for i = 60 down to 1, each followed by a one-second sleep, so
                // the label counts from 60s to 1s; after the last sleep i reaches 0, the loop ends
                // and message 0 is sent, roughly 60 seconds in total.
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
     * Built with the no-argument constructor during field setup on the main thread, so
     * handleMessage runs on that thread and may touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 倒计时结束,恢复获取验证码按钮
                case 0:
                    tv_getverfic.setText("获取验证码");
                    tv_getverfic.setTextColor(getResources().getColor(R.color.main_color));
                    tv_getverfic.setClickable(true);
                    // Putting i back to 60 lets the next countdown start from the full length.
                    i = 60;
                    break;
                case 1:
                    // The label uses i as it is when the message is handled, not as it was when
                    // the message was sent.
                    tv_getverfic.setText("重新获取" + i + "s");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取重置密码
     */
    private void resetPawRequest() {
        // The trimmed number is appended right after mobile= in the URL.
        resetpawurl = AppHelper.getUrl("/member/resetPwdSMSCode?mobile=") + et_phone.getText().toString().trim();
        basePresent.doGet(resetpawurl, "RESET_PAW");
    }

    /**
     * 显示获取验证码结果
     */
    private void showResetPawResult(String result) {
        BaseResBean baseResBean = AppHelper.getBaseData(result);
        if (Helper.isNotNull(baseResBean) && 200 == baseResBean.getCode()) {
            // A 200 code alone is not enough: the data field must also be non-empty to start the
            // countdown; otherwise the server message is shown.
            if (Helper.isNotEmpty(baseResBean.getData())) {
                ToastHelper.showToast("正在获取重置密码,请稍后...");
                updateUI();
            } else {
                ToastHelper.showToast(baseResBean.getMessage());
            }
        } else if (Helper.isNotNull(baseResBean)) {
            ToastHelper.showToast(baseResBean.getMessage());
        }
    }

    /**
     * 提交重置密码
     */
    private void setResetPawRequest() {
        String url = AppHelper.getUrl("/member/pwdReset");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("checkCode", verifyCode);
        params.put("newPassword", paw);

        // Sent as a PUT; its reply is picked out in showResult by the /member/pwdReset URL.
        basePresent.doPut(url, "RESET_PAW", params);
    }

    /**
     * 显示重置密码结果
     */
    private void showResetPawResults(String s) {
        BaseResBean resBean = AppHelper.getBaseData(s);
        // Success closes the page, any other parsed reply shows the server message, and an
        // unparsed reply shows nothing.
        if (Helper.isNotEmpty(resBean) && 200 == resBean.getCode()) {
            ToastHelper.showToast("重置密码成功");
            NavigationHelper.finish(this, 0, null);
        } else if (Helper.isNotNull(resBean)) {
            ToastHelper.showToast(resBean.getMessage());
        }
    }

    @Override
    public void showResult(String url, String result) {
        // resetpawurl is checked first; while it is still null, equals returns false and the check
        // falls through to the reset URL.
        if (url.equals(resetpawurl)) {
            showResetPawResult(result);
        } else if (url.equals(AppHelper.getUrl("/member/pwdReset"))) {
            showResetPawResults(result);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        if (url.equals(resetpawurl)) {
            ToastHelper.showToast("获取重置密码失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/member/pwdReset"))) {
            ToastHelper.showToast("重置密码失败，请查看网络连接。");
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // The hardware back key closes the page with the same finish call that iv_back uses.
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.tv_verfication:  //获取验证码
                // An empty number gets its own prompt before the format check in
                // CommonMethod.isCellPhone runs.
                if (Helper.isNotEmpty(et_phone.getText().toString().trim())) {
                    if (CommonMethod.isCellPhone(et_phone.getText().toString().trim())) {
                        resetPawRequest();
                    } else {
                        ToastHelper.showToast("请输入正确的手机号码");
                    }
                } else {
                    ToastHelper.showToast("请输入手机号码");
                }
                break;
            case R.id.cb_visible:   //密码可见
                if (cb_visible.isChecked()) {
                    // By the time onClick runs, the checkbox has already flipped, so isChecked
                    // gives the new state; the visible variation shows the typed password, and the
                    // other case masks it.
                    cb_visible.setChecked(true);
                    // Both cases combine TYPE_CLASS_TEXT with a password variation.
                    et_resetpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    cb_visible.setChecked(false);
                    et_resetpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.tv_next:  // 下一步
                phone = et_phone.getText().toString().trim();
                verifyCode = et_verification.getText().toString().trim();
                paw = et_resetpassword.getText().toString().trim();
                // The phone number and code are checked together first, and the new password only
                // after both are present.
                if (Helper.isNotEmpty(phone) && Helper.isNotEmpty(verifyCode)) {
                    if (Helper.isNotEmpty(paw)) {
                        setResetPawRequest();
                    } else {
                        ToastHelper.showToast("请输入重置密码");
                    }
                } else {
                    // The field is read again here to choose which prompt to show.
                    if (Helper.isEmpty(et_phone.getText().toString().trim())) {
                        ToastHelper.showToast("请输入手机号码");
                    } else if (Helper.isEmpty(et_verification.getText().toString().trim())) {
                        ToastHelper.showToast("请输入重置密码");
                    }
                }
                break;
        }
    }
}
