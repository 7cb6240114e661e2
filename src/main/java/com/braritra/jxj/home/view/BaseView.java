/*
 * Callbacks a view implements to show errors, results, or empty state.
 */
package com.braritra.jxj.home.view;

public interface BaseView {
    void showError(String msg);

    void showResult(String results, String msg);

    void showNoData();
}
