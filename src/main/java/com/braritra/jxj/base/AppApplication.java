/*
 * Application subclass that, on start, sets up the LitePal database, creates the shared location
 * service, and registers for push and counts the launch. getInstance exposes it app-wide.
 */
package com.braritra.jxj.base;

import com.braritra.jxj.common.UmengPushHelp;
import com.braritra.jxj.service.LocationService;
import com.jalnoren.android.fw.base.BaseApplication;

import org.litepal.LitePal;

/**
 * 应用的Application
 */
public class AppApplication extends BaseApplication {

    /** 百度定位的封装，页面通过 AppApplication.getInstance().locationService 使用 */
    public LocationService locationService;

    /**
     * The cast works only when the running Application is this class; otherwise it throws
     * ClassCastException.
     */
    public static AppApplication getInstance() {
        return (AppApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialized right after super, so LitePal models such as SearchHistoryBean can be used
        // anywhere later.
        LitePal.initialize(this);
        // Built with the application context, not an Activity.
        locationService = new LocationService(getApplicationContext());
        //注册友盟推送并统计应用启动
        UmengPushHelp.register(this);
        UmengPushHelp.onAppStart();
    }
}
