/*
 * Immutable event carrying the chosen quantity and SKU id; ProductDetailActivity.onPropertyAdd
 * passes both straight to addToCart.
 */
package com.braritra.jxj.product.model;

/**
 * 加入购物车的事件：选中的数量和sku
 */
public class ProductPropertyAddEvent {
    private int amount;
    private String skuId;

    public ProductPropertyAddEvent(int amount, String skuId) {
        this.amount = amount;
        this.skuId = skuId;
    }

    public int getAmount() {
        return amount;
    }

    public String getSkuId() {
        return skuId;
    }
}
