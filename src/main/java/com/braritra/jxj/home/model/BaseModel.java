package com.braritra.jxj.home.model;

import com.lzy.okgo.model.HttpHeaders;

import java.io.File;
import java.util.Map;

/**
 * Network calls. Each response goes to the listener together with the url that was requested.
 */
public interface BaseModel {
    /**
     * 不带请求头的post请求
     *
     * @param url
     * @param cacheKey
     * @param params
     * @param baseListener
     */
    void doPost(String url, String cacheKey, Map<String, String> params, BaseListener baseListener);

    /**
     * Post一个json格式
     *
     * @param url
     * @param cacheKey
     * @param s
     * @param baseListener
     */
    void doPost(String url, String cacheKey, String s, BaseListener baseListener);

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
    void doPost(String url, String cacheKey, Map<String, String> params, String key, File file, BaseListener baseListener);

    /**
     * 不带头部文件的get请求
     *
     * @param url
     * @param cacheKey
     * @param baseListener
     */
    void doGet(String url, String cacheKey, BaseListener baseListener);

    /**
     * 带头部的post请求
     *
     * @param url
     * @param cacheKey
     * @param headers
     * @param params
     * @param baseListener
     */
    void doPost(String url, String cacheKey, HttpHeaders headers, Map<String, String> params, BaseListener baseListener);

    /**
     * 带json头部的post请求
     *
     * @param url
     * @param cacheKey
     * @param headers
     * @param s
     * @param baseListener
     */
    void doPost(String url, String cacheKey, HttpHeaders headers, String s, BaseListener baseListener);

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
    void doPost(String url, String cacheKey, HttpHeaders header, Map<String, String> params, String key, File file, BaseListener baseListener);

    /**
     * 带头部的get请求
     *
     * @param url
     * @param cacheKey
     * @param headers
     * @param baseListener
     */

    void doGet(String url, String cacheKey, HttpHeaders headers, BaseListener baseListener);

}
