// Stand-in for OkGo 2.x's com.lzy.okgo.model.HttpHeaders (not served): headers for one request.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/** Header names and values, sent in the order they were put. */
public class HttpHeaders {

    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        headers.put(key, value);
    }

    public LinkedHashMap<String, String> getHeaders() {
        return headers;
    }
}
