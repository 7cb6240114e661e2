/*
 * Holds a generic response envelope with a status string, a message, a total count, a long
 * always_time value and a typed data payload, each exposed through a plain getter and setter;
 * isSuccess turns the status into a yes or no answer.
 */
package com.jalnoren.android.fw.bean;

import com.jalnoren.android.fw.helper.Helper;

/**
 * 作用：基础的结构
 */

public class BaseRespBean<T> {
    private String status;//状态:1为成功
    private String info; //返回的信息
    private int totalcount; // 返回的数据的总量
    private long always_time;
    protected T data;//返回的泛型对象

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getAlways_time() {
        return always_time;
    }

    public void setAlways_time(long always_time) {
        this.always_time = always_time;
    }

    /**
     * Only the exact string "1" counts as success, so values such as "01", " 1" or "true" all give
     * false.
     */
    public boolean isSuccess() {
        return Helper.isNotNull(status) && "1".equals(status);
    }
}
