/*
 * Search results screen. The extras of the launching intent, normally carrying the query under
 * "content", are passed unchanged as arguments to a SearchResultFragment, and the search box shows
 * the same text. Tapping the box reopens SearchActivity, and back or the back icon finishes with
 * RESULT_CANCELED.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.widget.DrawableCenterEditView;

/**
 * 搜索结果界面
 */
public class SearchResultActivity extends AppActivity implements View.OnClickListener {

    private ImageView iv_back;
    private DrawableCenterEditView et_search;
    private String content;
    SearchResultFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);
        initializationData();
        // The fragment reads its query from these arguments; when the intent has no extras it
        // receives null.
        Bundle bundle = getIntent().getExtras();
        fragment = new SearchResultFragment();
        fragment.setArguments(bundle);
        loadFragment(fragment);

    }
    @Override
    protected void getParams_2() {
        super.getParams_2();

        // content stays null when there are no extras; initViews puts it into et_search.
        if (Helper.isNotNull(getIntent().getExtras())) {
            content = getIntent().getExtras().getString("content");
        }
    }

    @Override
    protected void initViews() {
        iv_back=(ImageView)findView(R.id.iv_back);
        et_search=(DrawableCenterEditView)findView(R.id.et_search);
        et_search.setText(content);

        iv_back.setOnClickListener(this);
        et_search.setOnClickListener(this);

    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, RESULT_CANCELED, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                NavigationHelper.finish(this, RESULT_CANCELED, null);
                break;
            // Opens SearchActivity without a bundle, so the new search starts empty.
            case R.id.et_search:
                NavigationHelper.slideActivity(this, SearchActivity.class, null, true);
                break;

        }

    }
}
