/*
 * Event holding a list of filter property attributes. The list is set at construction and
 * replaceable by the setter, and is stored as given rather than copied.
 */
package com.braritra.jxj.home.event;

import com.braritra.jxj.bean.FilterPropertyAttributeList;

import java.util.List;

public class RequestFilterEvent {
    List<FilterPropertyAttributeList> filterData;

    public RequestFilterEvent(List<FilterPropertyAttributeList> filterData) {
        this.filterData = filterData;
    }

    public List<FilterPropertyAttributeList> getFilterData() {
        return filterData;
    }

    public void setFilterData(List<FilterPropertyAttributeList> filterData) {
        this.filterData = filterData;
    }
}
