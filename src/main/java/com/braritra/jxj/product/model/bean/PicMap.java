/*
 * Holds four independent string values behind plain getters and setters with no validation. Each
 * field stays null until its setter is called.
 */
package com.braritra.jxj.product.model.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so a Sku holding a PicMap in its imgMap field can be serialized along
 * with it.
 */
public class PicMap implements Serializable {
    private String big;
    private String mini;
    private String list;
    private String grand;

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public String getMini() {
        return mini;
    }

    public void setMini(String mini) {
        this.mini = mini;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getGrand() {
        return grand;
    }

    public void setGrand(String grand) {
        this.grand = grand;
    }
}
