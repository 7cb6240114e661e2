/*
 * Read-only favorite-store record keyed by sellerId, with type, name, logo, and sales and rating
 * counts.
 */
package com.braritra.jxj.bean;

public class FavorStoreBean {
    private long sellerId;
    /**
     * sellerType is kept as a raw String; this class gives it no fixed set of values.
     */
    private String sellerType;
    private String sellerName;
    private String logoFile;
    private int saleCnt;
    private int rateCnt;

    public long getSellerId() {
        return sellerId;
    }

    public String getSellerType() {
        return sellerType;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getLogoFile() {
        return logoFile;
    }

    public int getSaleCnt() {
        return saleCnt;
    }

    public int getRateCnt() {
        return rateCnt;
    }
}
