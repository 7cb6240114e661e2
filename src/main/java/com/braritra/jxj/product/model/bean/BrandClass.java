/*
 * Read-only holder of a uid, a name and an image reference, exposed only through getters.
 */
package com.braritra.jxj.product.model.bean;

public class BrandClass {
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
