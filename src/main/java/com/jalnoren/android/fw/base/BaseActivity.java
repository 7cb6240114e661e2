/*
 * Base activity that wraps every screen in a shared shell with three layers: the subclass content,
 * a loading frame and an error frame. The show methods keep exactly one of these visible at a
 * time. onCreate sets up swipe-back, a receiver that finishes the activity on the close broadcast,
 * and back-animation settings read from the launching Intent. It then builds the shell through the
 * GlobalView that getGlobalViewImpl returns. Back presses and the back key go to doBack, menu taps
 * are filtered by isRepeatClick, and initializationData runs getParams_2, initViews and reload in
 * that order.
 */
package com.jalnoren.android.fw.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.jalnoren.android.fw.BaseGlobalViewImpl;
import com.jalnoren.android.fw.GlobalView;
import com.jalnoren.android.fw.R;
import com.jalnoren.android.fw.broadcastreceiver.CloseActivityReceiver;
import com.jalnoren.android.fw.click.RepeatClick;
import com.jalnoren.android.fw.common.BaseConstants;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.jalnoren.android.fw.wiget.GuideLayout;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;

public abstract class BaseActivity
        extends Activity implements RepeatClick {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Built when the class loads, so BaseApplication.getInstance() must already return the running
     * application; a broadcast with this action finishes every BaseActivity whose receiver is
     * still registered.
     */
    public static final String BROADCAST_KEY_CLOSE_ACTIVITY =
            BaseApplication.getInstance().getPackageName() + ".CloseActivityReceiver";

    CloseActivityReceiver closeReceiver;
    GuideLayout container;

    View contentFrame;
    FrameLayout globalLoadingFrame;
    FrameLayout globalErrorFrame;
    GlobalView globalViewImpl;

    /**
     * These defaults stay when the Intent carries no matching extras; with both ids at 0,
     * setBackAnim's last branch runs with no transition.
     */
    String activityAnimType = "";
    int backEnterAnim = 0;
    int backExitAnim = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is set, so this
        // comes ahead of super.setContentView below.
        if (!hasTitle()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        SwipeBackHelper.onCreate(this);

        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true)
                .setSwipeEdgePercent(0.2f)
                .setSwipeSensitivity(0.5f)
                .setClosePercent(0.8f)
                .setSwipeRelateEnable(true)
                .setSwipeRelateOffset(500)
                .addListener(new SwipeListener() {
                    @Override
                    public void onScroll(float percent, int px) {
                    }

                    @Override
                    public void onEdgeTouch() {
                    }

                    @Override
                    public void onScrollToClose() {
                    }
                });

        // Registered here and released in onDestroy, so the receiver covers the whole life of the
        // activity.
        registerCloseReceiver();

        getAnimParams();
        // Calls the Activity version directly, because this class's own setContentView overrides
        // add views to container, which is not assigned yet.
        super.setContentView(R.layout.activity_base);
        container = (GuideLayout) findViewById(R.id.container);
        contentFrame = findViewById(R.id.contentFrame);
        /* 获取遮罩实现类 */
        globalViewImpl = getGlobalViewImpl();
        initGlobalView();

        showContentFrame();
    }

    /**
     * 获取动画参数
     * */
    private void getAnimParams(){
        Intent intent = getIntent();
        // 如果发现跳转过来的数据Intent、Bundle里面没有要求参数则跳出
        if (!Helper.isNotNull(intent)) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (!Helper.isNotNull(bundle)) {
            return;
        }

        if (bundle.containsKey("KEY_ACTIVITYANIMTYPE")) {
            activityAnimType = bundle.getString("KEY_ACTIVITYANIMTYPE");
        }
        if (bundle.containsKey("KEY_BACKENTERANIM")) {
            backEnterAnim = bundle.getInt("KEY_BACKENTERANIM", 0);
        }
        if (bundle.containsKey("KEY_BACKEXITANIM")) {
            backExitAnim = bundle.getInt("KEY_BACKEXITANIM", 0);
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    /**
     * If the window lookup returns null, the search is repeated inside the current contentFrame.
     */
    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && contentFrame != null) {
            v = contentFrame.findViewById(id);
        }
        return v;
    }

    public void setSwipeBackEnable(boolean enable) {
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(enable);
    }

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter(BROADCAST_KEY_CLOSE_ACTIVITY);
        closeReceiver = new CloseActivityReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BaseActivity.this.finish();
            }
        };

        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // Passes -1 and a null event, so doBack implementations must handle a missing KeyEvent.
        doBack(-1, null);
    }

    /**
     * 监听Android原生的手机按键
     * 1.监听物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // 物理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            doBack(keyCode, event);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    protected abstract void doBack(int keyCode, KeyEvent event);

    /**
     * Static, so one timestamp is shared by every BaseActivity instance: a quick tap on a new
     * screen can count as a repeat of a tap on the previous one.
     */
    private static long lastClickTime;

    /**
     * 是否是重复点击
     *
     * @return 是否快速点击
     */
    @Override
    public boolean isRepeatClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;// 两次点击的时间间隔
        boolean flag;
        // Example with CLICKDELAY of d ms: after a tap accepted at t, a tap at t + d/2 is a repeat
        // and leaves lastClickTime at t, so the window runs from the last accepted tap. A timeD of
        // 0 or less, such as two taps in the same millisecond, is not a repeat.
        if (0 < timeD && timeD < BaseConstants.CLICKDELAY) {
            flag = true;
        } else {
            flag = false;
            lastClickTime = time;
        }
        return flag;
    }

    /**
     * Android applies the transition only when this runs right after finish() or startActivity();
     * the named types take priority over the raw ids from the Intent.
     */
    public void setBackAnim() {
        if ("slide".equals(activityAnimType)) {
            overridePendingTransition(R.anim.pull_right_in, R.anim.pull_right_out);
        } else if ("pushup".equals(activityAnimType)) {
            overridePendingTransition(R.anim.pull_bottom_in, R.anim.pull_bottom_out);
        } else {
            overridePendingTransition(backEnterAnim, backExitAnim);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // ResourceHelper inflates the layout id, and the result replaces the content layer just as
        // the View overloads do.
        setContentFrame(ResourceHelper.loadLayout(this, layoutResID));
    }

    @Override
    /**
     * layoutParams没有使用
     * */
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        setContentFrame(view);
    }

    @Override
    public void setContentView(View view) {
        setContentFrame(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean prevent = false;
        // A repeated tap returns true, which consumes the item so nothing else handles it.
        if (!isRepeatClick()) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    prevent = super.onOptionsItemSelected(item);
                    break;
                default:
                    // All other items go to doOptionsItemSelected, which consumes them by default.
                    prevent = doOptionsItemSelected(item);
                    break;
            }
        } else {
            Log.i(TAG, "isRepeatClick");
            prevent = true;
        }
        return prevent;
    }

    public boolean doOptionsItemSelected(MenuItem item) {
        return true;
    }

    protected abstract void initViews();

    /**
     * container is assigned in onCreate, so content can only be set after super.onCreate; index 0
     * makes the view the first child, so children added later draw over it.
     */
    public void setContentFrame(View view) {
        contentFrame = view;
        container.addView(contentFrame, 0);
    }

    public void initGlobalView() {
        globalLoadingFrame = (FrameLayout) findViewById(R.id.globalLoadingFrame);
        globalErrorFrame = (FrameLayout) findViewById(R.id.globalErrorFrame);

        globalViewImpl.initGlobalView(globalLoadingFrame, globalErrorFrame);
    }

    /**
     * Calls beforeShowContent on the overlay first, then leaves only the content layer visible.
     */
    public void showContentFrame() {
        globalViewImpl.beforeShowContent();
        contentFrame.setVisibility(View.VISIBLE);
        globalLoadingFrame.setVisibility(View.GONE);
        globalErrorFrame.setVisibility(View.GONE);
    }

    public void showGlobalLoadingFrame(String loadMsg) {
        globalViewImpl.setLoadingInfo(loadMsg);

        contentFrame.setVisibility(View.GONE);
        globalLoadingFrame.setVisibility(View.VISIBLE);
        globalErrorFrame.setVisibility(View.GONE);
    }

    public void showGlobalErrorFrame(int errorImgId, String errorMsg) {
        globalViewImpl.setErrorInfo(errorImgId, errorMsg);
        contentFrame.setVisibility(View.GONE);
        globalLoadingFrame.setVisibility(View.GONE);
        globalErrorFrame.setVisibility(View.VISIBLE);
        // Each call replaces the listener. Because the no-data state reuses this frame, the most
        // recent show call decides which callback a tap reaches.
        globalErrorFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGlobalErrorClick();
            }
        });
    }

    public void showGlobalNoDataFrame(int noDataImgId, String noDataMsg) {
        globalViewImpl.setNoDataInfo(noDataImgId, noDataMsg);
        contentFrame.setVisibility(View.GONE);
        globalLoadingFrame.setVisibility(View.GONE);
        globalErrorFrame.setVisibility(View.VISIBLE);
        globalErrorFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGlobalNoDataClick();
            }
        });

    }

    public abstract void onGlobalErrorClick();

    public abstract void onGlobalNoDataClick();

    /**
     * 引导页
     */
    public void showGuideFrame(String guideTag, View guideView) {
        container.init(guideTag, guideView);
    }

    public void showGuideFrame(String guideTag, int id) {
        container.init(guideTag, id);
    }

    public void showGuideFrameWithBitmap(String guideTag, int bitmapId) {
        container.initWithBitmap(guideTag, bitmapId);
    }

    @Override
    public void setTitle(int id) {
        setTitle(getString(id));
    }

    public void setTitle(String title) {
        setTitle(title, BaseConstants.MAXLENGTH_TITLE);
    }

    public void setTitle(String title, int maxLength) {
        // Helper.cutStr cuts the title to maxLength; setTitle(String) and setTitle(int) pass
        // BaseConstants.MAXLENGTH_TITLE.
        super.setTitle(Helper.cutStr(title, maxLength));
    }

    /**
     * Returning false makes onCreate request a window without a title bar.
     */
    protected boolean hasTitle() {
        return true;
    }

    protected GlobalView getGlobalViewImpl() {
        return new BaseGlobalViewImpl(this);
    }

    /**
     * 获取奶爸所需的参数
     */
    protected void getParams_2() {
    }

    /**
     * 加载资源
     */
    protected void reload() {
    }

    protected abstract void setResultForSwipeBack(Activity act);

    /**
     * Runs the three hooks in a fixed order: getParams_2, then initViews, then reload. getParams_2
     * and reload do nothing unless overridden, and subclasses must supply initViews.
     */
    public void initializationData(){
        getParams_2();
        initViews();
        reload();
    }
}
