// Stand-in for OkGo 2.x (com.lzy.net:okgo, not served): only what the app calls, over OkHttp 3.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/** Entry point: builds requests that run on one shared OkHttp client. */
public class OkGo {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }
}
