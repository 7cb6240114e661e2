// Stand-in for OkGo 2.x's com.lzy.okgo.request.BaseRequest (not served).
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** A fluent request: url, tag, headers and params, sent by execute. */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private Object tag;

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * The key a cached reply would be kept under. No cache mode is set (the default is no cache),
     * so the key is not used and onCacheSuccess never runs.
     */
    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers.putAll(headers.getHeaders());
        return (R) this;
    }

    /** A param whose value is null is left out: a form has no null value. */
    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                this.params.put(param.getKey(), param.getValue());
            }
        }
        return (R) this;
    }

    /** The OkHttp request for this url, params and body (headers and tag are added by execute). */
    abstract Request.Builder build();

    /** Sends the request; the callback hears the result on the main thread. */
    public <T> void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request.Builder builder;
        try {
            builder = build();
        } catch (final RuntimeException e) {
            main.post(() -> callback.onError(null, null, e));
            return;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        builder.tag(tag);
        OkGo.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    final Exception e = new IllegalStateException("HTTP " + response.code());
                    main.post(() -> callback.onError(call, response, e));
                    return;
                }
                try {
                    final T result = callback.convertSuccess(response);
                    main.post(() -> callback.onSuccess(result, call, response));
                } catch (final Exception e) {
                    main.post(() -> callback.onError(call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
