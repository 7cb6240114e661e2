/*
 * Read-only text for a brand store's info page: introduction, address, business scope and service
 * agreement, all nullable strings.
 */
package com.braritra.jxj.brand.model.bean;

public class BrandStoreInfo {
    private String introduction;
    private String address;
    private String businessScope;
    private String serviceAgreement;

    public String getIntroduction() {
        return introduction;
    }

    public String getAddress() {
        return address;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getServiceAgreement() {
        return serviceAgreement;
    }
}
