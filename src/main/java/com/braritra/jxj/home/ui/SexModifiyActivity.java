/*
 * Lets the user pick one of three gender options and saves the choice to the profile endpoint with
 * a PUT. The user bean comes from the launching Intent's "user" extra in getParams_2, and its
 * gender pre-checks one of the three boxes in initViews. Each row click checks its own box, clears
 * the other two, stores "1", "2" or "0" in sex and sends the request at once. The reply comes back
 * through showResult, matched on the profile URL; on code 200 the new gender is written into the
 * bean, saved through LoginHelper, and the screen closes.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;

import java.util.HashMap;
import java.util.Map;

/**
 * 性别
 */
public class SexModifiyActivity extends AppActivity implements BaseView{

    /**
     * View fields filled by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cb_man)
    CheckBox cbMan;
    @BindView(R.id.cb_secret)
    CheckBox cbSecret;
    @BindView(R.id.cb_woman)
    CheckBox cbWoman;
    @BindView(R.id.rl_sex_man)
    RelativeLayout rlSexMan;
    @BindView(R.id.rl_sex_woman)
    RelativeLayout rlSexWoman;
    @BindView(R.id.rl_sex_secret)
    RelativeLayout rlSexSecret;


    /**
     * Created in initUtil with this activity passed as both arguments; onCreate runs initUtil
     * before initializationData.
     */
    private BasePresent basePresent;
    /**
     * Set only when the Intent carries extras. updateUserInfo reads its uid, so a row click needs
     * it set.
     */
    private UserInfoBean userInfoBean;
    /**
     * Gender code sent as a string, "1", "2" or "0" as set by the row clicks; null until the first
     * click.
     */
    private String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sexmodifiy);
        // Binding comes before the calls below so the view fields are set when they are read.
        ButterKnife.bind(this);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(this, this);

    }

    @Override
    protected void getParams_2() {
        super.getParams_2();
        // Without extras userInfoBean stays null, and initViews leaves the boxes as the layout has
        // them.
        if (Helper.isNotEmpty(getIntent().getExtras())) {
            userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("user");
        }

    }

    @Override
    protected void initViews() {
        tvTitle.setText("性别");

        if (Helper.isNotNull(userInfoBean)) {
            if (Helper.isNotEmpty(userInfoBean.getGender())) {
                // Gender 1 checks man, 2 checks woman, and any other value, 0 included, checks
                // secret.
                switch (userInfoBean.getGender()) {
                    case 1:
                        cbMan.setChecked(true);
                        cbSecret.setChecked(false);
                        cbWoman.setChecked(false);
                        break;
                    case 2:
                        cbMan.setChecked(false);
                        cbSecret.setChecked(false);
                        cbWoman.setChecked(true);
                        break;
                    default:
                        cbMan.setChecked(false);
                        cbSecret.setChecked(true);
                        cbWoman.setChecked(false);
                        break;
                }
            }
        }
    }


    //修改用户信息(性别)
    private void  updateUserInfo() {
        // The same URL string is rebuilt in showResult and showError to recognise this request's
        // reply.
        String url = AppHelper.getUrl("/member/userProfile");
        Map<String, String> params = new HashMap<>();
        params.put("opId", userInfoBean.getUid() + "");
        params.put("opType", AppConstants.opType);
        params.put("gender", sex);
        // The PUT goes to the bare URL with the map as parameters, so the reply URL equals
        // getUrl("/member/userProfile") without a query string.
        basePresent.doPut(url, "UPDATA_USERINFO", params);
    }

    private void showUpdateUserInfoResult(String result) {
        BaseResBean bean = AppHelper.getBaseData(result);
        // Success needs a non-empty bean and a code of exactly 200; any other code only shows the
        // bean's message.
        if (Helper.isNotEmpty(bean) && 200 == bean.getCode()) {
            // sex is set to "1", "2" or "0" before the request goes out, so the parse gives 1, 2
            // or 0, e.g. "2" becomes 2.
            userInfoBean.setGender(Integer.parseInt(sex));
            // The saved login info is updated after the local bean, so other screens that read the
            // stored login see the new gender.
            LoginHelper.saveOrUpdateLoginInfo(userInfoBean);
            NavigationHelper.finish(this, 0, null);
            ToastHelper.showToast(bean.getMessage());
        } else {
            // The bean's message is read here only when getBaseData gave one back.
            if (Helper.isNotEmpty(bean)) {
                ToastHelper.showToast(bean.getMessage());
            }
        }
    }

    @Override
    public void showResult(String url, String result) {
        // Replies for any other URL are ignored.
        if (url.equals(AppHelper.getUrl("/member/userProfile"))) {
            showUpdateUserInfoResult(result);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        if (url.equals(AppHelper.getUrl("/member/userProfile"))) {
            // On a network failure the boxes keep the clicked state, while the bean and the saved
            // login keep the old gender.
            ToastHelper.showToast("更新性别失败，请查看网络连接。");
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);

    }


    /**
     * Boxes change before the server answers, so the screen shows the new choice while the request
     * is still pending.
     */
    @OnClick({R.id.iv_back, R.id.rl_sex_man, R.id.rl_sex_woman, R.id.rl_sex_secret})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.rl_sex_man:
                cbMan.setChecked(true);
                cbSecret.setChecked(false);
                cbWoman.setChecked(false);
                sex = "1";
                updateUserInfo();
                break;
            case R.id.rl_sex_woman:
                cbMan.setChecked(false);
                cbSecret.setChecked(false);
                cbWoman.setChecked(true);
                sex = "2";
                updateUserInfo();
                break;
            case R.id.rl_sex_secret:
                cbMan.setChecked(false);
                cbSecret.setChecked(true);
                cbWoman.setChecked(false);
                sex = "0";
                updateUserInfo();
                break;
        }
    }
}
