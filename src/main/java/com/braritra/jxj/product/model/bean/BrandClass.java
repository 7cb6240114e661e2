/*
 * A serializable value holding a uid, a name and an image string, read only through getters; no
 * code here sets them.
 */
package com.braritra.jxj.product.model.bean;

import java.io.Serializable;

public class BrandClass implements Serializable {
    private long uid;
    private String name;
    private String img;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
