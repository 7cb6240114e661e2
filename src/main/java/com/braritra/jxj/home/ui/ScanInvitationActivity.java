/*
 * Shows the logged-in user's nickname and avatar, and a 190 by 190 bitmap generated from an
 * invitation link fetched from the server. When reload runs it reads the user and, if one is
 * present, starts getShareUrlRequest. That method builds the GET URL, keeps it in shareUrl and
 * hands it to the presenter. The presenter reports back through showResult or showError, and only
 * callbacks whose URL equals shareUrl are handled.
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
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 *  扫码邀请
 */


public class ScanInvitationActivity extends AppActivity implements BaseView{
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

    /**
     * Built in initUtil, which onCreate runs before initializationData, so the presenter exists
     * before any view setup can lead to a request.
     */
    private BasePresent basePresent;
    /**
     * Full request URL including its query string; it is the key used to recognise this request's
     * callbacks in showResult and showError.
     */
    private String shareUrl;
    /**
     * Link returned by the server; it is the text turned into the ivCode bitmap.
     */
    private String SHARE_URL;
    private UserInfoBean userInfoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ButterKnife.bind(this);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(this, this);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("扫码邀请");
    }

    @Override
    protected void reload() {
        super.reload();

        // LoginHelper.isLogin() returns the logged-in user or null; when it is null the name and
        // avatar keep their layout defaults and getShareUrlRequest is not run.
        userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)) {
            if (Helper.isNotEmpty(userInfoBean.getNickName())) {
                tvName.setText(userInfoBean.getNickName());
            }

            if (Helper.isNotEmpty(userInfoBean.getAvatarFile())) {
                Glide.with(this).load(userInfoBean.getAvatarFile()).placeholder(R.mipmap.iv_default_head).error(R.mipmap.iv_default_head).dontAnimate().dontTransform().into(ivHead);
            }

            getShareUrlRequest();
        }
    }

    /**
     * Reads userInfoBean.getMobile(), so userInfoBean must be non-null; reload only calls this
     * after its null check. The "SHARE_URL" tag goes to the presenter, but responses are matched
     * by URL, not by this tag.
     */
    public void getShareUrlRequest() {
        String topurl = AppHelper.getUrl("/index/generalizedUrl");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", userInfoBean.getMobile());
        params.put("type", "1");
        shareUrl = AppHelper.getUrlParams(topurl, params);
        basePresent.doGet(shareUrl, "SHARE_URL");
    }

    /**
     * A null parse result is ignored silently. A parsed but unsuccessful response only toasts the
     * server message and leaves the code image unchanged.
     */
    public void showShareUrlResult(String s) {
        BaseResponseBean<ShareMessageBean> entity = AppHelper.getShareMessage(s);
        if (Helper.isNotNull(entity) && entity.isSuccess()) {
            ShareMessageBean bean = entity.getData();
            SHARE_URL = bean.getUrl();
            ivCode.setImageBitmap(CommonMethod.generateBitmap(SHARE_URL, 190, 190));
        } else if (Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }


    /**
     * Uses exact string equality with the stored request URL; callbacks for any other URL are
     * dropped.
     */
    @Override
    public void showResult(String url, String s) {
        if (url.equals(shareUrl)) {
            showShareUrlResult(s);
        }
    }

    @Override
    public void showNoData() {

    }

    /**
     * Only a failure of the share-link request produces the network-error toast.
     */
    @Override
    public void showError(String url) {
        if (url.equals(shareUrl)) {
            ToastHelper.showToast("获取分享链接失败，请查看网络连接。");
        }
    }
    /**
     * The hardware back key and the back icon below both finish with RESULT_CANCELED and no result
     * data.
     */
    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(ScanInvitationActivity.this, RESULT_CANCELED, null);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        NavigationHelper.finish(ScanInvitationActivity.this, RESULT_CANCELED, null);
    }
}
