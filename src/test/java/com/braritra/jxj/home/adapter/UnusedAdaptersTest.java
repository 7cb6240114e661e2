/*
 * Drives five home adapters directly in a Robolectric activity and checks what each promises its
 * callers. These are the progress line colours and widths, the single tick in the brand and
 * feedback lists, which quick entries open SearchResultActivity, and that a reused category row
 * opens the search for its current children. Most tests mount the adapter in a RecyclerView from
 * list() and reach rows through TestSupport.row. The progress and category tests create and bind
 * view holders by hand instead.
 */
package com.braritra.jxj.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.braritra.jxj.R;
import com.braritra.jxj.TestSupport;
import com.braritra.jxj.bean.Node;
import com.braritra.jxj.bean.ProductBrandBean;
import com.braritra.jxj.bean.ProductSortBean;
import com.braritra.jxj.home.ui.SearchResultActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home adapters that no screen uses yet: the rule each offers its callers. */
@RunWith(RobolectricTestRunner.class)
public class UnusedAdaptersTest {

    /**
     * Rebuilt by setUp before each test, so every view and started intent belongs to a fresh
     * activity.
     */
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A vertical list showing the adapter, with no change animations. */
    RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // With no animator, a change made by setCheck shows in the rows at once rather than after
        // a change animation.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        return list;
    }

    /** The radio button that is the only child of a row. */
    static CompoundButton button(RecyclerView list, int position) {
        // The cast holds only for rows that are a ViewGroup with the CompoundButton at index 0.
        return (CompoundButton) ((ViewGroup) TestSupport.row(list, position)).getChildAt(0);
    }

    static int color(View view) {
        // Works only while the background is a plain ColorDrawable; any other drawable fails the
        // cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void progressLinesJoinOnlyCompletedNodesAndTheEndsAreOpen() {
        List<Node> nodes = new ArrayList<>();
        // Statuses 1, 1, 0, 0: two completed nodes followed by two pending ones.
        for (int status : new int[]{1, 1, 0, 0}) {
            Node node = new Node();
            node.nodeStatus = status;
            nodes.add(node);
        }
        HorizontalProgressListAdapter adapter = new HorizontalProgressListAdapter(activity, nodes);
        FrameLayout parent = new FrameLayout(activity);
        List<HorizontalProgressListAdapter.OrderProgressViewHolder> rows = new ArrayList<>();
        // Each node gets its own holder, created for its view type and bound once, so all four
        // rows can be inspected together.
        for (int i = 0; i < nodes.size(); i++) {
            rows.add(adapter.onCreateViewHolder(parent, adapter.getItemViewType(i)));
            adapter.onBindViewHolder(rows.get(i), i);
        }
        int main = ContextCompat.getColor(activity, R.color.main_color);
        int grey = ContextCompat.getColor(activity, R.color.progress_node_line);
        // Nodes 0 and 1 are both completed, so the line between them takes the main colour. Node 2
        // is pending, so the join from 1 to 2 is grey on both sides.
        assertEquals(main, color(rows.get(0).rightLine));
        assertEquals(grey, color(rows.get(1).rightLine));
        assertEquals(grey, color(rows.get(2).leftLine));
        // The first node has no left line and the last has no right line; INVISIBLE hides them but
        // keeps their space.
        assertEquals(View.INVISIBLE, rows.get(0).leftLine.getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).leftLine.getVisibility());
        assertEquals(View.INVISIBLE, rows.get(3).rightLine.getVisibility());

        // four nodes take the wide node layout, five the narrow one
        nodes.add(new Node());
        // After a fifth node is added, a newly created holder gets the narrower width; rows.get(0)
        // was made while there were four.
        int five = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView.getLayoutParams().width;
        assertTrue(rows.get(0).itemView.getLayoutParams().width > five);
    }

    @Test
    public void aBrandTapReportsItsUidAndOnlySetCheckMovesTheTick() {
        ProductBrandBean[] brands = new Gson().fromJson("[{uid:7,name:'森雅'},{uid:9,name:'石纪'}]", ProductBrandBean[].class);
        ProductBrandListAdapter adapter = new ProductBrandListAdapter(activity, Arrays.asList(brands));
        RecyclerView list = list(adapter);
        // Slot 0 takes the tapped position and slot 1 the uid; -1 means no tap yet.
        int[] tapped = {-1, -1};
        adapter.setOnItemClickListener((view, position, id) -> {
            tapped[0] = position;
            tapped[1] = id;
        });
        // No brand starts checked.
        assertFalse(button(list, 0).isChecked() || button(list, 1).isChecked());

        adapter.setCheck(0);
        // Tapping row 1 reports position 1 and uid 9 but leaves the tick on row 0, where
        // setCheck(0) put it.
        button(list, 1).performClick();
        assertEquals(1, tapped[0]);
        assertEquals(9, tapped[1]);
        assertTrue(button(list, 0).isChecked());
        // Only setCheck moves the tick: passing the reported position clears row 0 and checks row
        // 1.
        adapter.setCheck(tapped[0]);
        assertFalse(button(list, 0).isChecked());
        assertTrue(button(list, 1).isChecked());
    }

    @Test
    public void theFirstFeedbackTypeStartsCheckedAndSetCheckMovesIt() {
        FeedBackTypeAdapter adapter = new FeedBackTypeAdapter(activity, Arrays.asList("功能异常", "体验问题", "其他"));
        RecyclerView list = list(adapter);
        // This adapter leaves moving the tick to the listener, so the listener calls setCheck
        // itself.
        adapter.setOnItemClickListener((view, position) -> adapter.setCheck(position));
        assertTrue(button(list, 0).isChecked());

        // Clicking the third type leaves exactly one tick, on position 2.
        button(list, 2).performClick();
        assertFalse(button(list, 0).isChecked());
        assertFalse(button(list, 1).isChecked());
        assertTrue(button(list, 2).isChecked());
    }

    @Test
    public void onlyTheLastQuickEntryGoesToTheListenerTheOthersOpenTheSearch() {
        int icon = R.mipmap.iv_default_shop;
        QuickEnterAdapter adapter = new QuickEnterAdapter(activity, new String[]{"地板", "瓷砖", "全部"}, new int[]{icon, icon, icon});
        RecyclerView list = list(adapter);
        // -1 means the listener was never called.
        int[] tapped = {-1};
        adapter.setOnItemClickListener((view, position) -> tapped[0] = position);

        TestSupport.row(list, 1).findViewById(R.id.ll_content).performClick();
        // getNextStartedActivity removes the intent it returns, so the later null check sees only
        // what the last tap started.
        assertEquals(SearchResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, tapped[0]);

        // The last entry, at index 2, goes to the listener instead of starting a search.
        TestSupport.row(list, 2).findViewById(R.id.ll_content).performClick();
        assertEquals(2, tapped[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aChildCategoryTapOpensTheSearchForThatChild() {
        ProductSortBean[] sorts = new Gson().fromJson("[{uid:1,name:'建材',sonList:[{uid:11,name:'地板'},{uid:12,name:'瓷砖'}]},"
                + "{uid:2,name:'家具',sonList:[{uid:21,name:'沙发'},{uid:22,name:'床'}]}]", ProductSortBean[].class);
        SortCenterAdapter adapter = new SortCenterAdapter(activity, Arrays.asList(sorts));
        // Created once with view type 0 and bound first to position 0.
        SortCenterAdapter.SortCenterHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);   // the same row reused for 家具

        GridView grid = holder.itemView.findViewById(R.id.gv_sort);
        // After the second bind, grid cell 1 must be 床 (uid 22), not 瓷砖 (uid 12) left over from
        // the first bind.
        grid.performItemClick(null, 1, 1);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        // classid carries the child's uid; the 0 here is only the fallback for a missing extra.
        assertEquals(22, search.getIntExtra("classid", 0));
    }
}
