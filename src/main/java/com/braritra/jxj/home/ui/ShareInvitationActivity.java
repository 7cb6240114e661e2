/*
 * Shows the logged-in user's mobile number and fetches share content for that user with a GET to
 * the generalized-URL endpoint, built from the mobile and type "1". The reply is matched by
 * comparing its URL with shareUrl, and its data fills url, title, des and imgUrl. The three share
 * buttons wrap these into a UMWeb page and send it through a Umeng ShareAction to WeChat friends,
 * WeChat Moments or Sina Weibo. The share outcome comes back through umShareListener as a toast,
 * and onActivityResult forwards activity results to UMShareAPI. Each share button checks url and
 * imgUrl with Helper.isNotEmpty before sharing.
 */
package com.braritra.jxj.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.ShareMessageBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享邀请
 */
public class ShareInvitationActivity extends AppActivity implements BaseView{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_people_count)
    TextView tvPeopleCount;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_webchat)
    ImageView ivWebchat;
    @BindView(R.id.iv_webchat_friend)
    ImageView ivWebchatFriend;
    @BindView(R.id.iv_weibo)
    ImageView ivWeibo;


    /**
     * Rebuilt on every click in onViewClicked, so each share starts from a new ShareAction.
     */
    private ShareAction shareAction;

    private String title;
    /**
     * Passed as the callback of every share below; each outcome shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Compares the enum constant name, so only WEIXIN_FAVORITE gets the favourite toast;
            // WEIXIN, WEIXIN_CIRCLE and SINA, the platforms used here, all get the share toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToastHelper.showToast("收藏成功了");            //收藏
            } else {
                ToastHelper.showToast("分享成功了");            //分享
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastHelper.showToast("分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastHelper.showToast("分享取消了");
        }
    };
    /**
     * des, url and imgUrl, like title, are filled only by a successful showShareUrlResult and are
     * null until then.
     */
    private String des;
    private String url;
    private String imgUrl;
    /**
     * Full GET URL including the query string. showResult and showError compare incoming URLs with
     * it using equals, so only this exact request is handled.
     */
    private String shareUrl;
    private BasePresent basePresent;
    /**
     * Set from LoginHelper.isLogin in initViews and checked for null before it is used.
     */
    UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareinvitation);
        ButterKnife.bind(this);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(this, this);
    }

    @Override
    protected void initViews() {
        userInfoBean = LoginHelper.isLogin();
        tvTitle.setText("分享邀请");
        if (Helper.isNotNull(userInfoBean)) {
            tvPhone.setText(userInfoBean.getMobile());
        }

    }

    @Override
    protected void reload() {
        super.reload();
        // getShareUrlRequest reads the user's mobile, so the request is sent only when there is a
        // user.
        if (Helper.isNotNull(userInfoBean)) {
            getShareUrlRequest();
        }
    }

    //分享链接（获取分享文字 图片 网页）
    public void getShareUrlRequest() {
        String topurl = AppHelper.getUrl("/index/generalizedUrl");
        Map<String, String> params = new HashMap<>();
        // Requires a logged-in user; reload runs this only when there is one.
        params.put("mobile", userInfoBean.getMobile());
        params.put("type", "1");
        // Kept in a field because the reply is identified by this full URL, not by the "SHARE_URL"
        // tag.
        shareUrl = AppHelper.getUrlParams(topurl, params);
        basePresent.doGet(shareUrl, "SHARE_URL");
    }

    public void showShareUrlResult(String result) {
        BaseResponseBean<ShareMessageBean> bean = AppHelper.getShareMessage(result);
        // On success the four share fields are copied from the data; on failure they keep their
        // previous values.
        if (Helper.isNotNull(bean) && bean.isSuccess()) {
            ShareMessageBean shareMessageBean = bean.getData();
            url = shareMessageBean.getUrl();
            // The getter name is used as the bean defines it.
            title = shareMessageBean.getTittle();
            des = shareMessageBean.getDescribe();
            imgUrl = shareMessageBean.getImgUrl();
        } else if (Helper.isNotNull(bean)) {
            // The bean's message is read here only when getShareMessage gave something back.
            ToastHelper.showToast(bean.getMessage());
        }
    }

    @Override
    public void showResult(String url, String result) {
        // The parameter named url hides the field url here, so the comparison uses the request
        // URL, not the share link.
        if (url.equals(shareUrl)) {
            showShareUrlResult(result);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        // The parameter url is compared, not the share-link field of the same name.
        if (url.equals(shareUrl)) {
            ToastHelper.showToast("获取分享链接失败，请查看网络连接。");
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);

    }

    @OnClick({R.id.iv_back, R.id.iv_webchat, R.id.iv_webchat_friend, R.id.iv_weibo})
    public void onViewClicked(View view) {
        // The media objects are built on every click, the back click included, from whatever url,
        // title, des and imgUrl hold at that moment.
        UMImage image = new UMImage(ShareInvitationActivity.this, imgUrl);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);                                                        //标题
        web.setThumb(image);                                                        /** 缩略图 */
        web.setDescription(des);                                                    //描述

        shareAction = new ShareAction(ShareInvitationActivity.this);

        UMShareAPI umShareAPI = UMShareAPI.get(this);
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.iv_webchat:
                //微信好友
                if (Helper.isNotEmpty(url)&&Helper.isNotEmpty(imgUrl)){
                    // WeChat is checked before sharing. When it is missing, a toast appears at the
                    // bottom, raised by a y offset of 200 pixels.
                    if (umShareAPI.isInstall(this,SHARE_MEDIA.WEIXIN)){
                        shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(web)
                                .setCallback(umShareListener)
                                .share();
                    } else {
                        Toast toast = Toast.makeText(ShareInvitationActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 200);
                        toast.show();
                    }
                } else {
                    ToastHelper.showToast("分享链接不存在");
                }

                break;
            case R.id.iv_webchat_friend:
                //微信朋友圈
                if (Helper.isNotEmpty(url)&&Helper.isNotEmpty(imgUrl)){
                // Moments uses its own UMWeb whose title is the description des and which sets no
                // description, while friends and Weibo share web with title and description.
                UMWeb web1 = new UMWeb(url);                        // 分享链接
                web1.setTitle(des);                                 //标题
                web1.setThumb(image);                               // 缩略图
                // Moments checks the WEIXIN_CIRCLE platform rather than WEIXIN.
                if (umShareAPI.isInstall(this,SHARE_MEDIA.WEIXIN_CIRCLE)){
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web1)
                            .setCallback(umShareListener)
                            .share();
                } else {
                    Toast toast = Toast.makeText(ShareInvitationActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 200);
                    toast.show();
                }
                } else {
                    ToastHelper.showToast("分享链接不存在");
                }

                break;
            case R.id.iv_weibo:
                //新浪
                if (Helper.isNotEmpty(url)&&Helper.isNotEmpty(imgUrl)) {
                    // Unlike the WeChat branches, the Weibo share runs without an install check.
                    shareAction.setPlatform(SHARE_MEDIA.SINA)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                } else {
                    ToastHelper.showToast("分享链接不存在");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded after super so the Umeng SDK receives the results of the platform screens it
        // opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }



}
