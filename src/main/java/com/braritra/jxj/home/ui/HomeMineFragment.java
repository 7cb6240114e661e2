/*
 * Builds the "我" profile tab, which shows either a logged-in header (avatar and nickname) or a
 * logged-out header, above order shortcuts and a list of entries. onCreate sets the layout and
 * starts the base class's initialization. The initViews override binds every view, shows the
 * logged-out header and hands all clickable views to initEvents. showLoginState runs from onResume
 * and from lazyLoad: it reads the current user, caches it in userInfoBean and swaps the headers.
 * onClick then routes each view id to an activity, and most routes depend on that cached user.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.widget.CircleImageView;
import com.braritra.jxj.widget.InfoRelativeLayout;

/**
 * One listener serves every clickable view, and onClick tells them apart by view id.
 */
public class HomeMineFragment extends AppFragment implements View.OnClickListener{

    private LinearLayout ll_payment;
    private LinearLayout ll_delivery;
    private LinearLayout ll_getgoods;
    private LinearLayout ll_evaluation;
    private LinearLayout ll_share;
    private LinearLayout ll_scan;
    private TextView tv_title;
    private CircleImageView iv_login_head;
    private CircleImageView iv_unlogin_head;
    private TextView tv_tologin;
    private TextView tv_nickname;
    private RelativeLayout rl_login;
    private RelativeLayout rl_unlogin;
    private InfoRelativeLayout irl_order;
    private InfoRelativeLayout irl_invilitation;
    private InfoRelativeLayout irl_appointment;
    private InfoRelativeLayout irl_collection;
    private InfoRelativeLayout irl_score;
    private InfoRelativeLayout irl_setting;
    private InfoRelativeLayout irl_security;
    private InfoRelativeLayout irl_aboutous;

    /**
     * Snapshot of the user from the most recent showLoginState call. It is re-read on each call,
     * never in onClick, so a login or logout elsewhere only shows here after the next refresh.
     * Routes that need a login test it with Helper.isNotNull, and several routes pass it on under
     * the "user" key.
     */
    private UserInfoBean userInfoBean;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the base initialization runs, so the ids that initViews later
        // looks up come from fragment_home_mine.
        setContentView(R.layout.fragment_home_mine);
        initializationData();
    }

    /**
     * 初始化views
     */
    @Override
    protected void initViews() {
        rl_login = (RelativeLayout) findView(R.id.rl_login);
        rl_unlogin = (RelativeLayout)findView(R.id.rl_unlogin);
        ll_payment =(LinearLayout)findView( R.id.ll_payment);
        ll_delivery =(LinearLayout) findView(R.id.ll_delivery);
        ll_getgoods = (LinearLayout)findView( R.id.ll_getgoods);
        ll_evaluation = (LinearLayout)findView( R.id.ll_evaluation);
        ll_share = (LinearLayout)findView(R.id.ll_share);
        ll_scan = (LinearLayout)findView(R.id.ll_scan);
        tv_title = (TextView)findView(R.id.tv_title);
        tv_tologin = (TextView)findView(R.id.tv_tologin);
        tv_nickname = (TextView)findView(R.id.tv_nickname);
        iv_login_head = (CircleImageView) findView( R.id.iv_login_head);
        iv_unlogin_head = (CircleImageView)findView(R.id.iv_unlogin_head);
        irl_order = (InfoRelativeLayout)findView(R.id.irl_order);
        irl_invilitation = (InfoRelativeLayout)findView(R.id.irl_invilitation);
        irl_appointment = (InfoRelativeLayout)findView(R.id.irl_appointment);
        irl_collection = (InfoRelativeLayout)findView(R.id.irl_collection);
        irl_score = (InfoRelativeLayout)findView(R.id.irl_score);
        irl_setting = (InfoRelativeLayout)findView(R.id.irl_setting);
        irl_security  = (InfoRelativeLayout)findView(R.id.irl_security);
        irl_aboutous = (InfoRelativeLayout)findView(R.id.irl_aboutous);

        // Start in the logged-out state; showLoginState() switches it once the user is known.
        tv_title.setText("我");
        rl_login.setVisibility(View.GONE);
        rl_unlogin.setVisibility(View.VISIBLE);

        // Listeners are attached only after every field above is assigned. Calling this earlier
        // would hit fields that are still null.
        initEvents();
    }

    /**
     * 事件监听
     */
    private void initEvents() {
        // Each view registered here has a matching case in onClick. A view added here without a
        // case would silently do nothing when tapped.
        tv_tologin.setOnClickListener(this);
        iv_unlogin_head.setOnClickListener(this);
        iv_login_head.setOnClickListener(this);
        rl_login.setOnClickListener(this);
        ll_payment.setOnClickListener(this);
        ll_delivery.setOnClickListener(this);
        ll_getgoods.setOnClickListener(this);
        ll_evaluation.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_scan.setOnClickListener(this);
        irl_order.setOnClickListener(this);
        irl_invilitation.setOnClickListener(this);
        irl_appointment.setOnClickListener(this);
        irl_collection.setOnClickListener(this);
        irl_score.setOnClickListener(this);
        irl_setting.setOnClickListener(this);
        irl_security.setOnClickListener(this);
        irl_aboutous.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Refreshing on every resume means that coming back from another activity, such as the
        // login screen, updates the header and the cached user.
        super.onResume();
        //判断是否是登录状态
        showLoginState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        // This is a second refresh point, used when the base class triggers its lazy load. Without
        // it the header would stay in the logged-out state set in initViews until the next resume.
        super.lazyLoad();
        showLoginState();
    }

    /**
     * Reads the current user from LoginHelper, caches it
     * in userInfoBean for onClick, and swaps the two headers. Clicks act on whatever was cached by
     * the last call, so it must run before the user can tap.
     */
    private void showLoginState() {
        // The returned bean, not a boolean, decides the state. If Helper.isNotNull rejects it, the
        // fragment behaves as logged out.
        userInfoBean = LoginHelper.isLogin();
        if(Helper.isNotNull(userInfoBean)){
            rl_login.setVisibility(View.VISIBLE);
            rl_unlogin.setVisibility(View.GONE);
            tv_nickname.setText(userInfoBean.getNickName());
            // The default head image shows while the avatar loads and also if loading fails.
            // dontTransform stops Glide from cropping, so the image reaches CircleImageView
            // unaltered, and dontAnimate skips the fade-in.
            Glide.with(getActivity())
                    .load(userInfoBean.getAvatarFile())
                    .placeholder(R.mipmap.iv_default_head)
                    .error(R.mipmap.iv_default_head)
                    .dontAnimate()
                    .dontTransform()
                    .into(iv_login_head);
        }else{
            // This mirrors the starting state from initViews, so a logout done elsewhere is
            // reflected here on the next refresh.
            rl_login.setVisibility(View.GONE);
            rl_unlogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    @Override
    public void onClick(View v) {
        // A new Bundle is made on every click, but only some branches fill it. The other branches
        // pass null to slideActivity instead.
        Bundle bun = new Bundle();
        switch (v.getId()){
            // Neither logged-out control checks the user. They are only visible while rl_unlogin
            // is shown, and showLoginState hides it when a user is cached.
            case R.id.iv_unlogin_head:
                NavigationHelper.slideActivity(getActivity(),LoginActivity.class,null,false);
                break;
            case R.id.tv_tologin:
                NavigationHelper.slideActivity(getActivity(),LoginActivity.class,null,false);
                break;
            // The header click and the avatar click both pass userInfoBean without a check. They
            // rely on rl_login being visible only after showLoginState found a user.
            case R.id.rl_login:
                bun.putSerializable("user",userInfoBean);
                NavigationHelper.slideActivity(getActivity(),PersonalInfoActivity.class,bun,false);
                break;
            case R.id.iv_login_head:
                bun.putSerializable("user",userInfoBean);
                NavigationHelper.slideActivity(getActivity(),PersonalInfoActivity.class,bun,false);
                break;
            // Every gated entry follows the same pattern: if a user is cached, open the screen; if
            // not, LoginHelper.toLogin sends the user to log in. The plain order list passes no
            // bundle, unlike the four shortcuts below it.
            case R.id.irl_order://我的订单
                if(Helper.isNotNull(userInfoBean)){
                    NavigationHelper.slideActivity(getActivity(),MyOrderActivity.class,null,false);
                }else{
                    LoginHelper.toLogin(getActivity());
                }
                break;
            // The four order shortcuts open the same MyOrderActivity and differ only in
            // "appointpage". Payment sends 1, delivery 2, getgoods 3 and evaluation 4, so tapping
            // ll_delivery while logged in opens MyOrderActivity with appointpage = 2.
            case R.id.ll_payment:
                if(Helper.isNotNull(userInfoBean)){
                    bun.putInt("appointpage",1);
                    NavigationHelper.slideActivity(getActivity(),MyOrderActivity.class,bun,false);
                }else{
                    LoginHelper.toLogin(getActivity());
                }
                break;
            case R.id.ll_delivery:
                if(Helper.isNotNull(userInfoBean)){
                    bun.putInt("appointpage",2);
                    NavigationHelper.slideActivity(getActivity(),MyOrderActivity.class,bun,false);
                }else{
                    LoginHelper.toLogin(getActivity());
                }
                break;
            case R.id.ll_getgoods:
                if(Helper.isNotNull(userInfoBean)){
                    bun.putInt("appointpage",3);
                    NavigationHelper.slideActivity(getActivity(),MyOrderActivity.class,bun,false);
                }else{
                    LoginHelper.toLogin(getActivity());
                }
                break;
            case R.id.ll_evaluation:
                if(Helper.isNotNull(userInfoBean)){
                    bun.putInt("appointpage",4);
                    NavigationHelper.slideActivity(getActivity(),MyOrderActivity.class,bun,false);
                }else{
                    LoginHelper.toLogin(getActivity());
                }
                break;
            // Share and scan each open their own invitation screen with no extras, but only for a
            // cached user.
            case R.id.ll_share:
                if(Helper.isNotNull(userInfoBean)){
                    NavigationHelper.slideActivity(getActivity(),ShareInvitationActivity.class,null,false);
                }else{
                    LoginHelper.toLogin(getActivity());
                }
                break;
            case R.id.ll_scan:
                if(Helper.isNotNull(userInfoBean)){
                    NavigationHelper.slideActivity(getActivity(),ScanInvitationActivity.class,null,false);
                }else{
                    LoginHelper.toLogin(getActivity());
                }
                break;
            case R.id.irl_appointment:
                if(Helper.isNotNull(userInfoBean)){
                    NavigationHelper.slideActivity(getActivity(),MyBookActivity.class,null,false);
                }else{
                    LoginHelper.toLogin(getActivity());
                }
                break;
            case R.id.irl_collection:
                if(Helper.isNotNull(userInfoBean)){
                    NavigationHelper.slideActivity(getActivity(),MyCollectionActivity.class,null,false);
                }else{
                    LoginHelper.toLogin(getActivity());
                }
                break;
            case R.id.irl_score:
                if(Helper.isNotNull(userInfoBean)){
                    NavigationHelper.slideActivity(getActivity(),MyScoreAcivity.class,null,false);
                }else{
                    LoginHelper.toLogin(getActivity());
                }
                break;
            // The settings entry opens the same PersonalInfoActivity with the same "user" extra as
            // the logged-in header. Unlike the header, it is gated, because this list item is
            // visible in both states.
            case R.id.irl_setting:
                if(Helper.isNotNull(userInfoBean)){
                    bun.putSerializable("user",userInfoBean);
                    NavigationHelper.slideActivity(getActivity(),PersonalInfoActivity.class,bun,false);
                }else{
                    LoginHelper.toLogin(getActivity());
                }
                break;
            // The security screen receives the cached user under the same "user" key that
            // PersonalInfoActivity gets.
            case R.id.irl_security:
                if(Helper.isNotNull(userInfoBean)){
                    bun.putSerializable("user",userInfoBean);
                    NavigationHelper.slideActivity(getActivity(),AccountSecurityActivity.class,bun,false);
                }else{
                    LoginHelper.toLogin(getActivity());
                }
                break;
            // About-us is the only list entry that opens without a login check, so it works in
            // both states.
            case R.id.irl_aboutous:
                NavigationHelper.slideActivity(getActivity(),AboutUsActivity.class,null,false);
                break;
        }
    }
}
