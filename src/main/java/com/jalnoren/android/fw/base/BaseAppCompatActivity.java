/*
 * AppCompat base activity with the same swipe-back setup, close-broadcast receiver, Intent-driven
 * back animations, back-key routing to doBack and repeat-tap filtering as BaseActivity. It has no
 * loading or error overlay shell, so content is set through the normal AppCompatActivity path.
 * onCreate configures swipe-back, registers the receiver and reads the animation extras, and
 * onDestroy releases the swipe-back state and the receiver. initializationData calls getParams_2,
 * initViews and reload in that order.
 */
package com.jalnoren.android.fw.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.jalnoren.android.fw.R;
import com.jalnoren.android.fw.broadcastreceiver.CloseActivityReceiver;
import com.jalnoren.android.fw.click.RepeatClick;
import com.jalnoren.android.fw.common.BaseConstants;
import com.jalnoren.android.fw.helper.Helper;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;

/**
 * 带有toolbar的基类
 */
public abstract class BaseAppCompatActivity
        extends AppCompatActivity implements RepeatClick {

    private static final String TAG = BaseAppCompatActivity.class.getSimpleName();

    /**
     * Resolved at class load from BaseApplication, so the application instance must exist first;
     * the action string matches BaseActivity's, so one broadcast finishes activities of both base
     * classes.
     */
    public static final String BROADCAST_KEY_CLOSE_ACTIVITY =
            BaseApplication.getInstance().getPackageName() + ".CloseActivityReceiver";

    CloseActivityReceiver closeReceiver;

    String activityAnimType = "";
    int backEnterAnim = 0;
    int backExitAnim = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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

        registerCloseReceiver();

        getAnimParams();
    }

    /**
     * Zeroes the toolbar's start and end content insets; subclasses override this to style the
     * toolbar further.
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }

    public boolean hasToolBar() {
        return false;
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

        // Each extra is read only when its key is present, so absent keys keep "" and 0.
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

    public void setSwipeBackEnable(boolean enable) {
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(enable);
    }

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter(BROADCAST_KEY_CLOSE_ACTIVITY);
        closeReceiver = new CloseActivityReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BaseAppCompatActivity.this.finish();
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
        // Uses -1 and a null event, so doBack must allow a null KeyEvent.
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
     * Separate from BaseActivity's field but shared by all instances of this class: an accepted
     * tap sets it, and any tap less than CLICKDELAY ms later is reported as a repeat without
     * moving it.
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
        if (0 < timeD && timeD < BaseConstants.CLICKDELAY) {
            flag = true;
        } else {
            flag = false;
            lastClickTime = time;
        }
        return flag;
    }

    /**
     * "slide" and "pushup" pick built-in animations; anything else uses the ids from the Intent,
     * where 0 and 0 means no animation. Android applies the transition only when this is called
     * right after finish() or startActivity().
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
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean prevent = false;
        // A repeated tap returns true, so the item counts as handled and nothing else runs.
        if (!isRepeatClick()) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    prevent = super.onOptionsItemSelected(item);
                    break;
                default:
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

    public void setTitle(String title) {
        setTitle(title, BaseConstants.MAXLENGTH_TITLE);
    }

    /**
     * Helper.cutStr cuts the title to maxLength before AppCompat shows it; setTitle(String) passes
     * BaseConstants.MAXLENGTH_TITLE.
     */
    public void setTitle(String title, int maxLength) {
        super.setTitle(Helper.cutStr(title, maxLength));
    }

    protected boolean hasTitle() {
        return true;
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

    public void initializationData(){
        getParams_2();
        initViews();
        reload();
    }
}
