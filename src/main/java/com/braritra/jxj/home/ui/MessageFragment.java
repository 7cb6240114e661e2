/*
 * Lists message categories. It inflates its layout in onCreate, wires one row, and opens
 * DetailedMessageActivity when that row is tapped. The global error and no-data click hooks are
 * left empty, so those states do nothing when tapped.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.widget.BadgeView;

public class MessageFragment extends AppFragment implements android.view.View.OnClickListener {
    private TextView tv_message_deal;

    private BadgeView bv_message_deal;

    private RelativeLayout rl_message_deal;

    private UserInfoBean userInfoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_message);
        initializationData();
    }

    @Override
    protected void initViews() {
        rl_message_deal = findView(R.id.rl_message_deal);
        tv_message_deal = findView(R.id.tv_message_deal);

        bv_message_deal = findView(R.id.bv_message_deal);

        // The badge is always set to the fixed text "99"; no count is read from any data here.
        bv_message_deal.setText("99");

        rl_message_deal.setOnClickListener(this);
    }

    /**
     * 全局错误事件点击
     */
    @Override
    public void onGlobalErrorClick() {

    }

    /**
     * 全局无数据事件点击
     */
    @Override
    public void onGlobalNoDataClick() {

    }

    /**
     * 全局点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_message_deal:
                // Opens the detail screen with no bundle, so the same detail screen opens no
                // matter what the badge shows.
                NavigationHelper.slideActivity(getActivity(), DetailedMessageActivity.
                        class, null, false);
                break;
        }
    }
}
