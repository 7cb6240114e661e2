/*
 * Drives a login screen with two modes: account plus password, and phone plus SMS code. Two tabs
 * swap the visible panels and slide an indicator view between them. Clicks validate the inputs and
 * hand requests to a BasePresent, which reports back through showResult and showError; these match
 * the tag against the URL last built for each request, which is kept in a field. A successful
 * login is parsed into a UserInfoBean, saved, announced on the EventBus and bound as a push alias,
 * and then the screen closes. A background countdown thread and a main-thread Handler share the
 * counter i to drive the code button's retry label.
 */
package com.braritra.jxj.home.ui;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.DeviceHelper;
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
import com.braritra.jxj.home.view.BaseView;
import com.umeng.message.UTrack;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the single click listener for every tappable view and as the BaseView that the
 * presenter calls back with results.
 */
public class LoginActivity extends AppActivity implements View.OnClickListener,BaseView {

    /**
     * Reused by both back paths, which put page=1 into it before opening HomeActivity.
     */
    private Bundle bundle = new Bundle();
    private ImageView iv_back;

    private TextView tv_title, tv_right, tv_login, tv_forget, tv_register, tv_logins, tv_registers, tv_getverfiction;

    //快速登陆
    private LinearLayout ll_quicklogin, ll_numberlogin;
    private RelativeLayout rl_quicklogin, rl_numberlogin;
    private TextView tv_quicklogin, tv_numberlogin;
    private View v_numberlogin;
    private ObjectAnimator anim_run;

    private EditText et_user, et_password, et_phone, et_verfiction;
    private String phone;

    private ProgressDialog dialog;
    /**
     * Seconds left in the code-button countdown. The worker thread in updateUI decrements it, and
     * handler case 0 resets it to 60 once the countdown ends.
     */
    private int i = 60;
    /**
     * Set from the "shop" extra; when true, backing out opens HomeActivity with page 1 instead of
     * just finishing.
     */
    private boolean isShop;

    private BasePresent basePresent;
    /**
     * These hold the exact URL of the latest request of each kind, so showResult and showError can
     * tell which request a callback belongs to; each is null until its request is first made.
     */
    private String quickcodeurl, quickloginurl, quickcode;
    private String loginurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        initUtil();

        //初始化参数
        initializationData();
    }

    /**
     * This must run before any click can reach a request method, since all of them call
     * basePresent.
     */
    private void initUtil() {
        basePresent = new BasePresent(this,this);
    }

    @Override
    protected void getParams_2() {
        super.getParams_2();
        // The extra is read only when extras exist; otherwise isShop keeps its default of false.
        if (Helper.isNotEmpty(getIntent().getExtras()))
            isShop = getIntent().getBooleanExtra("shop", false);
    }

    @Override
    protected void initViews() {
        // One dialog is created here and reused by showDialog and case 2 of the handler. Touching
        // outside it does not close it, so it stays up while a request is in flight.
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        rl_numberlogin = findView(R.id.rl_numberlogin);
        rl_quicklogin = findView(R.id.rl_quicklogin);
        iv_back = findView(R.id.iv_back);
        tv_forget = findView(R.id.tv_forget);
        tv_login = findView(R.id.tv_login);
        tv_logins = findView(R.id.tv_logins);
        tv_registers = findView(R.id.tv_registers);
        tv_register = findView(R.id.tv_register);
        tv_getverfiction = findView(R.id.tv_verfication);

        tv_title = findView(R.id.tv_title);
        tv_right = findView(R.id.tv_right);
        tv_numberlogin = findView(R.id.tv_numberlogin);
        tv_quicklogin = findView(R.id.tv_quicklogin);
        v_numberlogin = findView(R.id.v_numberlogin);
        et_user = findView(R.id.et_user);
        et_password = findView(R.id.et_password);
        et_phone = findView(R.id.et_phone);
        et_verfiction = findView(R.id.et_verification);

        tv_right.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);
        // The screen opens in account mode: the quick panel is hidden and the account tab
        // selected, matching the indicator's starting translation of 0.
        rl_quicklogin.setVisibility(View.GONE);
        tv_numberlogin.setSelected(true);

        iv_back.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_logins.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_registers.setOnClickListener(this);
        tv_getverfiction.setOnClickListener(this);
        tv_numberlogin.setOnClickListener(this);
        tv_quicklogin.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * This handler is created during construction on the main thread, so its messages run there;
     * background threads post to it to touch views. 0 ends the countdown, 1 refreshes the label, 2
     * closes the progress dialog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The countdown is over: the button is made clickable again and i goes back to 60
                // for the next request.
                case 0:
                    tv_getverfiction.setText("获取初始密码");
                    tv_getverfiction.setTextColor(getResources().getColor(R.color.main_color));
                    tv_getverfiction.setClickable(true);
                    i = 60;
                    break;
                case 1:
                    tv_getverfiction.setText("重新获取" + i + "s");
                    break;
                case 2:
                    dialog.dismiss();
                    break;
            }
        }

    };

    /**
     * This disables the button and starts the countdown. From i = 60 the thread posts a label
     * update and sleeps one second per pass, showing 60s down to 1s over about 60 seconds, then
     * posts 0 to restore the button.
     */
    public void updateUI() {
        tv_getverfiction.setClickable(false);
        tv_getverfiction.setTextColor(getResources().getColor(R.color.main_color));
        tv_getverfiction.setText("重新获取" + i + "s");
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (i > 0) {
                    handler.sendEmptyMessage(1);

                    // i was just checked by the loop, so this inner check only matters if i
                    // changes between the two reads.
                    if (i <= 0)
                        break;

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i--;
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * 获取快速登陆验证码
     */
    public void getQuickLoginCodeRequest() {
        // The phone number is appended directly after "mobile=", so phone must be set by the
        // code-button click before this is called.
        String QuickLoginCodeUrl = AppHelper.getUrl("/member/loginSMSCode?mobile=");
        quickcodeurl = QuickLoginCodeUrl + phone;
        basePresent.doGet(quickcodeurl,"QUICK_CODE");
    }

    public void showQuickLoginCodeResult(String entity) {
        BaseResBean data = AppHelper.getBaseData(entity);
        // Only a parsed response with code 200 starts the countdown. Any other code shows the
        // server message, and an unparseable body shows the network-failure text.
        if (Helper.isNotNull(data) && 200 == data.getCode()) {
            ToastHelper.showToast("正在获取验证码，请稍后...");
            // The throttle in onClick measures from this timestamp, so it is only set when the
            // server accepted the request. It lives on AppConstants, not on this instance.
            AppConstants.GET_QUI_CODE_TIME = System.currentTimeMillis();
            updateUI();
        } else {
            ToastHelper.showToast(Helper.isNotNull(data) ? data.getMessage() : "获取验证码失败，请查看网络连接。");
        }
    }

    /**
     * 快速登陆
     */
    public void getQuickLoginRequest() {
        // phone and quickcode come from the quick-login click, which has already checked that both
        // are non-empty and that the phone is a valid number.
        showDialog("登录中...");
        String quickloginUrl = AppHelper.getUrl("/member/loginByCheckCode");
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("checkCode", quickcode);
        // The stored URL includes the query built from the map, so a later callback only matches
        // if its tag equals this exact string.
        quickloginurl = AppHelper.getUrlParams(quickloginUrl, map);
        basePresent.doGet(quickloginurl,"QUICK_LOGIN");
    }

    /**
     * 点击登陆--登陆
     */
    private void toLoginRequest() {
        this.showDialog("登录中...");
        loginurl = AppHelper.getUrl("/member/login");
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", et_user.getText().toString().trim());
        map.put("password", et_password.getText().toString().trim());
        map.put("clientType", "1");
        // The account and password are sent trimmed, so leading or trailing spaces typed by the
        // user never reach the server.
        basePresent.doPost(loginurl, "TO_LOGIN", map);


    }

    /**
     * 解析返回结果
     */
    private void showLoginResult(String entity) {
        // Both login modes end here. The user is saved only when the response parses and reports
        // success; otherwise the dialog closes and a message is shown.
        BaseResponseBean<UserInfoBean> data = AppHelper.getUserInfo(entity);
        if (Helper.isNotEmpty(data) && data.isSuccess()) {
            UserInfoBean userInfoBean = data.getData();
            // The bean is marked as logged in before it is saved, so the stored record carries
            // that flag.
            userInfoBean.setIsLogin("1");
            userInfoSave(userInfoBean);
        } else {
            dialogDismiss();
            ToastHelper.showToast(Helper.isNotNull(data) ? data.getMessage() : "登录失败，请查看网络连接。");
        }
    }

    /**
     * 保存数据
     */
    private void userInfoSave(UserInfoBean userInfoBean) {
        // The login is saved before the events are posted, so subscribers reacting to MessageEvent
        // or LoginEvent see the new user. doFinish comes last, after everything that needs this
        // activity.
        dialogDismiss();
        ToastHelper.showToast("登录成功");
        //保存用户信息
        LoginHelper.saveOrUpdateLoginInfo(userInfoBean);
        //更新未读消息
        EventBus.getDefault().post(new MessageEvent());
        //发送登陆成功消息
        EventBus.getDefault().post(new LoginEvent("成功"));
        //绑定user_id
        addUmengAlias(userInfoBean.getUid());
        doFinish();
    }

    /**
     * umeng添加别名
     */
    private void addUmengAlias(int id) {
        // The alias callback only logs its outcome; login goes ahead whether or not the alias was
        // added.
        UmengPushHelp.addExclusiveAlias(id, new UTrack.ICallBack() {

            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.e("test", "添加Alias=" + message);
            }
        });
    }

    /**
     * 显示加载图标
     */
    public void showDialog(String msg) {
        // This avoids showing a dialog window for an activity that is already closing.
        if (!isFinishing()) {
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    /**
     * 关闭加载图标
     */
    public void dialogDismiss() {
        // The dismissal is routed through handler message 2, so the dialog is always closed on the
        // main thread, whichever thread calls this.
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * 登陆结束
     */
    public void doFinish() {
        NavigationHelper.finish(this, 0, null);
    }

    /**
     * The animation runs from the current offset rather than a fixed start, so tapping tabs
     * quickly moves on from wherever the indicator is. No animation starts when it is already at
     * the target.
     */
    private void startTranslate(float toXValue) {
        float curValue = v_numberlogin.getTranslationX();
        if (curValue != toXValue) {
            anim_run = ObjectAnimator.ofFloat(v_numberlogin, "translationX", curValue, toXValue);
            anim_run.setDuration(500);
            anim_run.start();

        }
    }

    @Override
    public void showResult(String tag, String entity) {
        // Both the account login and the quick login share showLoginResult. A tag matching none of
        // the stored URLs is ignored.
        if(tag.equals(loginurl)){
            showLoginResult(entity);
        }else if(tag.equals(quickcodeurl)){
            showQuickLoginCodeResult(entity);
        }else if(tag.equals(quickloginurl)){
            showLoginResult(entity);
        }
    }

    @Override
    public void showError(String tag) {
        // Only the login failures close the dialog, because only the login requests opened one; a
        // failed code request just shows a message.
        if(tag.equals(loginurl)){
            dialogDismiss();
            ToastHelper.showToast("登录失败，请查看网络连接。");
        }else if(tag.equals(quickcodeurl)){
            ToastHelper.showToast("获取验证码失败，请查看网络连接。");
        }else if(tag.equals(quickloginurl)){
            dialogDismiss();
            ToastHelper.showToast("登录失败，请查看网络连接。");
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Register1Activity is started for a result from both register links. A result code of 1
        // from it closes this screen as well.
        switch (resultCode) {
            case 1:
                NavigationHelper.finish(this, 0, null);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:                                    //返回
                // This mirrors doBack, so the on-screen arrow and the hardware back key behave the
                // same.
                if (isShop) {
                    bundle.putInt("page", 1);
                    NavigationHelper.slideActivity(this, HomeActivity.class, bundle,
                            true);
                } else {
                    NavigationHelper.finish(this, 0, null);
                }
                break;
            case R.id.tv_verfication:                             //快速验证码
                phone = et_phone.getText().toString().trim();
                if (Helper.isNotEmpty(phone)) {
                    if (CommonMethod.isCellPhone(phone)) {
                        long system_time = System.currentTimeMillis();
                        // Requests are throttled to one per minute after a success. For example, a
                        // tap 45 000 ms after the last accepted request is not over 60 000, so it
                        // is refused as too frequent.
                        if (system_time - AppConstants.GET_QUI_CODE_TIME > 60 * 1000) {
                            getQuickLoginCodeRequest();
                        } else {
                            ToastHelper.showToast("操作过于频繁");
                        }
                    } else {
                        ToastHelper.showToast("请输入正确的手机号");
                    }
                } else {
                    ToastHelper.showToast("请输入手机号");
                }
                break;
            case R.id.tv_numberlogin:                            //账号登陆
                rl_quicklogin.setVisibility(View.GONE);
                rl_numberlogin.setVisibility(View.VISIBLE);
                tv_numberlogin.setSelected(true);
                tv_quicklogin.setSelected(false);
                startTranslate(0f);
                break;
            case R.id.tv_quicklogin:                            //快速登陆
                rl_quicklogin.setVisibility(View.VISIBLE);
                rl_numberlogin.setVisibility(View.GONE);
                tv_numberlogin.setSelected(false);
                tv_quicklogin.setSelected(true);
                // The indicator moves by half the screen width; for a width of 1080 that is 1080 /
                // 4 * 2 = 540.
                startTranslate(DeviceHelper.getScreenWidth() / 4 * 2);
                break;
            case R.id.tv_forget:                            //忘记密码
                NavigationHelper.slideActivity(this, ForgetPassword1Activity.class, null, false);
                break;
            case R.id.tv_login:                                 //点击登陆
                // The account field must hold a valid phone number as well as being non-empty;
                // empty fields are reported one at a time, the account field first.
                if (Helper.isNotEmpty(et_user.getText().toString().trim()) && Helper.isNotEmpty(
                        et_password.getText().toString().trim())) {
                    if (CommonMethod.isCellPhone(et_user.getText().toString().trim())) {
                        toLoginRequest();
                    } else {
                        ToastHelper.showToast("请输入正确的手机号");
                    }
                } else if (Helper.isEmpty(et_user.getText().toString().trim())) {
                    ToastHelper.showToast("请输入手机号");
                } else if (Helper.isEmpty(et_password.getText().toString().trim())) {
                    ToastHelper.showToast("请输入密码");
                } else {
                    ToastHelper.showToast("请输入手机号和密码");
                }
                break;
            case R.id.tv_register:                              //点击登陆--注册
                NavigationHelper.slideActivityForResult(this, Register1Activity.class, null,
                        0);
                break;
            case R.id.tv_logins:                                 //快速登陆
                // These fields are captured here because getQuickLoginRequest reads them rather
                // than the edit texts.
                phone = et_phone.getText().toString().trim();
                quickcode = et_verfiction.getText().toString().trim();
                if (Helper.isNotEmpty(phone) && Helper.isNotEmpty(quickcode)) {
                    if (CommonMethod.isCellPhone(phone)) {
                        getQuickLoginRequest();
                    } else {
                        ToastHelper.showToast("请输入正确的手机号");
                    }
                } else {
                    ToastHelper.showToast("请输入手机号或者验证码");
                }
                break;
            case R.id.tv_registers:                              //快速登陆--注册
                NavigationHelper.slideActivityForResult(this, Register1Activity.class, null,
                        0);
                break;
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // The same branching as the back arrow: a "shop" launch returns to HomeActivity with page
        // 1; any other launch just closes.
        if (isShop) {
            bundle.putInt("page", 1);
            NavigationHelper.slideActivity(this, HomeActivity.class, bundle, true);
        } else {
            NavigationHelper.finish(this, 0, null);
        }
    }
}
