/*
 * Base for screens that show activity_common's title bar over one fragment supplied by the
 * subclass. In onCreate the layout is set before initializationData so the views exist. The
 * fragment receives the intent's extras before loadFragment, so it can read them when it is
 * created. Both the back icon and the back key finish the activity with result 0 and no data.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;

/**
 * activity_common 的标题栏加一个fragment：标题和fragment由子类给出，intent的参数原样交给fragment，返回键和返回图标关闭本页
 */
abstract class FragmentHostActivity extends AppActivity {

    protected abstract String title();

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initializationData();
        Fragment fragment = createFragment();
        // getExtras returns null when the intent carried no extras; the fragment then gets no
        // arguments.
        fragment.setArguments(getIntent().getExtras());
        loadFragment(fragment);
    }

    @Override
    protected void initViews() {
        ((TextView) findView(R.id.tv_title)).setText(title());
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.finish(FragmentHostActivity.this, 0, null);
            }
        });
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }
}
