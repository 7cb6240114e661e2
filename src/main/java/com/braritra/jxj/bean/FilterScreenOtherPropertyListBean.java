/*
 * Read-only titled group of property values for the filter screen; each entry carries its own
 * group and property ids.
 */
package com.braritra.jxj.bean;

import java.util.List;

public class FilterScreenOtherPropertyListBean {
    private String propertysTitle;
    private List<FilterScreenOtherSinglePropertyListBean> collectionSpuPropertys;

    public String getPropertysTitle() {
        return propertysTitle;
    }

    public List<FilterScreenOtherSinglePropertyListBean> getCollectionSpuPropertys() {
        return collectionSpuPropertys;
    }
}
