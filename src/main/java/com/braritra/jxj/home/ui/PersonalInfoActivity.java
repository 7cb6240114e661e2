/*
 * Shows the logged-in user's profile (avatar, nickname, gender, account) and sends each row tap to
 * an edit or info screen, a photo picker popup, or a logout confirmation. The profile is reread
 * from LoginHelper on every onResume, so edits saved by the child screens appear on return. An
 * avatar change starts in the popup and goes through PhotoUtil, which comes back through
 * onCaptureImage. A cropped file is then sent as a multipart POST through BasePresent, and the
 * reply arrives in showResult or showError, matched by URL. Logging out clears the stored login
 * and finishes this screen after a short delay.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.BaseResBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.interfaces.DialogClickListener;
import com.braritra.jxj.utils.PhotoUtil;
import com.braritra.jxj.widget.CircleImageView;
import com.braritra.jxj.widget.PInfoRelativeLayout;
import com.braritra.jxj.widget.dialog.CommonDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:  个人信息
 */
public class PersonalInfoActivity extends AppActivity implements BaseView, PhotoUtil.CaptureImageAction {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.pirl_head)
    PInfoRelativeLayout pirlHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.pirl_nickname)
    PInfoRelativeLayout pirlNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.pirl_sex)
    PInfoRelativeLayout pirlSex;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.pirl_account)
    PInfoRelativeLayout pirlAccount;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.pirl_code)
    PInfoRelativeLayout pirlCode;
    @BindView(R.id.pirl_address)
    PInfoRelativeLayout pirlAddress;
    @BindView(R.id.pirl_out)
    PInfoRelativeLayout pirlOut;
    /**
     * Modal submitting dialog that is shown only while an avatar upload is pending; every success,
     * failure and error path for that upload dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Built once in initPops and reused for every avatar tap; its three rows are held in the
     * fields below.
     */
    private PopupWindow popupWindow;
    private View popView;
    private RelativeLayout rl_cancel, rl_take_photo, rl_pick_photo;

    private PhotoUtil photoUtil;
    private BasePresent basePresent;
    /**
     * Filled first from the "user" extra, then replaced by the stored login info in each
     * refreshUserInfo. It stays null if neither is present, and the nickname, sex, account and QR
     * screens receive whatever it holds.
     */
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfo);
        // Binding comes first so the annotated view fields are set before anything later in
        // onCreate touches them.
        ButterKnife.bind(this);
        initializationData();
        initUtil();
        initPops();
    }

    private void initUtil() {
        basePresent = new BasePresent(this, this);
        // This activity implements PhotoUtil.CaptureImageAction and is handed to PhotoUtil here;
        // cropFile and getBitmap on this same instance are read after a capture.
        photoUtil = new PhotoUtil(this, this, null);
    }

    @Override
    protected void getParams_2() {
        super.getParams_2();
        // The extra is read once for the check and again for the cast; a missing extra leaves
        // userInfoBean untouched.
        if (Helper.isNotEmpty(getIntent().getSerializableExtra("user"))) {
            userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("user");
        }
    }

    @Override
    protected void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("提交中...");
        tvTitle.setText("个人设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading on every resume picks up changes that the nickname, sex or account screens
        // saved while this one was hidden.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // Overwrites any bean passed in the intent; when no user is logged in, none of the views
        // below are updated and they keep their previous content.
        userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)) {
            Glide.with(this)
                    .load(userInfoBean.getAvatarFile())
                    .placeholder(R.mipmap.iv_default_head)
                    .error(R.mipmap.iv_default_head)
                    .dontAnimate()
                    .dontTransform()
                    .into(ivHead);
            tvNickname.setText(userInfoBean.getNickName());
            // Gender code 1 is shown as male and 2 as female; any other value, such as 0, or a
            // missing value shows the undisclosed label.
            if (Helper.isNotEmpty(userInfoBean.getGender())) {
                switch (userInfoBean.getGender()) {
                    case 1:
                        tvSex.setText("男");
                        break;
                    case 2:
                        tvSex.setText("女");
                        break;
                    default:
                        tvSex.setText("保密");
                        break;
                }
            } else {
                tvSex.setText("保密");
            }
            tvAccount.setText(userInfoBean.getAccount());
        }
    }

    private void initPops() {
        popView = LayoutInflater.from(this).inflate(R.layout.view_user_pop_photo, null);
        // The last argument makes the popup focusable, so key events such as back go to the popup
        // while it is showing.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        rl_cancel = (RelativeLayout) popView.findViewById(R.id.rl_cancel);
        rl_take_photo = (RelativeLayout) popView.findViewById(R.id.rl_take_photo);
        rl_pick_photo = (RelativeLayout) popView.findViewById(R.id.rl_pick_photo);
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        rl_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row dismisses the popup first, which also runs the dismiss listener set in
                // onViewClicked and restores full window brightness before the camera or gallery
                // opens.
                popupWindow.dismiss();
                photoUtil.takePhoto();
            }
        });
        rl_pick_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                photoUtil.selectPhoto();
            }
        });
    }

    private void toLogout() {
        // The logout runs 500 ms after the confirm tap, posted through a Handler instead of inside
        // the dialog callback.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                doFinish();
            }
        }, 500);
    }

    private void doFinish() {
        // Clears the stored login first, then closes this screen the same way the back button
        // does.
        LoginHelper.loginOut();
        NavigationHelper.finish(this, 0, null);
    }

    private void postHeadRequest() {
        String url = AppHelper.getUrl("/member/avatar");
        Map<String, String> params = new HashMap<>();
        // Requires userInfoBean to be set, which refreshUserInfo does whenever a user is logged
        // in.
        params.put("opId", userInfoBean.getUid() + "");
        params.put("opType", AppConstants.opType);
        // The cropped file goes in the multipart part named "file". The tag is built from the
        // class name, but the reply is matched by URL in showResult, not by this tag.
        basePresent.doPost(url, this.getClass().getSimpleName() + "_" + "UPDATE_IMAGEURL", params, "file", photoUtil.cropFile);
    }

    /**
     * On success the new bitmap is shown right away, and the returned avatar path is stored back
     * into the saved login info so the next refresh loads the same image. The progress dialog is
     * dismissed whether the upload succeeds or fails.
     */
    private void showPostHeadResult(String result) {
        BaseResBean entity = AppHelper.getBaseData(result);
        if (Helper.isNotEmpty(entity) && 200 == entity.getCode()) {
            progressDialog.dismiss();
            ivHead.setImageBitmap(photoUtil.getBitmap());
            userInfoBean.setAvatarFile(entity.getData());
            LoginHelper.saveOrUpdateLoginInfo(userInfoBean);
            ToastHelper.showToast(entity.getMessage());
        } else {
            progressDialog.dismiss();
            ToastHelper.showToast(Helper.isNotEmpty(entity) ? entity.getMessage() : "修改头像失败，请查看网络连接。");
        }
    }

    @Override
    public void showResult(String url, String result) {
        // Only the avatar endpoint is handled; replies for any other URL are ignored here.
        if (url.equals(AppHelper.getUrl("/member/avatar"))) {
            showPostHeadResult(result);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        // A failed avatar upload must still close the progress dialog, which cannot be dismissed
        // by an outside touch.
        if (url.equals(AppHelper.getUrl("/member/avatar"))) {
            progressDialog.dismiss();
            ToastHelper.showToast("修改头像失败，请查看网络连接。");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All activity results are forwarded to PhotoUtil, which started the camera and gallery
        // requests from the popup.
        photoUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // The hardware back key closes the screen the same way as the back icon.
        NavigationHelper.finish(this, 0, null);
    }

    @OnClick({R.id.iv_back, R.id.pirl_head, R.id.pirl_nickname, R.id.pirl_sex, R.id.pirl_account, R.id.pirl_code, R.id.pirl_address, R.id.pirl_out})
    public void onViewClicked(View view) {
        // Only the nickname, sex, account and QR code rows fill this bundle; the address row
        // passes null instead.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.pirl_head:
                // An empty BitmapDrawable gives the popup a non-null background, which PopupWindow
                // needs on older Android versions for outside touches to dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                popupWindow.setAnimationStyle(R.style.popwindow_anim_style_upanddown);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.update();
                // Dims the activity to 0.4 alpha while the popup is up; the dismiss listener below
                // sets it back to 1.0. That listener is set after showing and replaces the one
                // from any earlier tap.
                CommonMethod.setBgAlpha(this, 0.4f);
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        CommonMethod.setBgAlpha(PersonalInfoActivity.this, 1.0f);
                    }
                });
                break;
            case R.id.pirl_nickname:
                bundle.putSerializable("user", userInfoBean);
                NavigationHelper.slideActivity(this, NickNameModifyActivity.class, bundle, false);
                break;
            case R.id.pirl_sex:
                bundle.putSerializable("user", userInfoBean);
                NavigationHelper.slideActivity(this, SexModifiyActivity.class, bundle, false);
                break;
            case R.id.pirl_account:
                bundle.putSerializable("user", userInfoBean);
                NavigationHelper.slideActivity(this, AccountNameModifiyActivity.class, bundle, false);
                break;
            case R.id.pirl_code:
                bundle.putSerializable("user", userInfoBean);
                NavigationHelper.slideActivity(this, MyQRCodeActivity.class, bundle, false);
                break;
            case R.id.pirl_address:
                NavigationHelper.slideActivity(this, GoodsAddressActivity.class, null, false);
                break;
            case R.id.pirl_out:
                // Confirm triggers the delayed logout; cancel leaves the user logged in and the
                // screen open.
                new CommonDialog(this, "取消", "确认", "确认退出吗？", new DialogClickListener() {

                    @Override
                    public void confirmClick() {
                        toLogout();
                    }

                    @Override
                    public void cancelClick() {

                    }
                }, true, true, false, false, 0.86f, 17).show();
                break;
        }
    }

    @Override
    public void onCaptureImage(Bitmap bmp) {
        // A null bitmap means no usable photo came back, so the user is asked to choose one and
        // nothing is uploaded.
        if (bmp == null) {
            ToastHelper.showToast("请选择照片");
            return;
        }
        // Uploads only if the cropped file was actually written; otherwise no dialog, request or
        // message appears.
        if (photoUtil.cropFile.exists()) {
            progressDialog.show();
            postHeadRequest();
        }
    }
}
