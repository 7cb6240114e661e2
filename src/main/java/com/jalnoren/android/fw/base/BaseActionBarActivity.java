/*
 * Base activity that wraps each subclass page in a shared frame. onCreate inflates activity_base,
 * and later setContentView calls from a subclass insert its view into the GuideLayout container
 * instead of replacing the window content. The same container holds a loading frame and an error
 * frame; the show methods switch which of content, loading and error is visible, and a GlobalView
 * from getGlobalViewImpl supplies their text and images. The hardware key, up navigation,
 * onBackPressed and the back widgets of the custom action bars all lead to the subclass's doBack.
 * The class also enables swipe-back through SwipeBackHelper, finishes itself when the close
 * broadcast arrives, reads transition settings from intent extras, and throttles action-bar clicks
 * with a timestamp shared by all instances.
 */
package com.jalnoren.android.fw.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 基础的ActionBarActivity.限定ActionBarActivity的显示内容
 */
public abstract class BaseActionBarActivity extends ActionBarActivity
    implements RepeatClick {

  private static final String TAG = BaseActionBarActivity.class.getSimpleName();
  /**
   * Action string of the close broadcast, built from the application package name. BaseApplication
   * must therefore have an instance when this class is first loaded, or the static initializer
   * fails. An intent with this action finishes every live instance of every subclass.
   */
  public static final String BROADCAST_KEY_CLOSE_ACTIVITY =
      BaseApplication.getInstance().getPackageName() + ".CloseActivityReceiver";
  /**
   * Registered in onCreate and unregistered in onDestroy. It is null only if onCreate stopped
   * before registration.
   */
  CloseActivityReceiver closeReceiver;
  /**
   * Root of activity_base. Subclass content is inserted at index 0, so the base layout's own
   * children stay above it.
   */
  GuideLayout container;
  /**
   * The view currently treated as page content: first the one found in activity_base, then
   * whatever setContentFrame last received. The show methods toggle its visibility.
   */
  View contentFrame;
  FrameLayout globalLoadingFrame;
  FrameLayout globalErrorFrame;
  /**
   * Created once in onCreate and used by every show method to fill the loading, error and no-data
   * frames.
   */
  GlobalView globalViewImpl;

  /**
   * Transition settings that getAnimParams reads from intent extras and setBackAnim applies. By
   * default no named animation is set and both directions use resource 0.
   */
  String activityAnimType = "";
  int backEnterAnim = 0;
  int backExitAnim = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 初始化SwipeBackLayout
    SwipeBackHelper.onCreate(this);
    // The helper is attached here and must also receive onPostCreate and onDestroy, which the
    // overrides below forward.
    SwipeBackHelper.getCurrentPage(this)
        .setSwipeBackEnable(true)
        .setSwipeEdgePercent(
            0.2f)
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
        });//滑动80%时自动关闭Activity
    registerCloseReceiver();
    getAnimParams();
    // Calls the superclass directly because this class's own setContentView overrides route into
    // setContentFrame, which needs container, and container is still null at this point.
    super.setContentView(R.layout.activity_base);
    container = (GuideLayout) findViewById(R.id.container);
    // The remaining steps depend on their order. initGlobalView hands the frames to
    // globalViewImpl, so the factory must run first. showContentFrame then needs both frames and
    // contentFrame to be non-null.
    contentFrame = findViewById(R.id.contentFrame);
    // 初始化globalViewImpl
    globalViewImpl = getGlobalViewImpl();
    // 初始化GlobalView
    initGlobalView();
    // 初始化数据之前先显示内容框
    showContentFrame();
  }

  /**
   * Copies the three optional animation extras into fields. A missing intent, bundle or key leaves
   * the defaults, so a plainly started activity reaches the last branch of setBackAnim with 0 and
   * 0.
   */
  private void getAnimParams() {
    Intent intent = getIntent();
    if (Helper.isNotNull(intent)) {
      Bundle bundle = intent.getExtras();
      if (Helper.isNotNull(bundle)) {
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
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    SwipeBackHelper.onPostCreate(this);
  }

  /**
   * 自己寻找ViewById
   */
  @Override
  public View findViewById(int id) {
    // Searches the window first, then falls back to contentFrame's subtree. Until onCreate sets
    // contentFrame, only the window search runs. findView and initGlobalView depend on this
    // lookup.
    View v = super.findViewById(id);
    if (v == null && contentFrame != null) {
      v = contentFrame.findViewById(id);
    }
    return v;
  }

  /**
   * 设置是否可以滑动关闭
   */
  public void setSwipeBackEnable(boolean b) {
    // Acts on the page registered for this activity in onCreate, so it must not be called before
    // onCreate.
    SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(b);
  }

  /**
   * 注册关闭窗口的广播
   */
  private void registerCloseReceiver() {
    IntentFilter filter = new IntentFilter(BROADCAST_KEY_CLOSE_ACTIVITY);
    // Finishes this instance on any intent that matches the action; the intent's contents are not
    // read.
    closeReceiver = new CloseActivityReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
        BaseActionBarActivity.this.finish();
      }
    };
    registerReceiver(closeReceiver, filter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    SwipeBackHelper.onDestroy(this);
    // 注销广播关闭窗口
    if (closeReceiver != null) {
      // Pairs with registerReceiver in onCreate; a receiver left registered would stay tied to the
      // destroyed activity.
      unregisterReceiver(closeReceiver);
    }
  }

  /**
   * 执行返回动作
   */
  protected abstract void doBack(final int keyCode, final KeyEvent event);

  /**
   * 初始化视图
   */
  protected abstract void initViews();

  /**
   * 点击了全局的错误界面
   */
  public abstract void onGlobalErrorClick();

  /**
   * 点击了全局的无数据界面
   */
  public abstract void onGlobalNoDataClick();

  /**
   * 设置滑动返回的返回参数
   */
  protected abstract void setResultForSwipeBack(Activity activity);

  @Override
  public void onBackPressed() {
    // Every back route passes -1 and a null event, except the hardware key path in onKeyDown, so
    // doBack must accept a null KeyEvent.
    doBack(-1, null);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first down event of the back key is consumed and sent to doBack. Held-key repeats
    // (repeat count above 0) and all other keys get the default handling.
    boolean consDown = false;
    // 拦截返回键，交给doBack处理
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      doBack(keyCode, event);
      consDown = true;
    } else {
      consDown = super.onKeyDown(keyCode, event);
    }
    return consDown;
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Returns true so the support library treats up navigation as handled once doBack has run.
    doBack(-1, null);
    return true;
  }

  /**
   * 当前Activity窗口最后点击的时间戳
   */
  private static long lastClickTime;

  /**
   * 判断是否重复点击
   */
  @Override
  public boolean isRepeatClick() {
    // lastClickTime is static, so one throttle spans all instances of every subclass. A rejected
    // click does not move the timestamp, so the window is measured from the last accepted click.
    // With delay D, clicks at t, t+D/2 and t+D are accepted, rejected and accepted. The first
    // click compares against 0 and is accepted. A zero or negative gap, from the same millisecond
    // or a clock set back, counts as a new click.
    boolean flag = false;
    long time = System.currentTimeMillis();
    long timeD = time - lastClickTime;
    // 当两次点击时间间隔小于300ms则判为重复点击
    if (0 < timeD && timeD < BaseConstants.CLICKDELAY) {
      flag = true;
    } else {
      lastClickTime = time;
    }
    return flag;
  }

  public void setBackAnim() {
    // "slide" and "pushup" select fixed animation pairs. Any other value, including the default
    // empty string, uses the two extras, and 0 for both means no animation. Call this right after
    // finish or startActivity, because overridePendingTransition only affects the pending
    // transition.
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
    // Each setContentView overload ends in setContentFrame, so subclass layouts go inside
    // container instead of replacing activity_base.
    setContentFrame(ResourceHelper.loadLayout(this, layoutResID));
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    // The supplied params are dropped; addView in setContentFrame uses the view's own params or
    // the container's defaults.
    setContentFrame(view);
  }

  @Override
  public void setContentView(View view) {
    setContentFrame(view);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // A repeated click is swallowed, returning true, before the item is checked. The home item is
    // left to the default handling, and every other item goes to doOptionsItemSelected.
    if (!isRepeatClick()) {
      switch (item.getItemId()) {
        case android.R.id.home:
          return super.onOptionsItemSelected(item);
        default:
          return doOptionsItemSelected(item);
      }
    } else {
      Log.i(TAG, "isRepeatClick");
      return true;
    }
  }

	/* ========================== 内容显示 ========================== */

  /**
   * 统一点击ActionBar按钮执行的内容.在此方法内部注意重复点击的问题
   */
  public boolean doOptionsItemSelected(MenuItem item) {
    // The default consumes every non-home item without any action. onOptionsItemSelected has
    // already filtered repeat clicks before this runs.
    return true;
  }

  /**
   * 设置内部的ContentView
   */
  public void setContentFrame(View view) {
    // Replaces the contentFrame reference and inserts the view at index 0 of container, under the
    // base layout's own children. The previous content view is not removed, so each call adds
    // another child. container must already be set, so call this only after onCreate has loaded
    // the base layout.
    contentFrame = view;
    container.addView(contentFrame, 0);
  }

  public void initGlobalView() {
    // Finds both frames through the overridden findViewById and hands them to globalViewImpl,
    // which must already exist.
    globalLoadingFrame = (FrameLayout) findViewById(R.id.globalLoadingFrame);
    globalErrorFrame = (FrameLayout) findViewById(R.id.globalErrorFrame);
    globalViewImpl.initGlobalView(globalLoadingFrame, globalErrorFrame);
  }

  public void showContentFrame() {
    // Content, loading and error frames are kept mutually exclusive: each show method makes
    // exactly one of them VISIBLE and the other two GONE. globalViewImpl is notified before the
    // switch.
    globalViewImpl.beforeShowContent();
    contentFrame.setVisibility(View.VISIBLE);
    globalLoadingFrame.setVisibility(View.GONE);
    globalErrorFrame.setVisibility(View.GONE);
  }

  public void showGlobalLoadingFrame(String loadMsg) {
    // The message goes to globalViewImpl; nothing is written into the frame directly here.
    globalViewImpl.setLoadingInfo(loadMsg);
    contentFrame.setVisibility(View.GONE);
    globalLoadingFrame.setVisibility(View.VISIBLE);
    globalErrorFrame.setVisibility(View.GONE);
  }

  public void showGlobalErrorFrame(int errorImgId, String errorMsg) {
    // The click listener is set on every call and replaces the one left by showGlobalNoDataFrame,
    // because both states share globalErrorFrame.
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
    // There is no separate frame: the no-data state reuses globalErrorFrame with different info
    // and a listener that calls onGlobalNoDataClick.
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

  public void showGuideFrame(String guideTag, View guideView) {
    // All three guide variants only forward to container, keyed by guideTag.
    container.init(guideTag, guideView);
  }

  public void showGuideFrame(String guideTag, int id) {
    container.init(guideTag, id);
  }

  public void showGuideFrameWithBitmap(String guideTag, int bitmapId) {
    container.initWithBitmap(guideTag, bitmapId);
  }

  protected GlobalView getGlobalViewImpl() {
    // Factory called once from onCreate; override it to supply another GlobalView. It runs inside
    // super.onCreate, so an override must not rely on fields the subclass sets afterwards.
    return new BaseGlobalViewImpl(this);
  }

  /* ========================== 初始化数据 ========================== */

  /**
   * 一站式数据内容初始化
   */
  public void initializationData() {
    // Not called by this class; a subclass calls it. It runs the hooks in this order: extra
    // params, action bar, views, then the first load, so views exist before reload runs.
    getParams_2();
    initActionBar();
    initViews();
    reload();
  }

  /**
   * 获取上级页面参数2,扩展参数
   */
  protected void getParams_2() {
  }

  ;

  /**
   * 初始化ActionBar
   */
  protected void initActionBar() {
  }

  ;

  /**
   * 重新加载
   */
  protected void reload() {
  }

  ;

  /* ========================== 对getSupportFragmentManager().findFragmentById的封装 ========================== */

  @SuppressWarnings("unchecked")
  public <T extends View> T findView(int id) {
    // The unchecked cast takes effect at the caller's assignment, so asking for the wrong view
    // type fails there with ClassCastException. An unknown id yields null.
    return (T) findViewById(id);
  }

  @SuppressWarnings("unchecked")
  public <T extends Fragment> T findFragmentById(int id) {
    // Same unchecked cast as findView; a fragment that is not found comes back as null.
    return (T) getSupportFragmentManager().findFragmentById(id);
  }

  @SuppressWarnings("unchecked")
  public <T extends Fragment> T findFragmentByTag(String tag) {
    return (T) getSupportFragmentManager().findFragmentByTag(tag);
  }

	/* ========================== ActionBar ========================== */

  public ActionBar getActionBarCompatV7() {
    // Returns null when the theme provides no action bar. hideActionBar, showActionBar and every
    // builder below dereference it without a check, so they need a theme with an action bar.
    return getSupportActionBar();
  }

  public FragmentManager getFragmentManagerCompatV4() {
    return getSupportFragmentManager();
  }

  public void hideActionBar() {
    ActionBar actionBar = getActionBarCompatV7();
    actionBar.hide();
  }

  public void showActionBar() {
    ActionBar actionBar = getActionBarCompatV7();
    actionBar.show();
  }

  public void setTitleAsUpAndSwipeBackEnable(int titleId) {
    setTitleAsUpAndSwipeBackEnable(getString(titleId));
  }

  public void setTitleAsUpAndSwipeBackEnable(String title) {
    setTitleAsUpAndSwipeBackEnable(title, BaseConstants.MAXLENGTH_TITLE);
  }

  /**
   * 设置有标题,左上角向返回结果的,可滑动返回的ActionBar
   */
  public void setTitleAsUpAndSwipeBackEnable(String title, int maxLength) {
    // Both the up button and the title call doBack. The title is shortened by Helper.cutStr to
    // maxLength, and the shorter overloads pass BaseConstants.MAXLENGTH_TITLE. Swipe-back stays as
    // set in onCreate; only the setCompleteActionBar variants change it.
    View customView = setTitleCustomView(R.layout.view_actionbar_titleasup);
    ImageButton btn_navigationUp = (ImageButton) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_titleasup);
    btn_navigationUp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView titleView = (TextView) customView.findViewById(R.id.title_view_actionbar_titleasup);
    titleView.setText(Helper.cutStr(title, maxLength));
    titleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
  }

  public void setIdentificationTextAsUpAndSwipeBackEnable(int titleId, int identificationID) {
    setIdentificationTextAsUpAndSwipeBackEnable(getString(titleId), identificationID);
  }

  public void setIdentificationTextAsUpAndSwipeBackEnable(String title, int identificationID) {
    setIdentificationTextAsUpAndSwipeBackEnable(title, BaseConstants.MAXLENGTH_TITLE, identificationID);
  }

  /**
   * 设置有标题,左上角向返回结果的,可滑动返回的ActionBar,并且右侧有个按钮
   */
  public void setIdentificationTextAsUpAndSwipeBackEnable(String title, int maxLength,
      int identificationID) {
    // identificationID is a string resource shown as the right-hand text. The title is set exactly
    // as given.
    View customView = setTitleCustomView(R.layout.view_actionbar_identificationasup);
    ImageButton btn_navigationUp = (ImageButton) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup);
    btn_navigationUp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView titleView =
        (TextView) customView.findViewById(R.id.title_view_actionbar_identificationasup);
    titleView.setText(title);
    titleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView button = (TextView) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
    button.setText(identificationID);
  }

  /**
   * 设置有标题,左上角向返回结果的,可滑动返回的ActionBar,并且都是图片
   */
  public void setImageButton(int left, int center, boolean flag) {
    // left and center are drawable resources set as backgrounds. No listeners are attached, so
    // this bar has no back action of its own.
    View customView = setTitleCustomView(R.layout.view_actionbar_imagebutton);
    ImageButton btn_navigationUp = (ImageButton) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup);
    btn_navigationUp.setBackgroundResource(left);
    ImageView iv_navigationUp = (ImageView) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
    iv_navigationUp.setBackgroundResource(center);
  }

  /**
   * 设置左侧为图片按钮,中间为文字的ActionBar
   */
  public void setImageTextView(int left, int center, boolean flag) {
    setImageTextView(left, getString(center), flag);
  }

  public void setImageTextView(int left, String center, boolean flag) {
    // Back is wired on both the surrounding layout and the image button, so a tap on either
    // reaches doBack. The layout is found through the activity's findViewById, while the other
    // views are looked up in customView.
    View customView = setTitleCustomView(R.layout.view_actionbar_image_textview);
    ImageButton btn_navigationUp = (ImageButton) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup);
    btn_navigationUp.setBackgroundResource(left);
    findViewById(R.id.ll_navigationup_view_actionbar_identificationasup)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            doBack(-1, null);
          }
        });
    btn_navigationUp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView tv_navigationUp = (TextView) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
    tv_navigationUp.setText(center);
  }

  public void setImageTextView(int left, int center, int right, boolean flag) {
    setImageTextView(left, getString(center), right, flag);
  }

  public void setImageTextView(int left, String center, int right, boolean flag) {
    // Same as the two-part version plus a right image. The right button only gets a background
    // here, with no listener.
    View customView = setTitleCustomView(R.layout.view_actionbar_image_textview_right);
    ImageButton btn_navigationUp = (ImageButton) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup);
    btn_navigationUp.setBackgroundResource(left);
    customView.findViewById(R.id.ll_navigationup_view_actionbar_identificationasup)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            doBack(-1, null);
          }
        });
    btn_navigationUp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView tv_navigationUp = (TextView) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
    tv_navigationUp.setText(center);
    ImageButton btn_navigationUp1 = (ImageButton) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_right);
    btn_navigationUp1.setBackgroundResource(right);
  }

  /**
   * 设置有标题,左上角向返回结果的,可滑动返回的ActionBar,并且两侧有个按钮
   */
  public void setIdentificationTextAsUpAndSwipeBackEnableThree(int left, int center) {
    setIdentificationTextAsUpAndSwipeBackEnableThree(getString(left), getString(center));
  }

  public void setIdentificationTextAsUpAndSwipeBackEnableThree(String left, String center) {
    // left is the tappable title and center is the right-hand text. The int overload resolves both
    // through getString.
    View customView = setTitleCustomView(R.layout.view_actionbar_identificationasup_three);
    ImageButton btn_navigationUp = (ImageButton) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup);
    btn_navigationUp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView titleView =
        (TextView) customView.findViewById(R.id.title_view_actionbar_identificationasup);
    titleView.setText(left);
    titleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView button = (TextView) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
    button.setText(center);
  }

  /**
   * 设置有标题,左上角向返回结果的,可滑动返回的ActionBar,并且两侧有个按钮
   */
  public void setIdentificationTextAsUpAndSwipeBackEnableTwo(int left, int right) {
    setIdentificationTextAsUpAndSwipeBackEnableTwo(getString(left), getString(right));
  }

  public void setIdentificationTextAsUpAndSwipeBackEnableTwo(String left, String right) {
    // This layout has no image up button, so only the left text triggers doBack.
    View customView = setTitleCustomView(R.layout.view_actionbar_identificationasup_two);
    TextView titleView =
        (TextView) customView.findViewById(R.id.title_view_actionbar_identificationasup);
    titleView.setText(left);
    titleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView button = (TextView) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
    button.setText(right);
  }

  /**
   * 设置有标题,左上角向返回结果的,可滑动返回的ActionBar,并且两侧有个按钮
   */
  public void setIdentificationTextAsUpAndSwipeBackEnableFour(int left, int right) {
    setIdentificationTextAsUpAndSwipeBackEnableFour(left, getString(right));
  }

  public void setIdentificationTextAsUpAndSwipeBackEnableFour(int left, String right) {
    // left is a drawable resource on an ImageButton, and both it and its wrapping layout call
    // doBack. right becomes the text on the other side.
    View customView = setTitleCustomView(R.layout.view_actionbar_identificationasup_four);
    ImageButton imageButton =
        (ImageButton) customView.findViewById(R.id.title_view_actionbar_identificationasup);
    imageButton.setBackgroundResource(left);
    customView.findViewById(R.id.ll_title_view_actionbar_identificationasup)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            doBack(-1, null);
          }
        });
    imageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView button = (TextView) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
    button.setText(right);
  }

  public void setIdentificationAsUpAndSwipeBackEnable(int titleId, int identificationID) {
    setIdentificationAsUpAndSwipeBackEnable(getString(titleId), identificationID);
  }

  public void setIdentificationAsUpAndSwipeBackEnable(String title, int identificationID) {
    setIdentificationAsUpAndSwipeBackEnable(title, BaseConstants.MAXLENGTH_TITLE, identificationID);
  }

  /**
   * 设置有标题,左上角向返回结果的,可滑动返回的ActionBar
   */
  public void setIdentificationAsUpAndSwipeBackEnable(String title, int maxLength,
      int identificationID) {
    // Uses the same layout as setIdentificationTextAsUpAndSwipeBackEnable, but identificationID
    // becomes the background of the right view instead of its text.
    View customView = setTitleCustomView(R.layout.view_actionbar_identificationasup);
    ImageButton btn_navigationUp = (ImageButton) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup);
    btn_navigationUp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView titleView =
        (TextView) customView.findViewById(R.id.title_view_actionbar_identificationasup);
    titleView.setText(title);
    titleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView button = (TextView) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
    button.setBackgroundResource(identificationID);
  }

  public void setLogoTitle(int logoId, int titleId) {
    setLogoTitle(logoId, getString(titleId));
  }

  public void setLogoTitle(int logoId, String title) {
    setLogoTitle(logoId, title, BaseConstants.MAXLENGTH_TITLE);
  }

  /**
   * 设置有图标和标题的ActionBar
   */
  public void setLogoTitle(int logoId, String title, int maxLength) {
    // The logo is set as a background drawable and the title is truncated; no back action is
    // wired.
    View customView = setTitleCustomView(R.layout.view_actionbar_logotitle);
    ImageView logo = (ImageView) customView.findViewById(R.id.logo_view_actionbar_logotitle);
    logo.setBackgroundResource(logoId);
    TextView titleView = (TextView) customView.findViewById(R.id.title_view_actionbar_logotitle);
    titleView.setText(Helper.cutStr(title, maxLength));
  }

  public void setAppTitle(int titleId) {
    setAppTitle(getString(titleId), BaseConstants.MAXLENGTH_TITLE);
  }

  /**
   * 设置有标题的ActionBar
   */
  public void setAppTitle(String title, int maxLength) {
    // Title only, truncated to maxLength; no back action is wired.
    View customView = setTitleCustomView(R.layout.view_actionbar_title);
    TextView titleView = (TextView) customView.findViewById(R.id.title_view_actionbar_title);
    titleView.setText(Helper.cutStr(title, maxLength));
  }

  /**
   * 自定义aciontbar布局的具体样式
   */
  public View setTitleCustomView(int layoutId) {
    // Every action-bar builder goes through here, so the last one called wins and its custom view
    // replaces the previous one. Home icon, title, logo and up arrow are all switched off so only
    // the custom view shows.
    ActionBar actionBar = getActionBarCompatV7();
    actionBar.setDisplayShowHomeEnabled(false); //去除默认图标
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayUseLogoEnabled(false);
    actionBar.setDisplayHomeAsUpEnabled(false); //小箭头
    // A throwaway LinearLayout is passed as parent with attachToRoot false. The layout's root then
    // gets LinearLayout params from its layout_ attributes without being added to that parent.
    View customView =
        getLayoutInflater().inflate(layoutId, new LinearLayout(this), false);
    actionBar.setCustomView(customView);
    actionBar.setDisplayShowCustomEnabled(true); //允许自定义
    return customView;
  }

  public void setCommonActionBar(int title, int drawOption, int labelOption) {
    // Both labels come from string resources; drawOption stays a drawable id.
    setCommonActionBar(getString(title), drawOption, getString(labelOption));
  }

  public void setCommonActionBar(int title, int drawOption, String labelOption) {
    setCommonActionBar(getString(title), drawOption, labelOption);
  }

  /**
   * 标准模式(带有返回键,中间标题,右边按钮)
   */
  public void setCompleteActionBar(int identificationTitleId, boolean isSwipeBackEnable) {
    // A null leftString makes the full overload fall back to R.string.fwtitle_back for the back
    // text.
    setCompleteActionBar(null, getString(identificationTitleId), null, isSwipeBackEnable);
  }

  public void setCompleteActionBar(String identificationTitle, boolean isSwipeBackEnable) {
    setCompleteActionBar(null, identificationTitle, null, isSwipeBackEnable);
  }

  public View setCompleteActionBar(int identificationTitleId, int labelOptionId,
      boolean isSwipeBackEnable) {
    return setCompleteActionBar(null, getString(identificationTitleId), getString(labelOptionId),
        isSwipeBackEnable);
  }

  public View setCompleteActionBar(String identificationTitle, String labelOption,
      boolean isSwipeBackEnable) {
    return setCompleteActionBar(null, identificationTitle, labelOption, isSwipeBackEnable);
  }

  public View setCompleteActionBar(int leftStringId, int identificationTitleId, int labelOptionId,
      boolean isSwipeBackEnable) {
    return setCompleteActionBar(getString(leftStringId), getString(identificationTitleId),
        getString(labelOptionId), isSwipeBackEnable);
  }

  /**
   * 标准模式(带有返回键,中间标题,右边按钮)
   */
  public View setCompleteActionBar(String leftString, String identificationTitle,
      String labelOption, boolean isSwipeBackEnable) {
    // Returns customView because the option button gets text but no listener here, so a caller can
    // reach it and attach one. A null or empty left text falls back to the default back label, and
    // an empty title or option falls back to "". Swipe-back is set from isSwipeBackEnable on every
    // call.
    View customView = setTitleCustomView(R.layout.view_actionbar_titleup_option);
    setSwipeBackEnable(isSwipeBackEnable);
    ImageButton btn_navigationUp = (ImageButton) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_titleas_up);
    btn_navigationUp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView tv_title = (TextView) customView.findViewById(R.id.title_view_actionbar_titleasup);
    tv_title.setText(
        (Helper.isNotEmpty(leftString) ? leftString : getString(R.string.fwtitle_back)));
    tv_title.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView titleView =
        (TextView) customView.findViewById(R.id.title_view_actionbar_titleas_up);
    titleView.setText((Helper.isNotEmpty(identificationTitle) ? identificationTitle : ""));
    TextView btnoption =
        (TextView) customView.findViewById(R.id.optionbtn_view_actionbar_titleas_up);
    btnoption.setText((Helper.isNotEmpty(labelOption) ? labelOption : ""));
    return customView;
  }

  public void setCompleteActionBarTwo(int leftString, int identificationTitle, int labelOption,
      boolean isSwipeBackEnable) {
    setCompleteActionBarTwo(getString(leftString), getString(identificationTitle),
        getString(labelOption), isSwipeBackEnable);
  }

  /**
   * 标准模式(带有返回键,中间标题,右边按钮)
   */
  public void setCompleteActionBarTwo(String leftString, String identificationTitle,
      String labelOption, boolean isSwipeBackEnable) {
    // Like setCompleteActionBar, but without the image up button and without returning the view;
    // only the left text calls doBack.
    View customView = setTitleCustomView(R.layout.view_actionbar_titleup_option_two);
    setSwipeBackEnable(isSwipeBackEnable);
    TextView tv_title = (TextView) customView.findViewById(R.id.title_view_actionbar_titleasup);
    tv_title.setText(
        (Helper.isNotEmpty(leftString) ? leftString : getString(R.string.fwtitle_back)));
    tv_title.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView titleView =
        (TextView) customView.findViewById(R.id.title_view_actionbar_titleas_up);
    titleView.setText((Helper.isNotEmpty(identificationTitle) ? identificationTitle : ""));
    TextView btnoption =
        (TextView) customView.findViewById(R.id.optionbtn_view_actionbar_titleas_up);
    btnoption.setText((Helper.isNotEmpty(labelOption) ? labelOption : ""));
  }

  /**
   * 带有一个向上的标识,标题以及带图标的文字button
   */
  public void setCommonActionBar(String title, int drawOption, String labelOption) {
    View customView = setTitleCustomView(R.layout.view_actionbar_titleup_optionbtn);
    ImageButton btn_navigationUp = (ImageButton) customView
        .findViewById(R.id.btn_navigationup_view_actionbar_titleasup);
    btn_navigationUp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    TextView titleView = (TextView) customView.findViewById(R.id.title_view_actionbar_titleasup);
    titleView.setText(Helper.cutStr(title, BaseConstants.MAXLENGTH_TITLE));
    titleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack(-1, null);
      }
    });
    Button btnoption = (Button) customView.findViewById(R.id.optionbtn_view_actionbar_titleasup);
    // Resource ids are positive, so 0 or less means no icon. setBounds is required because
    // setCompoundDrawables draws with the drawable's current bounds, which stay empty until set;
    // the drawable's minimum size is used.
    if (drawOption > 0) {
      Drawable drawable = getResources().getDrawable(drawOption);
      drawable
          .setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
      btnoption.setCompoundDrawables(drawable, null, null, null);//画在左边
    }
    // Unlike the title, the option label is set without truncation.
    btnoption.setText(labelOption);
  }

}
