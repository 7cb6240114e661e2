/*
 * Read-only goods line inside an order: ids, names, picture, prices and count, with no setters.
 * The order beans carry the same fields with setters, so a goods line can be copied into them
 * field by field.
 */
package com.braritra.jxj.bean;

public class OrderPrductBean {
    private long orderId;
    private long spuId;
    private String spuName;
    private long skuId;
    private String skuName;
    private String pic;
    private int price;
    private int discountPrice;
    /**
     * cnt and both prices are ints that default to 0 when absent.
     */
    private int cnt;

    public long getOrderId() {
        return orderId;
    }

    public long getSpuId() {
        return spuId;
    }

    public String getSpuName() {
        return spuName;
    }

    public long getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getPic() {
        return pic;
    }

    public int getPrice() {
        return price;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public int getCnt() {
        return cnt;
    }
}
