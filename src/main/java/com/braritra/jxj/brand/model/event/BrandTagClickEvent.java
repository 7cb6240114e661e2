/*
 * The brand id travels as a String, unlike the long uids of Brand and BrandName, and is fixed at
 * construction.
 */
package com.braritra.jxj.brand.model.event;

/**
 * Event carrying the brand picked in the screen popup; the brand lists reload for that brand.
 */
public class BrandTagClickEvent {
    private String brandId;

    public BrandTagClickEvent(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandId() {
        return brandId;
    }
}
