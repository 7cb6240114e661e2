/*
 * Read-only category tree node: an id, a name, an image and a sonList of child nodes of the same
 * type.
 */
package com.braritra.jxj.bean;

import java.util.List;

public class ProductSortBean {
    private int uid;
    private String name;
    private String img;
    /**
     * sonList is null when absent, so walk the tree with a null check.
     */
    private List<ProductSortBean> sonList;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public List<ProductSortBean> getSonList() {
        return sonList;
    }
}
