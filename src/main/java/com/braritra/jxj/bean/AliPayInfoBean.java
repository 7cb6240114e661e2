/*
 * Holder for a single body string, with a getter and no setter.
 */
package com.braritra.jxj.bean;

public class AliPayInfoBean {
    private String body;

    public String getBody() {
        return body;
    }
}
