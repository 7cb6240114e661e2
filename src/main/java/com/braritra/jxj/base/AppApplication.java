package com.braritra.jxj.base;

import com.jalnoren.android.fw.base.BaseApplication;

import org.litepal.LitePal;

/**
 * 应用的Application
 */
public class AppApplication extends BaseApplication {

    public static AppApplication getInstance() {
        return (AppApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }
}
