/*
 * Points screen: it shows a fixed score and a "明细" button that opens MyScoreDetailsActivity. The
 * back arrow and the back key both finish the activity with result code 0 and no data.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;

public class MyScoreAcivity extends AppActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_myscore)
    TextView tvMyscore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscore);
        ButterKnife.bind(this);
        initializationData();

    }


    @Override
    protected void initViews() {
        tvTitle.setText("积分");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("明细");
        // The score is a literal in the layout setup, not a value loaded from elsewhere, so it
        // reads 1110 for every user.
        tvMyscore.setText("1110");
    }


    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    /**
     * Both bound views share this handler, and the view id picks the action.
     */
    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.tv_right:
                // The details screen is opened without extras, so it receives no score data from
                // here.
                NavigationHelper.slideActivity(this, MyScoreDetailsActivity.class, null, false);
                break;
        }
    }
}
