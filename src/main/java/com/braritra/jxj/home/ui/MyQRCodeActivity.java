/*
 * Shows the signed-in user's avatar, nickname and a QR code built from a share link that the
 * server returns. The user arrives as the "user" intent extra, and reload fills the header from it
 * before it asks for the link. The GET request URL is kept in shareUrl, because the presenter's
 * callbacks are matched against it: showResult sends the response body to showShareUrlResult,
 * which draws the code, and showError shows a network toast.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.ShareMessageBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class MyQRCodeActivity extends AppActivity implements BaseView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    private UserInfoBean userInfoBean;
    private BasePresent basePresent;
    /**
     * The share link taken from a successful response; it is the text encoded in the QR code.
     */
    private String SHARE_URL;
    /**
     * The full request URL, including its query string; callbacks whose tag equals it belong to
     * the share-link request.
     */
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ButterKnife.bind(this);
        initUtil();
        initializationData();
    }

    /**
     * The activity is passed for both constructor arguments; the presenter is built before
     * initializationData so requests can go through it.
     */
    private void initUtil() {
        basePresent = new BasePresent(this, this);
    }

    @Override
    protected void getParams_2() {
        super.getParams_2();
        // With no extras, userInfoBean stays null and the header keeps its layout defaults.
        if (Helper.isNotEmpty(getIntent().getExtras())) {
            userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("user");
        }
    }

    @Override
    protected void initViews() {
        tvTitle.setText("我的二维码");
    }


    @Override
    protected void reload() {
        super.reload();
        // Each header field changes only when its value is present; the placeholder and error
        // drawables both fall back to the default head image.
        if (Helper.isNotNull(userInfoBean)) {
            if (Helper.isNotEmpty(userInfoBean.getNickName())) {
                tvName.setText(userInfoBean.getNickName());
            }
            if (Helper.isNotEmpty(userInfoBean.getAvatarFile())) {
                Glide.with(MyQRCodeActivity.this)
                        .load(userInfoBean.getAvatarFile())
                        .placeholder(R.mipmap.iv_default_head)
                        .error(R.mipmap.iv_default_head)
                        .dontAnimate()
                        .dontTransform()
                        .into(ivHead);

            }
        }
        // The share link is fetched on each reload, after the header has been filled.
        getShareUrlRequest();
    }

    /**
     * Needs userInfoBean to be set, since its mobile number goes into the query together with
     * type=1.
     */
    public void getShareUrlRequest() {
        String topurl = AppHelper.getUrl("/index/generalizedUrl");
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", userInfoBean.getMobile());
        params.put("type", "1");
        shareUrl = AppHelper.getUrlParams(topurl, params);
        basePresent.doGet(shareUrl, "SHARE_URL");
    }

    /**
     * The parameter holds the response body, not a URL, and it hides the field of the same name.
     * There are three cases: success draws a 190x190 QR bitmap, a parsed failure shows the
     * server's message, and an unparsed reply shows the network toast.
     */
    public void showShareUrlResult(String shareUrl) {
        BaseResponseBean<ShareMessageBean> entity = AppHelper.getShareMessage(shareUrl);
        if (Helper.isNotNull(entity) && entity.isSuccess()) {
            ShareMessageBean bean = entity.getData();
            SHARE_URL = bean.getUrl();
            // 根据分享链接生成二维码
            ivCode.setImageBitmap(CommonMethod.generateBitmap(
                    SHARE_URL, 190, 190));
        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        } else {
            ToastHelper.showToast("获取分享链接失败，请查看网络连接。");
        }
    }

    @Override
    public void showResult(String tag, String data) {
        // The tag is compared with the full request URL, not with the "SHARE_URL" label given to
        // doGet.
        if (tag.equals(shareUrl)) {
            showShareUrlResult(data);
        }
    }

    @Override
    public void showNoData() {
    }

    @Override
    public void showError(String e) {
        if (e.equals(shareUrl)) {
            ToastHelper.showToast("获取分享链接失败，请查看网络连接。");
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        NavigationHelper.finish(this, 0, null);
    }
}
