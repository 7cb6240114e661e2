/*
 * Lists score details in a vertical RecyclerView whose adapter is built from the context alone, so
 * no data is handed over from this activity. The back arrow and the back key both close it with
 * result code 0 and no data.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.home.adapter.MyScoreDetailsAdapter;

public class MyScoreDetailsActivity extends AppActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_score)
    RecyclerView rvScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscore_details);
        ButterKnife.bind(this);
        initializationData();

    }

    @Override
    protected void initViews() {
        tvTitle.setText("明细");
        // The layout manager is set before the adapter so the list can be measured and shown in a
        // single column.
        rvScore.setLayoutManager(new LinearLayoutManager(this));
        MyScoreDetailsAdapter adapter = new MyScoreDetailsAdapter(MyScoreDetailsActivity.this);
        rvScore.setAdapter(adapter);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        NavigationHelper.finish(this, 0, null);
    }
}
