/*
 * Read-only property value plus the group id and property id that identify it; the ids are ints,
 * matching FilterList.
 */
package com.braritra.jxj.bean;

public class FilterScreenOtherSinglePropertyListBean {
    private String value;
    private int propGroupId;
    private int propId;

    public String getValue() {
        return value;
    }

    public int getPropGroupId() {
        return propGroupId;
    }

    public int getPropId() {
        return propId;
    }
}
