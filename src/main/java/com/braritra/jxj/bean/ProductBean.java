/*
 * Read-only product list entry: uid, name, picture, regular and promoted price, and sales count.
 */
package com.braritra.jxj.bean;

public class ProductBean {
    private long uid;
    private String name;
    private String picFile;
    private int price;
    /**
     * promotePrice is a field of its own and reads 0 when absent.
     */
    private int promotePrice;
    private int salesCnt;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPicFile() {
        return picFile;
    }

    public int getPrice() {
        return price;
    }

    public int getPromotePrice() {
        return promotePrice;
    }

    public int getSalesCnt() {
        return salesCnt;
    }
}
