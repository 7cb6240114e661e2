/*
 * Cart line that keeps the server fields plus local selection and order-entry state set through
 * setters. compareTo orders lines by storeId alone, so sorting a list puts each store's lines in
 * one run. Selection flags and the per-store money total are stored on every line, not on a store
 * object.
 */
package com.braritra.jxj.bean;

import java.io.Serializable;

/**
 * 购物车商品：服务端字段加上本地的选中、分组和下单信息（isFirst、isSelect、isShopSelect、leavemsg、sendway、storetotalmoney、guiderid）。
 * 按storeId排序，同一店铺的商品排在一起
 */
public class ShopCartBean implements Serializable, Comparable<ShopCartBean> {
    /**
     * storeId is an int here, while sellerId is a long.
     */
    private int storeId;
    private String storeName;
    private String sellerType;
    private long sellerId;
    private int spuId;
    private String spuName;
    private int skuId;
    private String skuName;
    private String pic1;
    private int price;
    private int promotePrice;
    private int cnt;
    /**
     * isFirst is an int, not a boolean; this class gives no meaning to its values.
     */
    private int isFirst;
    /**
     * isSelect and isShopSelect both start false.
     */
    private boolean isSelect;
    private boolean isShopSelect;
    private long guiderid;
    private String leavemsg;
    private String sendway;
    /**
     * storetotalmoney is an int, like price and promotePrice, and this class only sets it, never
     * computes it.
     */
    private int storetotalmoney;

    public int getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getSellerType() {
        return sellerType;
    }

    public long getSellerId() {
        return sellerId;
    }

    public int getSpuId() {
        return spuId;
    }

    public String getSpuName() {
        return spuName;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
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

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * Getter and setter names differ: getIsSelect pairs with setSelect, and getIsShopSelect with
     * setShopSelect.
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean getIsShopSelect() {
        return isShopSelect;
    }

    public void setShopSelect(boolean isShopSelect) {
        this.isShopSelect = isShopSelect;
    }

    public void setGuiderid(long guiderid) {
        this.guiderid = guiderid;
    }

    public void setLeavemsg(String leavemsg) {
        this.leavemsg = leavemsg;
    }

    public void setSendway(String sendway) {
        this.sendway = sendway;
    }

    public void setStoretotalmoney(int storetotalmoney) {
        this.storetotalmoney = storetotalmoney;
    }

    /**
     * Lines of one store compare equal. Collections.sort is stable, so it keeps their prior order,
     * but a TreeSet would keep only one line per store.
     */
    @Override
    public int compareTo(ShopCartBean another) {
        // Compares with < and == instead of subtracting, so it cannot overflow. storeId 3 against
        // 7 gives -1, 7 against 3 gives 1, and two lines of store 5 give 0.
        return storeId < another.storeId ? -1 : (storeId == another.storeId ? 0 : 1);
    }
}
