/*
 * Holds one order's details: ids, three state codes, price, delivery address, two log lists and a
 * goods list. Getters read it, and setters let code fill a bean field by field. The product fields
 * at the end repeat those of OrderPrductBean, so one goods entry can be copied into a bean of this
 * type and stand alone as a row.
 */
package com.braritra.jxj.bean;

import java.util.List;

/**
 * 订单详情：服务端返回的订单，也用作商品列表展开后的行
 */
public class OrderDetailsBean {
    /**
     * uid identifies the order itself. orderId below belongs to the product part and is set on its
     * own, so this class does not tie the two together.
     */
    private long uid;
    private long storeId;
    private String storeName;
    private long resellerId;
    /**
     * buyerState, venderState and serviceState are independent int codes; their values are not
     * defined here, and each defaults to 0 when absent.
     */
    private int buyerState;
    private int venderState;
    private int serviceState;
    /**
     * extend has a getter but no setter, so a bean filled only through setters keeps it at 0.
     */
    private int extend;
    /**
     * billPrice is an int of its own; this class does not derive it from the goods prices.
     */
    private int billPrice;
    private int shipType;
    /**
     * The address fields have getters only, so no setter here can change them.
     */
    private String consignee;
    private String province;
    private String city;
    private String district;
    private String address;
    private String mobile;
    /**
     * pic sits among the order fields but has a setter, so a row built from a goods entry can take
     * that entry's picture.
     */
    private String pic;
    private String serviceGuiderName;
    private String orderSnBuyer;
    private String refundReason;
    private String refundRemark;
    /**
     * Both log lists and goodsList are null, not empty, when absent.
     */
    private List<OrderDataLogBean> orderNormalLogList;
    private List<OrderDataLogBean> orderRefundLogList;
    private List<OrderPrductBean> goodsList;
    /**
     * productcnt has both accessors and is not computed from goodsList in this class.
     */
    private int productcnt;
    /**
     * orderId and skuId have setters only; spuId, spuName, skuName, price, discountPrice and cnt
     * have both getters and setters.
     */
    private long orderId;
    private long spuId;
    private String spuName;
    private long skuId;
    private String skuName;
    /**
     * price and discountPrice are separate ints; nothing here derives one from the other or
     * multiplies either by cnt.
     */
    private int price;
    private int discountPrice;
    private int cnt;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public long getResellerId() {
        return resellerId;
    }

    public void setResellerId(long resellerId) {
        this.resellerId = resellerId;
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

    public int getExtend() {
        return extend;
    }

    public int getBillPrice() {
        return billPrice;
    }

    public void setBillPrice(int billPrice) {
        this.billPrice = billPrice;
    }

    public int getShipType() {
        return shipType;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getServiceGuiderName() {
        return serviceGuiderName;
    }

    public String getOrderSnBuyer() {
        return orderSnBuyer;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public String getRefundRemark() {
        return refundRemark;
    }

    public List<OrderDataLogBean> getOrderNormalLogList() {
        return orderNormalLogList;
    }

    public List<OrderDataLogBean> getOrderRefundLogList() {
        return orderRefundLogList;
    }

    public List<OrderPrductBean> getGoodsList() {
        return goodsList;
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

    public long getSpuId() {
        return spuId;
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
