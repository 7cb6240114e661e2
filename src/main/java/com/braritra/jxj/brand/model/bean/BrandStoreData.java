/*
 * Store entry that is Serializable, so a whole instance can go into an Intent extra.
 */
package com.braritra.jxj.brand.model.bean;

import java.io.Serializable;

public class BrandStoreData implements Serializable {
    private long uid;
    private String name;
    private String address;
    private String mobile;
    private long resellerId;
    /**
     * The only field with a setter; the offline shop adapter sets it so that one store at a time
     * is marked.
     */
    private boolean selected;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public long getResellerId() {
        return resellerId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
