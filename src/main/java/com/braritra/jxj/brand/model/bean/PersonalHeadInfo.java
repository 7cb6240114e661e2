/*
 * Read-only header data for a personal shop. It has the same name, rating, image and favorId
 * fields as BrandHeadInfo, plus its own address and mobile, and no record list.
 */
package com.braritra.jxj.brand.model.bean;

public class PersonalHeadInfo {
    private String name;
    private float rate;
    private int rateCnt;
    private String headImgUrl;
    private String logoUrl;
    private String address;
    private String mobile;
    private int favorId;

    public String getName() {
        return name;
    }

    public float getRate() {
        return rate;
    }

    public int getRateCnt() {
        return rateCnt;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public int getFavorId() {
        return favorId;
    }
}
