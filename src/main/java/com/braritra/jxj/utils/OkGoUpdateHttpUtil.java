/*
 * Adapts the update library's HttpManager to OkGo. GET and POST requests report their body text or
 * error message through the library's Callback. Downloads save a file and relay progress, the
 * finished file and errors to its FileCallback.
 */
package com.braritra.jxj.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 版本更新的网络请求，用 OkGo 实现 update_app 的 HttpManager
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    /**
     * 异步get
     *
     * @param url      get请求地址
     * @param params   get参数
     * @param callBack 回调
     */
    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        // OkGo attaches the parameters; relay hands the response body string to callBack.
        OkGo.get(url)
                .params(params)
                .execute(relay(callBack));
    }

    /**
     * 异步post
     *
     * @param url      post请求地址
     * @param params   post请求参数
     * @param callBack 回调
     */
    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        // Same as asyncGet but sent as a POST; OkGo decides how the map is encoded.
        OkGo.post(url)
                .params(params)
                .execute(relay(callBack));
    }

    /** 把请求的文本结果或错误信息交给更新库的回调 */
    private static StringCallback relay(final Callback callBack) {
        return new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The response body is passed on unchanged as a String.
                callBack.onResponse(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only the exception's message is passed on, which is null if the exception
                // carries none.
                callBack.onError(e.getMessage());
            }
        };
    }

    /**
     * 下载
     *
     * @param url      下载地址
     * @param path     文件保存路径
     * @param fileName 文件名称
     * @param callback 回调
     */
    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        // onBefore runs synchronously, before the request is queued.
        callback.onBefore();
        // OkGo's FileCallback saves to the given directory and file name. It is fully qualified
        // because the simple name FileCallback here refers to the update library's type.
        OkGo.get(url).execute(new com.lzy.okgo.callback.FileCallback(path, fileName) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                callback.onResponse(file);
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // The library's progress value and the total size are passed through; the current
                // size and speed are dropped.
                callback.onProgress(progress, totalSize);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                callback.onError(e.getMessage());
            }
        });
    }
}
