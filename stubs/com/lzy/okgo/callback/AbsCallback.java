// Stand-in for OkGo 2.x's com.lzy.okgo.callback.AbsCallback (not served).
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of one request. convertSuccess runs on OkHttp's worker thread; onSuccess and onError are
 * then delivered on the main thread.
 */
public abstract class AbsCallback<T> {

    /** Turns a successful (2xx) response into the result; an exception here goes to onError. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** Called with a cached result. Requests here use no cache, so it is not called. */
    public void onCacheSuccess(T t, Call call) {
    }

    /** response is null when no response came back (connection failure). */
    public void onError(Call call, Response response, Exception e) {
    }
}
