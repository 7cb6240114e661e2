/*
 * Read-only appointment list entry: store, reseller, product and price fields, with getters only.
 */
package com.braritra.jxj.bean;

public class AppointmentListBean {
    /**
     * id is an int while resellerId, storeId and spuId are longs, so compare each id with its
     * matching type.
     */
    private int id;
    private long gmtCreate;
    private String state;
    private String storeName;
    private String storeLogo;
    /**
     * rate is a float, so a rating such as 4.5 keeps its fraction.
     */
    private float rate;
    private int operation;
    private long resellerId;
    private long storeId;
    private long spuId;
    private String spuName;
    /**
     * price and promotePrice are plain ints that default to 0 when absent, which reads the same as
     * a zero price.
     */
    private int price;
    private int promotePrice;

    public int getId() {
        return id;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public String getState() {
        return state;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public float getRate() {
        return rate;
    }

    public int getOperation() {
        return operation;
    }

    public long getResellerId() {
        return resellerId;
    }

    public long getStoreId() {
        return storeId;
    }

    public long getSpuId() {
        return spuId;
    }

    public String getSpuName() {
        return spuName;
    }

    public int getPrice() {
        return price;
    }

    public int getPromotePrice() {
        return promotePrice;
    }
}
