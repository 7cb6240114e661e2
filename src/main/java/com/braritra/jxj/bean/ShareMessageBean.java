/*
 * Read-only share content: link, title, description and image URL. The title getter is spelled
 * getTittle, after its field.
 */
package com.braritra.jxj.bean;

public class ShareMessageBean {
    private String url;
    private String tittle;
    private String describe;
    private String imgUrl;

    public String getUrl() {
        return url;
    }

    public String getTittle() {
        return tittle;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
