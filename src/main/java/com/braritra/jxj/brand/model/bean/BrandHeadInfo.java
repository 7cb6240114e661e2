/*
 * Read-only header data for a brand page: name, rating and rating count, header and logo image
 * URLs, favorId, and a list of records. Primitive fields read as 0 when unset, and the list and
 * strings read as null.
 */
package com.braritra.jxj.brand.model.bean;

import java.util.List;

public class BrandHeadInfo {
    private String name;
    private float rate;
    private int rateCnt;
    private String headImgUrl;
    private String logoUrl;
    private int favorId;
    private List<ListRecordVOsBean> listRecordVOs;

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

    public int getFavorId() {
        return favorId;
    }

    public List<ListRecordVOsBean> getListRecordVOs() {
        return listRecordVOs;
    }

    /**
     * One entry of listRecordVOs, holding uid, name, address and mobile; these are
     * BrandStoreData's fields without resellerId and selected.
     */
    public static class ListRecordVOsBean {
        private long uid;
        private String name;
        private String address;
        private String mobile;

        public long getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
