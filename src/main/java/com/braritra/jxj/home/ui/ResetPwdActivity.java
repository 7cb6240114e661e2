/*
 * Lets a logged-in user change their password using three fields: old, new and repeated new. Each
 * field has a clear icon that shows only while the field has text. The confirm button copies the
 * fields into old_pwd, pwd and pwd2. The old password is checked first, then doJudge checks the
 * new ones. Only if all checks pass does it show the progress dialog and send a PUT. The reply
 * returns through showResult or showError, matched on the password URL, and both paths dismiss the
 * dialog.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.BaseResBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends AppActivity implements BaseView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_oldpwd)
    EditText etOldpwd;
    @BindView(R.id.iv_delete_oldpwd)
    ImageView ivDeleteOldpwd;
    @BindView(R.id.et_newpwd)
    EditText etNewpwd;
    @BindView(R.id.iv_delete_newpwd)
    ImageView ivDeleteNewpwd;
    @BindView(R.id.et_againpwd)
    EditText etAgainpwd;
    @BindView(R.id.iv_delete_againpwd)
    ImageView ivDeleteAgainpwd;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * Snapshots of the three fields, taken on each confirm tap. postResetPwdRequest sends these
     * values rather than rereading the views.
     */
    private String old_pwd;
    private String pwd;
    private String pwd2;
    private BasePresent basePresent;
    private UserInfoBean userInfoBean;
    /**
     * Created in initViews and shown only by doJudge just before the request. Every result and
     * error path for the password URL dismisses it.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        // Binding happens before initializationData, so the annotated views are set before
        // anything later in setup uses them.
        ButterKnife.bind(this);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(this, this);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("修改密码");
        dialog = new ProgressDialog(this);
        // A touch outside cannot close the dialog, so it stays up until a reply or an error
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("提交中...");
        etOldpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The icon tracks emptiness after every edit. This includes the setText("") from
                // the icon's own click, which hides the icon again.
                if (s.length() > 0) {
                    ivDeleteOldpwd.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteOldpwd.setVisibility(View.GONE);
                }
            }
        });

        etNewpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same visibility rule for the new-password clear icon.
                if (s.length() > 0) {
                    ivDeleteNewpwd.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteNewpwd.setVisibility(View.GONE);
                }
            }
        });

        etAgainpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same visibility rule for the repeat-password clear icon.
                if (s.length() > 0) {
                    ivDeleteAgainpwd.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteAgainpwd.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 提交修改密码请求
     */
    private void postResetPwdRequest() {
        // The uid of the stored login becomes opId. This assumes a saved login exists.
        userInfoBean = LoginHelper.isLogin();
        final String url = AppHelper.getUrl("/member/password");
        Map<String, String> params = new HashMap<>();
        params.put("opId", userInfoBean.getUid() + "");
        params.put("opType", 7 + "");
        params.put("oldPassword", old_pwd);
        // pwd2 is sent, and doJudge has already required it to equal pwd.
        params.put("newPassword", pwd2);
        basePresent.doPut(url, "CHANGE_PAW", params);
    }

    /**
     * 显示修改密码结果
     */
    private void showPostRestPwdResult(String result) {

        BaseResBean entity = AppHelper.getBaseData(result);

        // Success needs a non-empty entity with code 200, and the screen then closes with result
        // 0. Any other reply dismisses the dialog and shows the server message, or the network
        // text if the entity is empty.
        if (Helper.isNotEmpty(entity) && 200 == entity.getCode()) {

            dialog.dismiss();
            NavigationHelper.finish(ResetPwdActivity.this, 0, null);
            ToastHelper.showToast("修改密码成功");

        } else {
            dialog.dismiss();
            ToastHelper.showToast(Helper.isNotEmpty(entity) ? entity.getMessage() : "重置密码失败，请查看网络连接。");
        }
    }

    @Override
    public void showResult(String request_url, String result) {
        if (request_url.equals(AppHelper.getUrl("/member/password"))) {
            showPostRestPwdResult(result);
        }
    }

    @Override
    public void showNoData() {
    }

    @Override
    public void showError(String request_url) {
        // Dismissing here as well ensures a failed request never leaves the modal dialog on
        // screen.
        if (request_url.equals(AppHelper.getUrl("/member/password"))) {
            dialog.dismiss();
            ToastHelper.showToast("重置密码失败，请查看网络连接。");
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty, shorter than 6, longer than 16,
     * missing repeat, mismatch. The text is not trimmed, so spaces count toward length. For
     * example, "12345 " has 6 characters and passes.
     */
    private void doJudge() {
        if (Helper.isEmpty(pwd)) {
            ToastHelper.showToast("新密码不能为空。");
        } else if (pwd.length() < 6) {
            ToastHelper.showToast("新密码不能少于6位。");
        } else if (pwd.length() > 16) {
            ToastHelper.showToast("新密码不能多于16位。");
        } else if (Helper.isEmpty(pwd2)) {
            ToastHelper.showToast("请再次输入密码。");
        } else if (!pwd.equals(pwd2)) {
            ToastHelper.showToast("两次输入密码不一致。");
        } else {
            dialog.show();
            postResetPwdRequest();
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(ResetPwdActivity.this, 0, null);
    }

    @OnClick({R.id.iv_back, R.id.iv_delete_oldpwd, R.id.iv_delete_newpwd, R.id.iv_delete_againpwd, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(ResetPwdActivity.this, 0, null);
                break;
            case R.id.iv_delete_oldpwd:
                etOldpwd.setText("");
                break;
            case R.id.iv_delete_newpwd:
                etNewpwd.setText("");
                break;
            case R.id.iv_delete_againpwd:
                etAgainpwd.setText("");
                break;
            case R.id.tv_sure:
                old_pwd = etOldpwd.getText().toString();
                pwd = etNewpwd.getText().toString();
                pwd2 = etAgainpwd.getText().toString();
                // The old password gets the same 6 to 16 length bounds as the new one, checked
                // before doJudge runs.
                if (Helper.isEmpty(old_pwd)) {
                    ToastHelper.showToast("原密码不能为空。");
                } else if (old_pwd.length() < 6) {
                    ToastHelper.showToast("原密码不能少于6位。");
                } else if (old_pwd.length() > 16) {
                    ToastHelper.showToast("原密码不能多于16位。");
                } else {
                    doJudge();
                }
                break;
        }
    }
}
