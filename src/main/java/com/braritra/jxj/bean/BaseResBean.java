/*
 * Same envelope as BaseEntity, but with the payload fixed to a single String.
 */
package com.braritra.jxj.bean;

/**
 * 接口返回的基础结构：code为200时成功，data为字符串
 */
public class BaseResBean {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
