/*
 * Read-only pair of a long uid and a name, getters only.
 */
package com.braritra.jxj.bean;

public class StoreProductGroup {
    private long uid;
    private String name;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
