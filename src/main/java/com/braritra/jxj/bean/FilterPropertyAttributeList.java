/*
 * Mutable group of filter options under one heading, with two group flags and the option list it
 * owns.
 */
package com.braritra.jxj.bean;

import java.util.List;

public class FilterPropertyAttributeList {
    private String name;
    /**
     * moreIsChecked and selectedOn both start false; selectedOn can be set here but has no getter
     * in this class.
     */
    private boolean moreIsChecked;
    private boolean selectedOn;
    private List<FilterPropertyAttribute> propertyAttributeList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMoreIsChecked() {
        return moreIsChecked;
    }

    public void setMoreIsChecked(boolean moreIsChecked) {
        this.moreIsChecked = moreIsChecked;
    }

    public void setSelectedOn(boolean selectedOn) {
        this.selectedOn = selectedOn;
    }

    public List<FilterPropertyAttribute> getPropertyAttributeList() {
        return propertyAttributeList;
    }

    /**
     * Stores the caller's list itself, so edits to its options, such as setChecked, are seen
     * through this group.
     */
    public void setPropertyAttributeList(List<FilterPropertyAttribute> propertyAttributeList) {
        this.propertyAttributeList = propertyAttributeList;
    }
}
