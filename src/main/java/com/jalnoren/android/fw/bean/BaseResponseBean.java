/*
 * Holds a server reply's status code, message and payload. Only code 200 counts as success, so an
 * unset code of 0 fails.
 */
package com.jalnoren.android.fw.bean;

/**
 * 作用：服务器返回的基础结构 {code, message, data}，code为200表示成功
 */
public class BaseResponseBean<T> {
    private int code;//状态码:200为成功
    private String message; //返回的信息
    private T data;//返回的泛型对象

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
