package com.braritra.jxj.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The adapter for the wheel view.
 */
public interface WheelViewAdapter {

    /**
     * Gets count of the items.
     *
     * @return the count of the items
     */
    int getItemsCount();

    /**
     * Gets the view for items.
     *
     * @param index      the item index
     * @param cachedView the old view for reusing if possible
     * @param parent     the parent that the view created for
     * @return the item view
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Gets the view for empty items.
     *
     * @param cachedView the old view for reusing if possible
     * @param parent     the parent that the view created for
     * @return the empty item view
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * Registers the observer for the adapter
     *
     * @param observer the data observer to be notified
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregisters the observer for the adapter
     *
     * @param observer the data observer to be unregistered
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
