/*
 * List item that holds one order's store, state codes, price and goods. It also carries row fields
 * used when an order is split into list rows: setType marks each row's kind, and the product
 * fields repeat those of one OrderPrductBean so a goods entry can be copied in.
 */
package com.braritra.jxj.bean;

import java.util.List;

/**
 * 订单列表项：服务端返回的订单，也用作列表展开后的行（type 1 店铺头，2 商品，3 底部）
 */
public class OrderListBean {
    private long uid;
    private String storeName;
    private long storeId;
    /**
     * The three state codes and createMode are int codes with setters; their values are not
     * defined here, and each defaults to 0.
     */
    private int buyerState;
    private int venderState;
    private int serviceState;
    private int createMode;
    private int extend;
    private int billPrice;
    /**
     * goodsList has a getter only and is null, not empty, when absent.
     */
    private List<OrderPrductBean> goodsList;
    /**
     * type stays 0 on a bean filled straight from the response, and 0 is none of the row kinds 1
     * to 3 until setType is called.
     */
    private int type;
    private int productcnt;
    /**
     * orderId, spuId and skuId have setters only, so they can be copied in but not read back
     * through this class.
     */
    private long orderId;
    private long spuId;
    private String spuName;
    private long skuId;
    private String skuName;
    private String pic;
    private int price;
    private int discountPrice;
    /**
     * cnt is the count of this one product row; productcnt above is a separate field and is not
     * summed here.
     */
    private int cnt;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getStoreName() {
        return storeName;
    }

    public long getStoreId() {
        return storeId;
    }

    public int getBuyerState() {
        return buyerState;
    }

    public void setBuyerState(int buyerState) {
        this.buyerState = buyerState;
    }

    public int getVenderState() {
        return venderState;
    }

    public void setVenderState(int venderState) {
        this.venderState = venderState;
    }

    public int getServiceState() {
        return serviceState;
    }

    public void setServiceState(int serviceState) {
        this.serviceState = serviceState;
    }

    public int getCreateMode() {
        return createMode;
    }

    public void setCreateMode(int createMode) {
        this.createMode = createMode;
    }

    public int getExtend() {
        return extend;
    }

    public void setExtend(int extend) {
        this.extend = extend;
    }

    public int getBillPrice() {
        return billPrice;
    }

    public void setBillPrice(int billPrice) {
        this.billPrice = billPrice;
    }

    public List<OrderPrductBean> getGoodsList() {
        return goodsList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProductcnt() {
        return productcnt;
    }

    public void setProductcnt(int productcnt) {
        this.productcnt = productcnt;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setSpuId(long spuId) {
        this.spuId = spuId;
    }

    public String getSpuName() {
        return spuName;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
