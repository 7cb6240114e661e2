/*
 * Read-only open area: an int id and its name.
 */
package com.braritra.jxj.bean;

public class OpenAreaBean {
    private int areaId;
    private String areaName;

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
