/*
 * Top-level request body: an area id plus a Filter. areaId stays null until setAreaId is called.
 */
package com.braritra.jxj.bean;

public class FilterBean {
    private Integer areaId;
    private Filter filter;

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }
}
