/*
 * Read-only pair of a long uid and a brand name, getters only.
 */
package com.braritra.jxj.brand.model.bean;

public class BrandName {
    private long uid;
    private String name;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
