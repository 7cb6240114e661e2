/*
 * Open-city entry with a mutable name and area id. It plugs into the index-bar base class by
 * naming the city as its target.
 */
package com.braritra.jxj.bean;

import com.braritra.jxj.widget.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 开通城市：按城市名的拼音排序、分组
 */
public class CityBean extends BaseIndexPinyinBean {
    private String city;
    private String areaid;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    /**
     * A null city gives a null target.
     */
    @Override
    public String getTarget() {
        return city;
    }
}
