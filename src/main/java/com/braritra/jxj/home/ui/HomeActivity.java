/*
 * Hosts the app's four main tabs (main, sort, shop, mine) as fragments in a ViewPager, with one
 * TextView per tab whose selected state marks the active page. iv_current records the active tab.
 * changeTab, onNewIntent and ChangeToSort keep it in step with the pager, and onResume reapplies
 * it after refreshing the login state. EventBus message events show or hide a red badge on the
 * main tab depending on login. A reload checks the server for a newer app version: forced updates
 * download at once, while other updates offer a dialog. Pressing back twice within two seconds
 * ends the process.
 */
package com.braritra.jxj.home.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.event.MessageEvent;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.utils.OkGoUpdateHttpUtil;
import com.braritra.jxj.widget.BadgeView;
import com.braritra.jxj.widget.CProgressDialogUtils;
import com.braritra.jxj.widget.HProgressDialogUtils;
import com.braritra.jxj.widget.NoScrollHorizontalViewPager;
import com.umeng.analytics.MobclickAgent;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.service.DownloadService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppActivity implements View.OnClickListener, BaseView {

    /**
     * The length of this string array decides how many fragment pages are created in initData.
     */
    private String[] titles;

    private NoScrollHorizontalViewPager viewpager;
    private TextView iv_main;
    private TextView iv_shop;
    private TextView iv_sort;
    private TextView iv_mine;
    /**
     * Always points at the tab view that is currently selected, so changeTab can deselect it
     * before selecting another.
     */
    private TextView iv_current;
    private Fragment[] mFragments;
    private FragmentPagerAdapter mAdapter;

    private BadgeView badgeView;

    private BasePresent basePresent;

    private Dialog dialog;
    private int versionCode;
    /**
     * Kept as a field and replaced with a new builder each time an update dialog is shown.
     */
    AlertDialog.Builder builder;
    /**
     * Refreshed in onResume; a null value means no user is logged in, and the shop tab checks it.
     */
    private UserInfoBean userInfoBean;
    /**
     * Time of the last back press that showed the exit tip. Starting at 0 means the first press
     * always shows the tip rather than exiting.
     */
    private long exitTime = 0;
    private static final int TWOSECOND = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        //初始化EventBus
        EventBus.getDefault().register(this);
        basePresent = new BasePresent(this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (Helper.isNotNull(bundle)) {
            // The default of -1 matches none of the branches below, so an intent without a page
            // extra leaves the tabs unchanged.
            int page = bundle.getInt("page", -1);
            if (page == 3) {
                // This reads the same extra again, so the pager moves to the page number that was
                // just matched.
                viewpager.setCurrentItem(bundle.getInt("page"));
                iv_shop.setSelected(true);
                iv_main.setSelected(false);
                iv_sort.setSelected(false);
                iv_mine.setSelected(false);
                iv_current = iv_shop;
            } else if (page == 1) {
                viewpager.setCurrentItem(bundle.getInt("page"));
                iv_main.setSelected(true);
                iv_shop.setSelected(false);
                iv_current = iv_main;
            } else if (page == 2) {
                viewpager.setCurrentItem(bundle.getInt("page"));
                iv_shop.setSelected(false);
                iv_main.setSelected(false);
                iv_sort.setSelected(true);
                iv_mine.setSelected(false);
                iv_current = iv_sort;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        userInfoBean = LoginHelper.isLogin();
        // The current tab is reapplied by its view id. If the shop tab is current and the user is
        // not logged in, the login screen opens again.
        changeTab(iv_current.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        // The pager pages are built from this array, so it must be loaded before initData runs.
        titles = getResources().getStringArray(R.array.array_title);
        viewpager = (NoScrollHorizontalViewPager) findViewById(R.id.viewpager);
        iv_main = (TextView) findViewById(R.id.iv_main);
        iv_sort = (TextView) findViewById(R.id.iv_sort);
        iv_shop = (TextView) findViewById(R.id.iv_shop);
        iv_mine = (TextView) findViewById(R.id.iv_mine);
        // The badge is attached to the main tab view, which is where showRedPoint makes it appear
        // or disappear.
        badgeView = new BadgeView(this, iv_main);
        iv_main.setSelected(true);
        iv_current = iv_main;

        iv_main.setOnClickListener(this);
        iv_sort.setOnClickListener(this);
        iv_shop.setOnClickListener(this);
        iv_mine.setOnClickListener(this);

        // Keeps one page on each side of the current one alive while switching tabs.
        viewpager.setOffscreenPageLimit(1);
        initData();
    }

    public void initData() {
        // Indexes 0 to 3 each get their own fragment in pager order: main, sort, shop, mine. The
        // setCurrentItem numbers in changeTab rely on this order.
        mFragments = new Fragment[titles.length];
        for (int i = 0; i < mFragments.length; i++) {
            switch (i) {
                case 0:
                    mFragments[0] = new HomeMainFragment();
                    break;
                case 1:
                    mFragments[1] = new HomeSortFragment();
                    break;
                case 2:
                    mFragments[2] = new HomeShopFragment();
                    break;
                case 3:
                    mFragments[3] = new HomeMineFragment();
                    break;
                default:
                    mFragments[0] = new HomeMainFragment();
                    break;
            }
        }
        mAdapter = new PageAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
    }

    @Override
    protected void reload() {
        super.reload();
        checkUpData();
    }

    /**
     * Returns the prebuilt fragments from mFragments instead of creating new ones in getItem.
     */
    class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    }

    /**
     * 接收事件
     *
     * @param messageEvent 标事件类
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMessageEvent(MessageEvent messageEvent) {
        // The event's contents are not used; any MessageEvent only makes the badge re-check the
        // login state.
        showRedPoint();
    }

    /**
     * 显示小红点
     */
    private void showRedPoint() {
        // This local variable reads the login state afresh and does not update the activity's
        // userInfoBean field.
        UserInfoBean userInfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userInfoBean)) {
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);     // 设置文字大小
            badgeView.setBadgeMargin(ResourceHelper.Dp2Px(24), ResourceHelper.Dp2Px(6));    // 设置显示位置
            badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.point_red));
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    private void checkUpData() {
        Map<String, String> header = new HashMap<String, String>();
        //必需  设置版本号
        header.put("versionCode", "" + CommonMethod.getVersionCode(this));
        //必需  系统类型
        header.put("sysType", "0");
        // Because setPost(false) is set, the parameters go out as a GET request to the update URL.
        new UpdateAppManager.Builder()
                .setActivity(this)
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setUpdateUrl(AppHelper.getUrl("/system/MemberAppUpdate"))
                .setPost(false)
                .setParams(header)
                .setTargetPath(AppConstants.DOWNLOAD_PATH)
                .build()
                .checkNewApp(new UpdateCallback() {
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getJSONObject throws a JSONException when "data" is missing or is
                            // not an object. The catch below then returns the bean without the
                            // update fields set.
                            if (Helper.isNotNull(jsonObject.getJSONObject("data"))) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The bean is marked as an update only when a data object is
                                // present; the constraint first defaults to not forced.
                                updateAppBean.setUpdate("Yes")
                                        .setNewVersion("" + data.optInt("versionCode"))
                                        .setApkFileUrl(data.optString("url"))
                                        .setUpdateLog(data.optString("prompt"))
                                        .setConstraint(false);
                                // optInt gives 0 when "force" is missing, so only a present
                                // non-zero value, such as 1, makes the update forced.
                                if (data.optInt("force") == 0) {
                                    updateAppBean.setConstraint(false);
                                } else {
                                    updateAppBean.setConstraint(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    @Override
                    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // A forced update whose version is newer than the installed one downloads
                        // straight away, with no dialog. Every other case goes to showDiyDialog,
                        // which repeats the version check.
                        if (updateApp.isConstraint() && Integer.valueOf(updateApp.getNewVersion()) > CommonMethod.getVersionCode(HomeActivity.this)) {
                            directDownload(updateAppManager);
                        } else {
                            showDiyDialog(updateApp, updateAppManager);
                        }
                    }

                    @Override
                    public void onBefore() {
                        // A progress dialog covers the version check; onAfter cancels it.
                        CProgressDialogUtils.showProgressDialog(HomeActivity.this);
                    }

                    @Override
                    public void onAfter() {
                        CProgressDialogUtils.cancelProgressDialog(HomeActivity.this);
                    }

                    @Override
                    public void noNewApp() {
                    }
                });
    }

    /**
     * 直接下载
     *
     * @param updateAppManager
     */
    private void directDownload(UpdateAppManager updateAppManager) {
        updateAppManager.download(new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                HProgressDialogUtils.showHorizontalProgressDialog(HomeActivity.this, "下载进度", false);
            }

            @Override
            public void onProgress(float progress, long totalSize) {
                // The progress fraction is scaled to a whole percentage; for example, 0.456
                // becomes 46.
                HProgressDialogUtils.setProgress(Math.round(progress * 100));
            }

            @Override
            public void setMax(long totalSize) {

            }

            @Override
            public boolean onFinish(File file) {
                HProgressDialogUtils.cancel();
                return true;
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(HomeActivity.this, msg, Toast.LENGTH_SHORT).show();
                HProgressDialogUtils.cancel();
            }
        });
    }

    private void showDiyDialog(UpdateAppBean updateApp, final UpdateAppManager updateAppManager) {
        // The dialog appears only for a newer version; for example, a server version of 12 against
        // an installed 11 shows it, while 11 against 11 shows nothing.
        if (Helper.isNotNull(updateApp) && Integer.valueOf(updateApp.getNewVersion()) > CommonMethod.getVersionCode(this)) {
            // A literal backslash-n sequence in the server's update text is turned into a real
            // line break for the dialog message.
            String msg = updateApp.getUpdateLog().replace("\\n", "\n");
            builder = new AlertDialog.Builder(this);
            builder.setTitle("应用升级")
                    .setMessage(msg)
                    .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateAppManager.download(new DownloadService.DownloadCallback() {
                                @Override
                                public void onStart() {
                                    HProgressDialogUtils.showHorizontalProgressDialog(HomeActivity.this, "下载进度", false);
                                }

                                @Override
                                public void onProgress(float progress, long totalSize) {
                                    HProgressDialogUtils.setProgress(Math.round(progress * 100));
                                }

                                @Override
                                public void setMax(long totalSize) {

                                }

                                @Override
                                public boolean onFinish(File file) {
                                    HProgressDialogUtils.cancel();
                                    return true;
                                }

                                @Override
                                public void onError(String msg) {
                                    Toast.makeText(HomeActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    HProgressDialogUtils.cancel();
                                }
                            });
                            // This refers to the click listener's dialog parameter, not the
                            // activity's dialog field.
                            dialog.dismiss();
                        }
                    });
            // Forced updates get no "not now" button, so the upgrade button is the only button on
            // the dialog.
            if (!updateApp.isConstraint()) {
                builder.setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
            }
            builder.create().show();
        }
    }

    @Override
    public void showResult(String falg, String str) {
    }

    @Override
    public void showNoData() {
    }

    @Override
    public void showError(String colde) {
    }

    /**
     * Lets other code switch to the sort page directly, keeping iv_current and the selected states
     * in step.
     */
    public void ChangeToSort() {
        iv_current.setSelected(false);
        viewpager.setCurrentItem(1);
        iv_sort.setSelected(true);
        iv_current = iv_sort;
    }

    @Override
    public void onClick(View v) {
        changeTab(v.getId());
    }

    private void changeTab(int id) {
        // The previous tab is deselected first. An unknown id reaches the default branch, which
        // leaves every tab unselected.
        iv_current.setSelected(false);
        Bundle bun = new Bundle();
        switch (id) {
            case R.id.iv_main:
                viewpager.setCurrentItem(0);
                iv_main.setSelected(true);
                iv_current = iv_main;
                break;
            case R.id.iv_sort:
                viewpager.setCurrentItem(1);
                iv_sort.setSelected(true);
                iv_current = iv_sort;
                break;
            case R.id.iv_shop:
                // A user who is not logged in gets the login screen, flagged with "shop", but the
                // pager still moves to the shop page underneath.
                if (Helper.isNull(userInfoBean)) {
                    bun.putBoolean("shop", true);
                    NavigationHelper.slideActivity(this, LoginActivity.class, bun, false);
                }
                viewpager.setCurrentItem(2);
                iv_shop.setSelected(true);
                iv_current = iv_shop;
                break;
            case R.id.iv_mine:
                viewpager.setCurrentItem(3);
                iv_mine.setSelected(true);
                iv_current = iv_mine;
                break;
            default:
                break;
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        exitBy2Click();
    }

    private void exitBy2Click() {
        // For example, a first press at time t is more than 2000 ms after exitTime 0, so it shows
        // the tip and records t. A second press before t plus 2000 ms exits.
        if ((System.currentTimeMillis() - exitTime) > TWOSECOND) {
            Toast.makeText(this, getResources().getString(R.string.back_exit_tips), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The analytics library is told about the shutdown before System.exit ends the
                    // process.
                    MobclickAgent.onKillProcess(HomeActivity.this);
                    System.exit(0);
                }
            };
            //延时退出
            handler.postDelayed(runnable, 200);
        }
    }
}
