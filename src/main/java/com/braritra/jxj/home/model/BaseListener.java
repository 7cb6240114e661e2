/*
 * Callback receiving response text with its URL, or only the URL on error.
 */
package com.braritra.jxj.home.model;

public interface BaseListener {
    void showResult(String url, String result);

    void showError(String url);
}
