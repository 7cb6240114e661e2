/*
 * Base for the app's screens: swaps a Fragment into the shared content container, and routes both
 * the global error tap and the no-data tap to the inherited reload().
 */
package com.braritra.jxj.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.braritra.jxj.R;
import com.jalnoren.android.fw.base.BaseActionBarActivity;

/**
 * 应用页面的基类
 */
public abstract class AppActivity extends BaseActionBarActivity {

    /**
     * 把Fragment装入activity_common布局的内容区
     */
    public void loadFragment(Fragment fragment) {
        // replace removes any fragment already in fl_content. commit only schedules the change, so
        // the new fragment is not attached yet when this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    @Override
    public void onGlobalNoDataClick() {
        reload();
    }

    @Override
    protected void setResultForSwipeBack(Activity activity) {
    }
}
