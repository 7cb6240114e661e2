/*
 * Read-only pair of an int uid and a name, getters only.
 */
package com.braritra.jxj.bean;

public class SortLeftBean {
    private int uid;
    private String name;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
