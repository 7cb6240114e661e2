/*
 * Tests for the search screen. Pressing the IME search key in et_search_shop starts
 * SearchResultActivity with the term in the "content" extra. Each term is stored as a LitePal
 * SearchHistoryBean, and the history is shown as tags, newest first. Each search builds a fresh
 * SearchActivity and returns the intent it started, so history written by one screen is read by
 * the next. A blank term only shows a toast and stores nothing.
 */
package com.braritra.jxj.home.ui;

import static com.braritra.jxj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.SearchHistoryBean;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.widget.tag.TagCloudLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mallserver.MallServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching by keyword, with the history LitePal keeps. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** Types the term into a new search screen and presses the IME search key. */
    private static Intent search(String term) throws InterruptedException {
        // Keeps the times of successive searches apart, which the newest-first ordering by time
        // depends on.
        Thread.sleep(5);
        SearchActivity page = Robolectric.setupActivity(SearchActivity.class);
        EditText box = (EditText) page.findViewById(R.id.et_search_shop);
        box.setText(term);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Returns null when the screen started nothing, as for a blank term.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void emptySearchOnlyAsksForAWord() throws Exception {
        // Two spaces count as empty, so the input is checked after trimming.
        assertNull(search("  "));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // No history row was written for the rejected term.
        assertEquals(0, DataSupport.where("name = ?", "  ").find(SearchHistoryBean.class).size());
    }

    @Test
    public void aTappedSuggestionIsSearched() throws Exception {
        SearchActivity page = Robolectric.setupActivity(SearchActivity.class);
        RecyclerView suggestions = (RecyclerView) page.findViewById(R.id.rv_reminder);
        RecyclerView.Adapter adapter = suggestions.getAdapter();
        // A holder is created and bound at position 1 directly, so the suggestion's text, 瓷砖地板, is
        // tested without laying out the list.
        RecyclerView.ViewHolder row = adapter.createViewHolder(suggestions, 0);
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        Intent results = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("瓷砖地板", results.getStringExtra("content"));
    }

    @Test
    public void searchesAreKeptNewestFirstAndOpenTheirResults() throws Exception {
        // The server and area id are needed later by the result screen built from the first
        // search's intent.
        MallServer.start();
        CommonMethod.setAreaId("1");
        Intent results = search("沙发");
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("沙发", results.getStringExtra("content"));
        search("床");
        // Searching 沙发 again puts it before 床 and keeps only one tag for it, as the next assertion
        // shows.
        search("沙发");

        SearchActivity page = Robolectric.setupActivity(SearchActivity.class);
        TagCloudLayout tags = (TagCloudLayout) page.findViewById(R.id.tag_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            names.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("沙发", "床"), names);
        // Tag 1 is 床, the older search; tapping it searches that term again.
        tags.getChildAt(1).performClick();
        assertEquals("床", shadowOf(page).getNextStartedActivity().getStringExtra("content"));
        // Deleting clears every stored search and hides the tag layout.
        page.findViewById(R.id.iv_delete_box).performClick();
        assertEquals(View.GONE, tags.getVisibility());
        assertTrue(DataSupport.order("time desc").limit(20).find(SearchHistoryBean.class).isEmpty());

        // Uses the intent returned by the very first search, so the result screen opens with "沙发"
        // in its box.
        SearchResultActivity shown = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        final RecyclerView shop = (RecyclerView) shown.findViewById(R.id.rv_shop);
        waitFor(() -> shop.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("北欧布艺三人沙发", "真皮单人沙发"), SearchResultFragmentTest.names(shop));
        assertEquals("沙发", ((TextView) shown.findViewById(R.id.et_search)).getText().toString());
    }
}
