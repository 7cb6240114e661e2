/*
 * Read-only recommended brand holding only its logo string.
 */
package com.braritra.jxj.bean;

public class RecommendBrandBean {
    private String logo;

    public String getLogo() {
        return logo;
    }
}
