/*
 * Generic callback through which a view hands one value of type T to its listener.
 */
package com.braritra.jxj.home.adapter;

public interface ViewEventListener<T> {

    void onViewEvent(T t);
}
