/*
 * Read-only refund reason as a key and message pair; Serializable, so it can be written with Java
 * serialization.
 */
package com.braritra.jxj.bean;

import java.io.Serializable;

public class RefundReasonBean implements Serializable {
    private String key;
    private String msg;

    public String getKey() {
        return key;
    }

    public String getMsg() {
        return msg;
    }
}
