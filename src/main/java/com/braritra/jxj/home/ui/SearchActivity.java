/*
 * Search entry screen. It shows up to 20 saved search terms from the SearchHistoryBean table as
 * tags, newest first, and a fixed list of five suggestion strings. Pressing the keyboard search
 * action records the term, refreshing the time of a matching row or inserting a new one, then
 * opens SearchResultActivity with the text under "content". Tapping a history tag opens the same
 * screen with that tag's name. Typing hides the history block and shows a clear icon; emptying the
 * field reverses this.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.SearchHistoryBean;
import com.braritra.jxj.home.adapter.AutoCompleteTextAdapter;
import com.braritra.jxj.widget.tag.TagBaseAdapter;
import com.braritra.jxj.widget.tag.TagCloudLayout;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 搜索界面
 */
public class SearchActivity extends AppActivity implements View.OnClickListener {


    private RelativeLayout rl_history, rl_reminder;
    private EditText et_search;
    private TextView tv_cancel;
    private ImageView iv_search_delete;
    private ImageView iv_delete_box;
    private RecyclerView rv_reminder;
    private List<String> titleList;
    private TagCloudLayout tag_layout;
    private TagBaseAdapter mAdapter;
    private List<SearchHistoryBean> mList;
    /**
     * One bundle is reused for every navigation from this screen; each launch overwrites its
     * "content" key before use.
     */
    private Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initializationData();
    }

    @Override
    protected void initViews() {
        tv_cancel = (TextView) findView(R.id.tv_cancel);
        et_search = (EditText) findView(R.id.et_search_shop);
        iv_search_delete = (ImageView) findView(R.id.iv_delete_text);
        iv_delete_box = (ImageView) findView(R.id.iv_delete_box);
        rl_history = (RelativeLayout) findView(R.id.rl_search_history);
        rl_reminder = (RelativeLayout) findView(R.id.rl_reminder);
        rv_reminder = (RecyclerView) findView(R.id.rv_reminder);
        tag_layout = (TagCloudLayout) findView(R.id.tag_layout);
        // Starting state: history tags and their block are shown, and the suggestion list is
        // hidden.
        tag_layout.setVisibility(View.VISIBLE);
        rl_history.setVisibility(View.VISIBLE);
        rl_reminder.setVisibility(View.GONE);

        // On gaining focus the window's soft input mode is set to always visible, so the keyboard
        // is requested; losing focus changes nothing.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                }

            }
        });


        // Newest first by stored time, capped at 20 rows. With 25 saved terms, only the 20 most
        // recently used appear. mList is the same list object the adapter shows.
        mList = DataSupport.order("time desc").limit(20).find(SearchHistoryBean.class);
        mAdapter = new TagBaseAdapter(this, mList);
        tag_layout.setAdapter(mAdapter);
        tag_layout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // position indexes mList, the list given to the adapter, so the tapped tag's name
                // is the search content.
                bundle.putString("content", mList.get(position).getName());
                NavigationHelper.slideActivity(SearchActivity.this, SearchResultActivity.class, bundle, true);
            }
        });


        // Fixed suggestion strings shown in rv_reminder; they do not depend on the typed text.
        titleList = new ArrayList<>();
        titleList.add("瓷砖墙壁");
        titleList.add("瓷砖地板");
        titleList.add("瓷砖彩绘");
        titleList.add("瓷砖中空");
        titleList.add("瓷砖陶制");

        AutoCompleteTextAdapter autoCompleteAdapter = new AutoCompleteTextAdapter(this, titleList);
        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        rv_reminder.setLayoutManager(mgr);
        rv_reminder.setAdapter(autoCompleteAdapter);

        initEvents();
    }

    private void initEvents() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for the search action, even when the input is rejected. Any other
                // action returns false so the default editor handling still runs.
                boolean result = true;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Text that is empty or only whitespace is refused with a toast and nothing is
                    // stored.
                    if (Helper.isNotEmpty(et_search.getText().toString().trim())) {
                        // Looks up by the trimmed text. A match only gets its time refreshed,
                        // through update with its base id, so it sorts first the next time history
                        // is loaded and no duplicate row is added.
                        SearchHistoryBean dhb = DataSupport.where("name = ?", et_search.getText().toString().trim()).findFirst(SearchHistoryBean.class);
                        if (Helper.isNotEmpty(dhb)) {
                            long id = dhb.getBaseid();
                            dhb.setTime(System.currentTimeMillis());
                            dhb.update(id);
                        } else {
                            SearchHistoryBean mCurrentHistory = new SearchHistoryBean();
                            // New rows store the text as typed, without trimming, and the same
                            // untrimmed text is passed as "content" below.
                            mCurrentHistory.setName(et_search.getText().toString());
                            mCurrentHistory.setTime(System.currentTimeMillis());
                            mCurrentHistory.save();
                        }
                        bundle.putString("content", et_search.getText().toString());
                        NavigationHelper.slideActivity(SearchActivity.this, SearchResultActivity.class, bundle, true);
                    } else {
                        ToastHelper.showToast("请输入搜索内容");
                    }
                } else {
                    result = false;
                }

                return result;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any exception while switching visibility is swallowed, so a failure here never
                // reaches the text field.
                try {
                    if (s.length() > 0) {
                        iv_search_delete.setVisibility(View.VISIBLE);
                        rl_history.setVisibility(View.GONE);

                    } else {
                        iv_search_delete.setVisibility(View.GONE);
                        rl_history.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        });
        // All three views share the switch in onClick below.
        iv_search_delete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        iv_delete_box.setOnClickListener(this);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, RESULT_CANCELED, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                NavigationHelper.finish(this, RESULT_CANCELED, null);
                break;
            // Clearing the text fires afterTextChanged with length 0, which shows the history
            // block again and hides the clear icon.
            case R.id.iv_delete_text:
                et_search.setText("");
                break;
            // Deletes every saved history row and hides the tag layout. mList and the adapter are
            // not reloaded, so the tags only reappear with fresh data when initViews runs again.
            case R.id.iv_delete_box:
                DataSupport.deleteAll(SearchHistoryBean.class);
                tag_layout.setVisibility(View.GONE);
                break;
        }


    }
}
