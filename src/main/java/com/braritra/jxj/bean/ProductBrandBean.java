/*
 * Read-only brand: an int uid and a name.
 */
package com.braritra.jxj.bean;

public class ProductBrandBean {
    private int uid;
    private String name;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
