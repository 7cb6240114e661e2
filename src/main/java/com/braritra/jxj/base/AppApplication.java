package com.braritra.jxj.base;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * 应用的Application
 */
public class AppApplication extends BaseApplication {

    public static AppApplication getInstance() {
        return (AppApplication) BaseApplication.getInstance();
    }
}
