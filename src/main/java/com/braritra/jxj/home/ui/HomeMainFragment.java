/*
 * Builds the home screen: a pull-to-refresh scroll area with an auto-sliding banner pager and its
 * indicator dots, a header bar whose background fades in as the content scrolls, and a
 * non-scrolling list of content modules. A request built in getMainDataRequest goes out through
 * BasePresent.doGet. Its answer comes back through showResult or showError and ends in
 * showMainDataResult, which refills bannerList and modelBeanList and installs fresh adapters. A
 * single Handler is shared by the lifecycle methods, the pager listener and the loading code:
 * message 0 advances the banner and message 2 closes the loading dialog.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.MainChildBean;
import com.braritra.jxj.bean.MainDataBean;
import com.braritra.jxj.bean.MainItemBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.brand.ui.BrandActivity;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.BannerViewPagerAdapter;
import com.braritra.jxj.home.adapter.HomeModelAdapter;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.utils.StatusbarUtils;
import com.braritra.jxj.widget.BadgeView;
import com.braritra.jxj.widget.DrawableCenterEditView;
import com.braritra.jxj.widget.ObservableScrollView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class HomeMainFragment extends AppFragment implements View.OnClickListener, BaseView {
    /**
     * Rebuilt on every request from the current area id. Incoming callbacks are compared against
     * it, so a response for a URL that no longer matches the current request is ignored.
     */
    private String mainUrl;
    /**
     * Delay in milliseconds between automatic banner slides, and before the first slide after
     * loading, resuming or the user letting go of the pager.
     */
    protected static final int SLIDE_TIME_DEFAULT = 4000;

    /*控件*/
    private BadgeView badgeView;
    private DrawableCenterEditView et_search;
    private TextView tv_location;
    private ImageView iv_message;

    private RelativeLayout rl_mainbar;
    private TwinklingRefreshLayout refreshLayout;
    private ObservableScrollView mObservableScrollView;
    private LinearLayout ll_dot;
    private ImageView iv_default_banner;
    private LinearLayout mHeaderContent;
    /**
     * Scroll distance over which the header background goes from fully transparent to opaque. It
     * is computed once after the first layout as banner height minus header height.
     */
    private int mHeight;
    private LinearLayout ll_type;
    private ImageView iv_product, iv_brand, iv_store;

    private ProgressDialog dialog;
    private BasePresent basePresent;
    private ViewPager vp_banner;

    /*数据*/
    private RecyclerView rv_model;
    /**
     * Ordered modules handed to HomeModelAdapter. It is cleared and refilled on each successful
     * load.
     */
    private List<MainItemBean> modelBeanList = new ArrayList<>();
    /**
     * Replaced with the server's banner list on each successful load. Its size drives the dot
     * count, the dot index modulo and whether auto-slide runs at all.
     */
    private List<MainChildBean> bannerList = new ArrayList<>();
    private UserInfoBean userInfoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar lets the banner show behind it, which is why the header bar's
        // own background is managed by the scroll listener.
        StatusbarUtils.enableTranslucentStatusbar(getActivity());
        setContentView(R.layout.fragment_home_main);
        initUtil();
        initializationData();
    }

    /*初始化工具类*/
    private void initUtil() {
        // The presenter reports back to this fragment through the BaseView callbacks showResult
        // and showError.
        basePresent = new BasePresent(getActivity(), this);
    }

    @Override
    protected void initViews() {
        dialog = new ProgressDialog(getActivity());
        refreshLayout = findView(R.id.refreshLayout);
        mObservableScrollView = findView(R.id.sv_main_content);
        vp_banner = findView(R.id.viewpager);
        ll_dot = findView(R.id.ll_dot);
        mHeaderContent = findView(R.id.ll_header_content);
        et_search = findView(R.id.et_search);
        tv_location = findView(R.id.tv_location);
        iv_message = findView(R.id.iv_message);
        rl_mainbar = findView(R.id.rl_mainbar);
        iv_default_banner = findView(R.id.iv_default_banner);
        rv_model = findView(R.id.rv_model);
        ll_type = findView(R.id.ll_type);

        iv_product = findView(R.id.iv_product);
        iv_brand = findView(R.id.iv_brand);
        iv_store = findView(R.id.iv_store);
        // The badge is attached to the message icon, so iv_message must already be found before
        // this line.
        badgeView = new BadgeView(getActivity(), iv_message);

        // The content stays hidden until the first response, success or failure, makes it visible.
        // ll_type is shown only on the failure paths.
        refreshLayout.setVisibility(View.INVISIBLE);
        ll_type.setVisibility(View.GONE);
        initEvent();
    }

    /*初始化事件*/
    private void initEvent() {
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.iv_refresh_arrow);
        headerView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        // While the user pulls down, the header overlay is hidden so it does not cover the refresh
        // indicator. It comes back if the pull is released short of the threshold.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
                mHeaderContent.setVisibility(View.GONE);
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
                // A fraction above 1 means the pull went past the full header height, so a refresh
                // follows and the header stays hidden until onRefresh restores it.
                if (fraction > 1) {
                    mHeaderContent.setVisibility(View.GONE);
                } else {
                    mHeaderContent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                mHeaderContent.setVisibility(View.GONE);
                // After a one-second pause the header is restored, a new request is sent and the
                // spinner is closed at once. The spinner closes right away rather than waiting for
                // the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHeaderContent.setVisibility(View.VISIBLE);
                        getMainDataRequest();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }
        });

        vp_banner.setVisibility(View.GONE);
        iv_default_banner.setVisibility(View.VISIBLE);
        vp_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change, whether by swipe or by the handler's slide, re-marks the dot
                // that matches the new page.
                updateIntroAndDot();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // These are the ViewPager scroll states: 0 is idle and 1 is dragging. Auto-slide
                // is paused while a finger holds the pager and rescheduled once it settles, so a
                // manual swipe never collides with a timed slide.
                switch (state) {
                    case 0://滚动停止
                        handler.sendEmptyMessageDelayed(0, SLIDE_TIME_DEFAULT);
                        break;
                    case 1://手指触摸
                        //手指拖动，去掉延时消息
                        if (handler.hasMessages(0)) {
                            handler.removeMessages(0);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        /*添加滑动监听*/
        ViewTreeObserver viewTreeObserver = iv_default_banner.getViewTreeObserver();
        //当布局文件中的所有组件都加载完毕的时候调用
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the height is measured only on the first layout
                // pass. Without this it would re-register the scroll listener on every layout.
                iv_default_banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: a 600 px banner and a 150 px header give mHeight 450, the scroll offset
                // at which the header becomes fully opaque.
                mHeight = iv_default_banner.getHeight() - mHeaderContent.getHeight();
                mObservableScrollView.setOnObservableScrollViewListener(new ObservableScrollView.OnObservableScrollViewListener() {
                    @Override
                    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {

                        // At the top or in an overscroll the header is transparent and the bar
                        // keeps its image background. Past mHeight the image is dropped and the
                        // header colour is fully opaque.
                        if (t <= 0) {
                            mHeaderContent.setBackgroundColor(Color.argb(0, 33, 200, 182));
                            rl_mainbar.setBackgroundResource(R.mipmap.iv_main_banner_navigation);
                        } else if (t > 0 && t < mHeight) {
                            // Alpha grows linearly with the offset. With mHeight 450 and t 225,
                            // scale is 0.5 and alpha is 127.5, which the cast truncates to 127.
                            float scale = (float) t / mHeight;
                            float alpha = (255 * scale);
                            rl_mainbar.setBackgroundResource(R.mipmap.iv_main_banner_navigation);
                            mHeaderContent.setBackgroundColor(Color.argb((int) alpha, 33, 200, 182));
                        } else {
                            rl_mainbar.setBackgroundResource(0);
                            mHeaderContent.setBackgroundColor(Color.argb(255, 33, 200, 182));
                        }
                    }

                });
            }
        });


        et_search.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_product.setOnClickListener(this);
        iv_brand.setOnClickListener(this);
        iv_store.setOnClickListener(this);
    }

    @Override
    protected void reload() {
        super.reload();
        // The city label is set only when a located city exists; otherwise it keeps whatever text
        // it already has.
        if (Helper.isNotEmpty(CommonMethod.getLocateCity())) {
            tv_location.setText(CommonMethod.getLocateCity());
        }
        showDialog("加载中...");
        getMainDataRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-slide is restarted only when banners have been loaded and no slide is already
        // queued, so returning to the screen does not double the slide rate.
        if (bannerList != null && Helper.isNotEmpty(bannerList.size())) {
            if (!handler.hasMessages(0)) {
                handler.sendEmptyMessageDelayed(0, SLIDE_TIME_DEFAULT);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending slides are dropped while the fragment is not in the foreground. onResume queues
        // them again.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    /**
     * Drives banner auto-slide (what 0) and delayed dialog dismissal (what 2). A slide clears any
     * pending slide first, so at most one slide message is queued at a time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (handler.hasMessages(0)) {
                        handler.removeMessages(0);
                    }
                    try {
                        // A single banner is never advanced, and no further slide is queued, so
                        // auto-slide stops until something else schedules message 0.
                        if (Helper.isNotEmpty(bannerList) && bannerList.size() > 1) {
                            // The index only ever increases, and updateIntroAndDot maps it back
                            // onto the dots with a modulo.
                            vp_banner.setCurrentItem(vp_banner.getCurrentItem() + 1, true);
                            handler.sendEmptyMessageDelayed(0, SLIDE_TIME_DEFAULT);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }

    };

    private void showMessageCount() {
        // The badge is shown only for a logged-in user. Without a user it is hidden.
        UserInfoBean userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)) {//已经登录，显示消息个数
            badgeView.setBadgePosition(1);
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            badgeView.setBadgeMargin(ResourceHelper.Dp2Px(23), ResourceHelper.Dp2Px(10));
            badgeView.setBadgeBackgroundColor(getActivity().getResources().getColor(R.color.special_color));
            badgeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.module_color));
            badgeView.setText("9");
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    /**
     * Rebuilds the indicator from scratch: one 8 dp dot per banner, with a 5 dp gap before every
     * dot but the first. For example, three banners take 8*3 + 5*2 = 34 dp. A size of 0 leaves the
     * row empty.
     */
    private void initDots(int size) {
        ll_dot.removeAllViews();
        try {
            for (int i = 0; i < size; i++) {
                View view = new View(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResourceHelper.Dp2Px(8), ResourceHelper.Dp2Px(8));
                if (i != 0) {
                    params.leftMargin = ResourceHelper.Dp2Px(5);
                }
                view.setLayoutParams(params);
                // The selector drawable switches appearance on the selected state, which
                // updateIntroAndDot sets.
                view.setBackgroundResource(R.drawable.selector_viewpage_icon);
                ll_dot.addView(view);
            }
        } catch (Exception e) {
        }
    }

    private void updateIntroAndDot() {
        // With no banners there is nothing to mark, and the modulo below would divide by zero.
        if (bannerList == null || bannerList.isEmpty()) {
            return;
        }
        // Example: with 3 banners and current item 7, page 7 % 3 = 1, so the second dot is
        // selected and all the others are cleared.
        int currentPage = vp_banner.getCurrentItem() % (bannerList.size());
        for (int i = 0; i < ll_dot.getChildCount(); i++) {
            ll_dot.getChildAt(i).setSelected(i == currentPage);
        }
    }

    public void showDialog(String message) {
        // If the dialog is already showing, it is left as it is and the new message is ignored.
        if (Helper.isNotEmpty(dialog) && !dialog.isShowing()) {
            dialog.setMessage(message);
            dialog.show();
        }
    }

    public void dialogDismiss() {
        // The dismissal is posted to the handler, so dialog.dismiss runs in handleMessage on the
        // handler's own thread about 500 ms later rather than on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessageDelayed(2, 500);
            }
        }).start();
    }

    /**
     * 首页数据
     */
    private void getMainDataRequest() {
        // The area id is appended to the path. mainUrl keeps the exact string so showResult and
        // showError can match the callback.
        mainUrl = AppHelper.getUrl("/index/getHomePageExhibition?areaId=") + CommonMethod.getAreaId();
        // The tag passed with the URL is only forwarded here; responses are routed by the URL.
        basePresent.doGet(mainUrl, "GET_MAIN");
    }

    private void showMainDataResult(String s) {
        BaseResponseBean<MainDataBean> entity = AppHelper.getMainData(s);
        // A null or unsuccessful entity takes the failure branch. A toast appears only if an
        // entity object exists to supply the message.
        if (Helper.isNotEmpty(entity) && entity.isSuccess()) {
            dialogDismiss();
            refreshLayout.setVisibility(View.VISIBLE);
            if (bannerList != null) {
                bannerList.clear();//先清空集合
            }
            MainDataBean dataBean = entity.getData();
            /*大轮播图*/
            bannerList = dataBean.getHomePageBannerVo().getHomePageVo();
            if (Helper.isNotNull(bannerList)) {
                // A new adapter is built on every load, after the dots, so the pager and indicator
                // always reflect the same list size.
                BannerViewPagerAdapter bannerViewAdapter = new BannerViewPagerAdapter(getActivity(), bannerList);
                vp_banner.setVisibility(View.VISIBLE);
                iv_default_banner.setVisibility(View.GONE);
                initDots(bannerList.size());
                vp_banner.setAdapter(bannerViewAdapter);
                // The first slide is queued only if none is pending, so repeated refreshes do not
                // stack slide messages.
                if (!handler.hasMessages(0)) {
                    handler.sendEmptyMessageDelayed(0, SLIDE_TIME_DEFAULT);
                }
                updateIntroAndDot();
            } else {
                iv_default_banner.setVisibility(View.VISIBLE);
                vp_banner.setVisibility(View.GONE);
            }

            /*各个模块主体内容展示*/
            modelBeanList.clear();//先清空集合
            // Modules are added in a fixed order: navigation, subject activities, product
            // activities, then store activities. Any section the server leaves null is skipped, so
            // the list can hold anywhere from zero to four entries.
            if (Helper.isNotNull(dataBean.getHomePageNavVo())) {
                modelBeanList.add(dataBean.getHomePageNavVo());
            }
            if (Helper.isNotNull(dataBean.getHomePageSubjectActivitsVo())) {
                modelBeanList.add(dataBean.getHomePageSubjectActivitsVo());
            }
            if (Helper.isNotNull(dataBean.getHomePageProdActivitsVo())) {
                modelBeanList.add(dataBean.getHomePageProdActivitsVo());
            }
            if (Helper.isNotNull(dataBean.getHomePageStoreActivitsVo())) {
                modelBeanList.add(dataBean.getHomePageStoreActivitsVo());
            }
            // Vertical scrolling of the list is turned off so the enclosing scroll view scrolls
            // the whole page, which the header fade listener depends on.
            rv_model.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    //禁止滑动
                    return false;
                }
            });
            HomeModelAdapter homeModelAdapter = new HomeModelAdapter(getActivity(), modelBeanList);
            rv_model.setAdapter(homeModelAdapter);

        } else {
            dialogDismiss();
            // On failure the type shortcuts and the default banner image are shown in place of the
            // banner pager.
            ll_type.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            iv_default_banner.setVisibility(View.VISIBLE);
            vp_banner.setVisibility(View.GONE);
            if (Helper.isNotNull(entity)) {
                ToastHelper.showToast(entity.getMessage());
            }
        }
    }

    @Override
    public void showResult(String url, String s) {
        // Responses for any other URL are ignored, so only the latest home-page request reaches
        // showMainDataResult.
        if (url.equals(mainUrl)) {
            showMainDataResult(s);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        // The failure handling mirrors the else branch of showMainDataResult, except that it
        // always shows a fixed network-error toast.
        if (url.equals(mainUrl)) {
            dialogDismiss();
            ll_type.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            iv_default_banner.setVisibility(View.VISIBLE);
            vp_banner.setVisibility(View.GONE);
            ToastHelper.showToast("获取首页数据失败，请查看网络连接。");
        }
    }

    @Override
    public void onGlobalErrorClick() {
    }

    @Override
    public void onGlobalNoDataClick() {
    }

    /*点击事件*/
    @Override
    public void onClick(View v) {
        // The bundle is filled only for the brand and store targets; the other targets ignore it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_location:
                Intent intent = new Intent(getActivity(), CityPickerActivity.class);
                intent.putExtra("location", tv_location.getText().toString());
                // The city picker returns here. onActivityResult reloads when it finishes with
                // result code 1.
                startActivityForResult(intent, 0);
                break;
            case R.id.et_search:
                NavigationHelper.slideActivity(getActivity(), SearchActivity.class, null, false);
                break;
            case R.id.iv_message:
                userInfoBean = LoginHelper.isLogin();
                if (Helper.isNotEmpty(userInfoBean)) {
                    NavigationHelper.slideActivity(getActivity(), MessageActivity.class, null, false);
                } else {
                    LoginHelper.toLogin(getActivity());
                }
                break;
            case R.id.iv_product:
                ((HomeActivity) getActivity()).ChangeToSort();
                break;
            case R.id.iv_brand:
                bundle.putInt("store_type", 0);//品牌
                NavigationHelper.slideActivity(getActivity(), BrandActivity.class, bundle, false);
                break;
            case R.id.iv_store:
                bundle.putInt("store_type", 1);//门店
                NavigationHelper.slideActivity(getActivity(), BrandActivity.class, bundle, false);
                break;

        }
    }

    /*回调后结果展示*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any screen started from here that returns 1 triggers
        // a full reload with the new city and area.
        if (resultCode == 1) {
            reload();
        }
    }
}
