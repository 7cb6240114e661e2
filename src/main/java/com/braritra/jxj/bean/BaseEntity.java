/*
 * Generic response envelope; T is the payload type, so one class serves every endpoint.
 */
package com.braritra.jxj.bean;

/**
 * 接口返回的基础结构：code为200时成功，data为泛型对象
 */
public class BaseEntity<T> {
    /**
     * code reads 0 when the response lacks it, and 0 is not the success value.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
