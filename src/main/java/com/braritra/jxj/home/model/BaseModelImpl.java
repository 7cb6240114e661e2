/*
 * Implements BaseModel on OkGo. Each overload builds a GET or POST for the URL, tags it with the
 * constructor's context and sets the cache key. It then adds headers, form params, a JSON body or
 * a file as its parameters ask, and runs it with a StringCallback. Fresh and cached answers both
 * reach showResult with the request URL, and errors reach showError with only that URL, so callers
 * tell requests apart by URL. No method returns anything; results arrive only through the
 * listener.
 */
package com.braritra.jxj.home.model;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class BaseModelImpl implements BaseModel {
    /**
     * Used only as the OkGo tag of each request, so all requests from one instance share this tag
     * and can be grouped or cancelled through it.
     */
    private Context context;

    /**
     * The context is kept for this object's lifetime because every request tags itself with it.
     */
    public BaseModelImpl(Context context) {
        this.context = context;
    }

    /**
     * 不带请求头的post请求
     *
     * @param url
     * @param cacheKey
     * @param params
     * @param baseListener
     */
    @Override
    public void doPost(final String url, String cacheKey, Map<String, String> params, final BaseListener baseListener) {
        // Sends params as form fields. cacheKey names the stored copy of the answer; when a cache
        // mode hands back stored data, onCacheSuccess passes it on like a network answer.
        OkGo.post(url)
                .tag(context)
                .cacheKey(cacheKey)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        // Cached and fresh answers are not told apart, so under a cache mode that
                        // yields both, showResult runs twice for the same URL.
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The Response and Exception are dropped here and in every overload, so
                        // the listener learns which URL failed but not why.
                        baseListener.showError(url);
                    }
                });

    }

    /**
     * Post一个json格式
     *
     * @param url
     * @param cacheKey
     * @param s
     * @param baseListener
     */
    @Override
    public void doPost(final String url, String cacheKey, String s, final BaseListener baseListener) {
        // Sends the string s as a JSON body instead of form fields. Inside the callback below,
        // onSuccess's own parameter s shadows it and holds the response text.
        OkGo.post(url)
                .tag(context)
                .cacheKey(cacheKey)
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The reply goes back with the request URL so one listener can serve
                        // several calls.
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        baseListener.showError(url);
                    }
                });

    }

    /**
     * 单文件上传 带参数
     *
     * @param url
     * @param cacheKey
     * @param params
     * @param key
     * @param file
     * @param baseListener
     */
    @Override
    public void doPost(final String url, String cacheKey, Map<String, String> params, String key, File file, final BaseListener baseListener) {
        // Form fields come first, then the file under the given key, which makes OkGo send one
        // multipart body carrying both.
        OkGo.post(url)
                .tag(context)
                .cacheKey(cacheKey)
                .params(params)
                .params(key, file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        baseListener.showError(url);
                    }
                });


    }

    /**
     * 不带头部文件的get请求
     *
     * @param url
     * @param cacheKey
     * @param baseListener
     */
    @Override
    public void doGet(final String url, String cacheKey, final BaseListener baseListener) {
        // GET with no body; only the URL, tag and cache key are set.
        OkGo.get(url)
                .tag(context)
                .cacheKey(cacheKey)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        baseListener.showError(url);
                    }
                });

    }

    /**
     * 带头部的post请求
     *
     * @param url
     * @param cacheKey
     * @param headers
     * @param params
     * @param baseListener
     */
    @Override
    public void doPost(final String url, String cacheKey, HttpHeaders headers, Map<String, String> params, final BaseListener baseListener) {
        // Same as the plain form post, but the given headers are added before the params.
        OkGo.post(url)
                .tag(context)
                .cacheKey(cacheKey)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        baseListener.showError(url);
                    }
                });

    }

    /**
     * 带json头部的post请求
     *
     * @param url
     * @param cacheKey
     * @param headers
     * @param s
     * @param baseListener
     */
    @Override
    public void doPost(final String url, String cacheKey, HttpHeaders headers, String s, final BaseListener baseListener) {
        // Headers plus a JSON body; as in the JSON overload, the callback's s is the reply, not
        // the body sent.
        OkGo.post(url)
                .tag(context)
                .cacheKey(cacheKey)
                .headers(headers)
                .upJson(s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        baseListener.showError(url);
                    }
                });

    }

    /**
     * 带请求头和参数的单文件上传post请求
     *
     * @param url
     * @param cacheKey
     * @param header
     * @param params
     * @param key
     * @param file
     * @param baseListener
     */
    @Override
    public void doPost(final String url, String cacheKey, HttpHeaders header, Map<String, String> params, String key, File file, final BaseListener baseListener) {
        // Combines headers, form fields and one file part under key into a single multipart POST.
        OkGo.post(url)
                .tag(context)
                .cacheKey(cacheKey)
                .headers(header)
                .params(params)
                .params(key, file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        baseListener.showError(url);
                    }
                });

    }

    /**
     * 带头部的get请求
     *
     * @param url
     * @param cacheKey
     * @param headers
     * @param baseListener
     */

    @Override
    public void doGet(final String url, String cacheKey, HttpHeaders headers, final BaseListener baseListener) {
        // GET carrying the given headers; results reach the listener exactly as in the other
        // overloads.
        OkGo.get(url)
                .tag(context)
                .cacheKey(cacheKey)
                .headers(headers)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        baseListener.showResult(url, s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        baseListener.showError(url);
                    }
                });

    }
}
