/*
 * One product-property condition; Filter holds a list of these.
 */
package com.braritra.jxj.bean;

/**
 * 筛选条件里的一项商品属性；未设置的id为null，不出现在JSON里
 */
public class FilterList {
    private Integer groupId;
    private Integer propertyId;
    private String propertyValue;

    /**
     * Takes an int and boxes it, so passing 0 still sends 0 instead of leaving the field out.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
