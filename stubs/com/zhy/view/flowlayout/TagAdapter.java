// Stand-in for zhy FlowLayout's TagAdapter (com.zhy:flowlayout-lib, not served).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Makes one tag view per item and holds the positions to show selected. */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    private final Set<Integer> selected = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) {
            set.add(pos);
        }
        setSelectedList(set);
    }

    /** Replaces the selection; a layout already showing this adapter shows the new one. */
    public void setSelectedList(Set<Integer> set) {
        // A null set throws here in this stub; the library's adapter checks for null and then just
        // clears the selection.
        selected.clear();
        selected.addAll(set);
        if (layout != null) {
            layout.showSelected(selected);
        }
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    Set<Integer> attach(TagFlowLayout layout) {
        this.layout = layout;
        return selected;
    }
}
