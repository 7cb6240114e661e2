/*
 * Mutable log entry of an order: a title and a creation time kept as a String, not a number.
 */
package com.braritra.jxj.bean;

public class OrderDataLogBean {
    private String title;
    private String gmtCreate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
