/*
 * Mutable set of product-list conditions that callers fill through setters; FilterBean carries one
 * of these in its filter field.
 */
package com.braritra.jxj.bean;

import java.util.List;

/**
 * 商品列表请求的筛选条件，以JSON提交；未设置的条件为null，不出现在JSON里
 */
public class Filter {
    /**
     * Every scalar is a boxed type, so it starts as null. Each setter takes a primitive, so once a
     * field is set it cannot be put back to null through this class. For example, setCnt(20)
     * stores Integer 20.
     */
    private Integer classId;
    private String name;
    private Long groupId;
    private Long storeId;
    private Long resellerId;
    private String orderBy;
    private Integer cnt;
    private Integer offset;
    private Long brandId;
    /**
     * The two price bounds are set independently, so either one may be sent alone.
     */
    private Long priceHigh;
    private Long priceLow;
    private List<FilterList> filterList;

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setResellerId(long resellerId) {
        this.resellerId = resellerId;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setPriceHigh(long priceHigh) {
        this.priceHigh = priceHigh;
    }

    public void setPriceLow(long priceLow) {
        this.priceLow = priceLow;
    }

    /**
     * The caller's list is stored as given, not copied, so later changes to it show up here.
     */
    public void setFilterList(List<FilterList> filterList) {
        this.filterList = filterList;
    }
}
