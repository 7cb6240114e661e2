/*
 * Hosts DetailedMessageFragment under a title bar reading "交易消息". It closes through
 * NavigationHelper.finish with code 0 and no data, whether the back arrow or the back key is used.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;

/**
 * 交易消息
 */
public class DetailedMessageActivity extends AppActivity {
    private TextView tv_title;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        initializationData();
        loadFragment(DetailedMessageFragment.newInstance());
    }

    @Override
    protected void initViews() {
        iv_back = (ImageView) findView(R.id.iv_back);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_title.setText("交易消息");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.finish(DetailedMessageActivity.this, 0, null);
            }
        });
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // Same exit as the back arrow, so both paths return code 0 with no data.
        NavigationHelper.finish(this, 0, null);
    }
}
