/*
 * Read-only favorite-product record: id, name, first picture, and the regular and promoted prices.
 */
package com.braritra.jxj.bean;

public class FavorProductBean {
    private long spuId;
    private String spuName;
    private String pic1;
    /**
     * Both prices are ints that default to 0 when absent.
     */
    private int price;
    private int promotePrice;

    public long getSpuId() {
        return spuId;
    }

    public String getSpuName() {
        return spuName;
    }

    public String getPic1() {
        return pic1;
    }

    public int getPrice() {
        return price;
    }

    public int getPromotePrice() {
        return promotePrice;
    }
}
