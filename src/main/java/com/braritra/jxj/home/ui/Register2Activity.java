/*
 * Second registration step: the user, logged in by Register1Activity, replaces the SMS initial
 * password with their own of 6 to 16 characters. changePawRequest sends a PUT with
 * AppConstants.INITPASS as the old password and the stored user's uid. showResult routes the reply
 * by URL. Every exit finishes with result 1: success, back key, back arrow or the right-hand
 * button. Register1Activity treats that result as the signal to close as well.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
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
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;

import java.util.HashMap;
import java.util.Map;

public class Register2Activity extends AppActivity implements View.OnClickListener, BaseView {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private EditText et_password;
    private TextView tv_complete;
    private CheckBox cb_visible;
    private BasePresent basePresent;
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(this, this);
    }

    @Override
    protected void initViews() {
        iv_back = (ImageView) findView(R.id.iv_back);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_right = (TextView) findView(R.id.tv_right);
        et_password = (EditText) findView(R.id.et_setpassword);
        tv_complete = (TextView) findView(R.id.tv_complete);
        cb_visible = (CheckBox) findView(R.id.cb_visible);

        tv_title.setText("注册");

        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        cb_visible.setOnClickListener(this);

    }

    /**
     * 用初始密码设置新密码
     */
    private void changePawRequest() {
        // Reads the login stored by Register1Activity.userInfoSave. Its uid becomes opId, so this
        // depends on that save having happened before this screen opened.
        userInfoBean = LoginHelper.isLogin();
        final String url = AppHelper.getUrl("/member/password");
        Map<String, String> params = new HashMap<>();
        // INITPASS was set when the SMS request succeeded on the previous screen.
        params.put("oldPassword", AppConstants.INITPASS);
        params.put("newPassword", et_password.getText().toString().trim());
        params.put("opId", userInfoBean.getUid() + "");
        // ResetPwdActivity sends the same opType value.
        params.put("opType", 7 + "");
        basePresent.doPut(url, "CHAN_PAW", params);
    }

    /**
     * 显示设置密码结果
     */
    private void showChangePawResult(String result) {

        BaseResBean entity = AppHelper.getBaseData(result);

        // A null or empty entity falls to the else branch and shows the network-failure text
        // instead of a server message.
        if (Helper.isNotEmpty(entity) && 200 == entity.getCode()) {

            ToastHelper.showToast("设置密码成功");

            // Result 1 makes Register1Activity finish itself right after this screen closes.
            NavigationHelper.finish(Register2Activity.this, 1, null);

        } else {
            ToastHelper.showToast(Helper.isNotNull(entity) ? entity.getMessage() : "设置密码失败，请查看网络连接。");
        }
    }

    @Override
    public void showResult(String request_url, String result) {
        // Only the password URL is handled. Replies for other URLs are ignored.
        if (request_url.equals(AppHelper.getUrl("/member/password"))) {
            showChangePawResult(result);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String request_url) {
        if (request_url.equals(AppHelper.getUrl("/member/password"))) {
            ToastHelper.showToast("设置密码失败，请查看网络连接。");
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // Backing out also returns 1, so leaving without setting a password still closes the first
        // step.
        NavigationHelper.finish(Register2Activity.this, 1, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(Register2Activity.this, 1, null);
                break;
            case R.id.tv_right:
                NavigationHelper.finish(Register2Activity.this, 1, null);
                break;
            case R.id.cb_visible:
                // The box has already toggled. This branch switches the input type between visible
                // and masked text to match the new state.
                if (cb_visible.isChecked()) {
                    cb_visible.setChecked(true);
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//设置明文
                } else {
                    cb_visible.setChecked(false);
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置密文
                }
                break;
            case R.id.tv_complete:
                if (Helper.isNotEmpty(et_password.getText().toString().trim())) {
                    // Length is measured after trim, and both bounds are inclusive. For example, 5
                    // characters is rejected, 6 and 16 pass, and 17 is rejected.
                    if (et_password.getText().toString().trim().length() < 6) {
                        ToastHelper.showToast("密码不能小于6位数");
                    } else if (et_password.getText().toString().trim().length() > 16) {
                        ToastHelper.showToast("密码不能超过16位数");
                    } else {
                        changePawRequest();
                    }
                } else {
                    ToastHelper.showToast("请设置密码");
                }
                break;
        }
    }
}
