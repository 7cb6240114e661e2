/*
 * Shows the account security screen for the user passed in the "user" intent extra. It displays
 * the masked mobile number and links to the password reset screen. The bind-phone row is bound but
 * has no action.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.UserInfoBean;

/***
 * 设置界面的账户安全
 * 包括修改密码和绑定手机
 */

public class AccountSecurityActivity extends AppActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_changepaw)
    RelativeLayout rlChangepaw;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_bindphone)
    RelativeLayout rlBindphone;
    @BindView(R.id.tv_set)
    TextView tvSet;

    /**
     * 用户的信息实体bean
     */
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);
        initializationData();
    }

    @Override
    protected void getParams_2() {
        super.getParams_2();
        // If the extra is absent, userInfoBean stays null and initViews leaves the phone label
        // untouched.
        if(Helper.isNotEmpty(getIntent().getSerializableExtra("user"))){
            userInfoBean=(UserInfoBean)getIntent().getSerializableExtra("user");
        }
    }

    @Override
    protected void initViews() {
        tvTitle.setText("账户安全");
        if(Helper.isNotEmpty(userInfoBean)){
            String mobile=userInfoBean.getMobile();
            // Keeps the first 3 chars and everything from index 7 on. For example, "12300004567"
            // becomes "123****4567". A null or shorter mobile is not shown.
            if(mobile!=null&&mobile.length()>=7){
                String string=mobile.substring(0,3)+"****"+mobile.substring(7, mobile.length());
                tvPhone.setText(string);
            }
        }


    }


    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // The hardware back key and the back icon close the screen in the same way.
        NavigationHelper.finish(this,0,null);
    }

    @OnClick({R.id.iv_back, R.id.rl_changepaw, R.id.rl_bindphone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(AccountSecurityActivity.this,0,null);
                break;
            case R.id.rl_changepaw:
                // Opens ResetPwdActivity without passing the user bean.
                NavigationHelper.slideActivity(this,ResetPwdActivity.class,null,false);
                break;
            case R.id.rl_bindphone:
                break;
        }
    }
}
