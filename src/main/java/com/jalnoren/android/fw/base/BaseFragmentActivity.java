/*
 * Provides an activity base that adds swipe-to-close through SwipeBackHelper, finishes on a
 * package-wide close broadcast, and places the subclass's layout under shared loading, error and
 * guide overlays from R.layout.activity_base. onCreate reads transition settings from the
 * launching intent, installs the base layout directly and binds the GlobalView helper to the
 * overlay frames found in it. Later setContentView calls insert the subclass view at the bottom of
 * the GuideLayout container. The back key and back press both go to doBack, menu selections pass
 * through a debounce shared by all instances, and titles are shortened before they are shown.
 */
package com.jalnoren.android.fw.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

/**
 * 支持滑动返回的 Activity
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements RepeatClick {

	private final static String TAG = BaseFragmentActivity.class.getSimpleName();
	/**
	 * Built when the class is initialized, from the application's package name, so
	 * BaseApplication.getInstance() must already return the running application when this class is
	 * first loaded. Every instance listens on this one action.
	 */
	public static final String    BROADCAST_KEY_CLOSE_ACTIVITY = BaseApplication.getInstance().getPackageName() +
			".CloseActivityReceiver";
	/**
	 * Static, so one debounce window is shared by every activity of this type. An accepted click
	 * in one screen can make a click in another screen within the delay count as a repeat.
	 */
	private static long lastClickTime;

	/**
	 * Activity 动画方式
	 */
	String              activityAnimType = "";
	View                        contentFrame;
	FrameLayout globalLoadingFrame;
	FrameLayout globalErrorFrame;
	GlobalView                  globalViewImpl;
	CloseActivityReceiver       closeReceiver;
	/**
	 * 进入/退出动画 id
	 */
	int                 backEnterAnim    = 0;
	int                 backExitAnim     = 0;
	GuideLayout         container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, which is why this comes
		// before super.setContentView below.
		if (!hasTitle()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		SwipeBackHelper.onCreate(this);
		// Swipe-back is on for every screen by default, and subclasses can turn it off with
		// setSwipeBackEnable. The listener's callbacks are all empty.
		SwipeBackHelper.getCurrentPage(this)
				.setSwipeBackEnable(true)
				.setSwipeEdgePercent(0.2f)
				.setSwipeSensitivity(0.5f)
				.setClosePercent(0.8f)
				.setSwipeRelateEnable(true)
				.setSwipeRelateOffset(500)
				.addListener(new SwipeListener() {
					public void onScroll(float percent,int px) {}
					public void onEdgeTouch() {}
					public void onScrollToClose() {}
				});
		registerCloseReceiver();
		getAnimParams();
		// Calls the superclass directly because the overridden setContentView inserts into
		// container, which does not exist until this layout is inflated.
		super.setContentView(R.layout.activity_base);
		container = (GuideLayout)findViewById(R.id.container);
		// contentFrame is still null at this point, so the findViewById override does only the
		// normal window lookup.
		contentFrame = findViewById(R.id.contentFrame);
		globalViewImpl = getGlobalViewImpl();
		// A subclass that overrides getGlobalViewImpl gets its helper bound here, before the first
		// showContentFrame.
		initGlobalView();
		showContentFrame();
	}

	/**
	 * 获取跳转动画参数
	 */
	private void getAnimParams() {
		Intent intent = getIntent();
		// Each value is optional. A missing intent, missing extras or missing key leaves
		// activityAnimType empty and both animation ids at 0.
		if (Helper.isNotNull(intent)) {
			Bundle params = intent.getExtras();
			if (Helper.isNotNull(params)) {
				if (params.containsKey("KEY_ACTIVITYANIMTYPE")) {
					// 动画样式
					activityAnimType = params.getString("KEY_ACTIVITYANIMTYPE");
				}
				if (params.containsKey("KEY_BACKENTERANIM")) {
					// 退出进入动画
					backEnterAnim = params.getInt("KEY_BACKENTERANIM",0);
				}
				if (params.containsKey("KEY_BACKEXITANIM")) {
					// 退出后的动画
					backExitAnim = params.getInt("KEY_BACKEXITANIM",0);
				}
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SwipeBackHelper.onPostCreate(this);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// Falls back to searching the current content view when the window lookup finds nothing.
		if (v == null && contentFrame != null) {
			v = ((View) contentFrame).findViewById(id);
		}
		return v;
	}

	public void setSwipeBackEnable(boolean enable) {
		SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(enable);
	}

	private void registerCloseReceiver() {
		IntentFilter filter = new IntentFilter(BROADCAST_KEY_CLOSE_ACTIVITY);
		// A broadcast with BROADCAST_KEY_CLOSE_ACTIVITY finishes every living instance at once.
		// Registering here is paired with unregistering in onDestroy.
		closeReceiver = new CloseActivityReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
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

	public abstract void onGlobalErrorClick();

	public abstract void onGlobalNoDataClick();

	protected abstract void doBack(int keyCode, KeyEvent event);

	@Override
	public void onBackPressed() {
		// Passes -1 and a null event, so a doBack implementation must not dereference event when
		// the call comes from a back press.
		doBack(-1, null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first down event of the back key calls doBack and is consumed. Auto-repeat
		// events and all other keys are left to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			doBack(keyCode, event);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * <p style="font-weight:bold">防重复点击（300毫秒）</p>
	 */
	@Override
	public boolean isRepeatClick() {
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		// The window is measured from the last accepted click, because rejected clicks leave
		// lastClickTime unchanged. With a delay of D ms and clicks at t, t+D-1 and t+D+5: the
		// first is accepted (lastClickTime starts at 0, so the gap is huge), the second is
		// rejected, and the third is accepted because its gap from t is D+5. A gap of 0, or a
		// negative gap after a clock change, is accepted and resets the time.
		if (0 < timeD && timeD < BaseConstants.CLICKDELAY) {
			// 防重复点击
			return true;
		} else {
			lastClickTime = currentTime;
		}
		return false;
	}

	/**
	 * <p style="font-weight:bold">设置返回动画</p>
	 * 退出后的动画分为两大类：默认动画样式 和 自定义动画样式 <br>
	 * 1、默认动画样式："slide"、"pushup" <br>
	 * 2、自定义动画样式：Activity 跳转时动画，如果传入了自定义动画资源文件，退出时同样回有效
	 */
	public void setBackAnim() {
		// overridePendingTransition only takes effect right after finish() or startActivity. With
		// no type and no custom ids this passes 0 and 0, which means no animation.
		if ("slide".equals(activityAnimType)) {
			overridePendingTransition(R.anim.pull_right_in, R.anim.pull_right_out);
		} else if( "pushup".equals(activityAnimType)){
			overridePendingTransition(R.anim.pull_bottom_in, R.anim.pull_bottom_out);
		}else {
			overridePendingTransition(backEnterAnim, backExitAnim);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// All three overloads route to setContentFrame. The layout params given to the
		// two-argument version are not applied, so the view is added with addView's defaults.
		setContentFrame(ResourceHelper.loadLayout(this, layoutResID));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		setContentFrame(view);
	}

	@Override
	public void setContentView(View view) {
		setContentFrame(view);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A repeat within the debounce window returns true, so the event counts as handled without
		// any action.
		if (!isRepeatClick()) {
			switch (item.getItemId()) {
				// The home/up item keeps the framework's handling. Every other id goes to
				// doOptionsItemSelected, whose default consumes it.
				case android.R.id.home:
					return super.onOptionsItemSelected(item);
			}
			return doOptionsItemSelected(item);
		} else {
			Log.i(TAG, "isRepeatClick");
		}
		return true;
	}

	public boolean doOptionsItemSelected(MenuItem item) {
		return true;
	}

	public void setContentFrame(View view) {
		contentFrame = view;
		// Index 0 puts the view first in the container, so it draws beneath the loading, error and
		// guide overlays from the base layout. contentFrame now points at this view, so the show
		// methods toggle it rather than the layout's own contentFrame view.
		container.addView(contentFrame, 0);
	}

	// ---------------------- globalview 区 ----------------------
	public void initGlobalView() {
		// Goes through the overridden findViewById. The frames come from activity_base, so this
		// only works once onCreate has set the base layout.
		globalLoadingFrame = (FrameLayout) findViewById(R.id.globalLoadingFrame);
		globalErrorFrame = (FrameLayout) findViewById(R.id.globalErrorFrame);
		globalViewImpl.initGlobalView(globalLoadingFrame, globalErrorFrame);
	}

	public void showContentFrame() {
		// Relies on onCreate having set contentFrame, both overlay frames and globalViewImpl.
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
		// No-data reuses the error frame, and this listener replaces the one from
		// showGlobalErrorFrame, so a tap calls whichever callback the latest show call chose.
		globalErrorFrame.setVisibility(View.VISIBLE);
		globalErrorFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGlobalNoDataClick();
			}
		});
	}

	public void showGuideFrame(String tag, View showScreenView){
		// Forwards the tag and view unchanged to the GuideLayout from the base layout.
		container.init(tag,showScreenView);
	}

	public void showGuideFrame(String tag, int guideImgId){
		container.init(tag,guideImgId);
	}

	public void showGuideFrameWithBitmap(String tag, int guideImgId){
		container.initWithBitmap(tag,guideImgId);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	/**
	 * 设置 Activity title
	 * @param title 进行值转换
	 * @see #setTitle(String,int)
	 */
	public void setTitle(String title) {
		// The overloads chain int to String to String with a limit. Helper.cutStr cuts the text to
		// maxLength before it reaches the window title.
		setTitle(title, BaseConstants.MAXLENGTH_TITLE);
	}

	public void setTitle(String title, int maxLength) {
		super.setTitle(Helper.cutStr(title,maxLength));
	}

	protected boolean hasTitle() {
		// Returning false makes onCreate request FEATURE_NO_TITLE.
		return true;
	}

	protected GlobalView getGlobalViewImpl() {
		return new BaseGlobalViewImpl(this);
	}

	protected abstract void initViews();

	public void initializationData() {
		// Reads parameters, then builds views, then loads data. getParams_2 and reload default to
		// no-ops.
		getParams_2();
		initViews();
		reload();
	}

	protected void getParams_2() {}

	protected void reload() {
	}

	/**
	 * 设置 Activity 结束后通知及处理
	 */
	protected abstract void setResultForSwipeBack(Activity activity);
}
