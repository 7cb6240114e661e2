// Stand-in for zhy FlowLayout's TagFlowLayout (com.zhy:flowlayout-lib, not served).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of the adapter's tag views. A tap on an enabled tag selects it or, if selected,
 * clears it, and reports the selected positions. The layout attribute max_select (from the
 * layout's own declared attrs) caps the selection: with 1 a tap moves the selection, with more a
 * tap past the cap is ignored; without it there is no cap. A selected tag view is setSelected.
 */
public class TagFlowLayout extends FlowLayout {

    private final int maxSelect;
    private final Set<Integer> selected = new HashSet<>();
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int max = -1;
        // This stub finds max_select by attribute name alone, in any namespace, and reads only a
        // literal value; the library reads it through its styleable attributes, so a value set in
        // a style also counts there.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("max_select".equals(attrs.getAttributeName(i))) {
                max = attrs.getAttributeIntValue(i, -1);
            }
        }
        maxSelect = max;
    }

    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            @SuppressWarnings("unchecked")
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(v -> onTagClick(position));
            addView(tag);
        }
        showSelected(adapter.attach(this));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    void showSelected(Set<Integer> positions) {
        selected.clear();
        for (int i = 0; i < getChildCount(); i++) {
            boolean on = positions.contains(i);
            getChildAt(i).setSelected(on);
            if (on) {
                selected.add(i);
            }
        }
    }

    private void onTagClick(int position) {
        if (selected.remove(position)) {
            getChildAt(position).setSelected(false);
        } else if (maxSelect == 1 && selected.size() == 1) {
            int previous = selected.iterator().next();
            getChildAt(previous).setSelected(false);
            selected.clear();
            select(position);
        } else if (maxSelect > 0 && selected.size() >= maxSelect) {
            return;
        } else {
            select(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }

    private void select(int position) {
        selected.add(position);
        getChildAt(position).setSelected(true);
    }

    public interface OnSelectListener {

        void onSelected(Set<Integer> selectPosSet);
    }
}
