/*
 * Read-only set of payment fields plus err_code, all kept as strings, timestamp included. There
 * are no setters or constructor, so any field that is never filled reads as null.
 */
package com.braritra.jxj.bean;

public class WXPayInfoBean {
    private String appid;
    private String partnerid;
    private String prepay_id;
    private String noncestr;
    private String timestamp;
    private String packagestr;
    private String sign;
    private String err_code;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackagestr() {
        return packagestr;
    }

    public String getSign() {
        return sign;
    }

    public String getErr_code() {
        return err_code;
    }
}
