/*
 * Immutable event describing the current property selection, which
 * ProductDetailActivity.onPropertyChange reads to update the popup and the page.
 */
package com.braritra.jxj.product.model;

/**
 * 选择的商品属性变化的事件：选中的sku有图片和价格时一并带上，否则只带属性名
 */
public class ProductPropertyChangeEvent {
    private String productImg;
    private double price;
    private String skuName;
    private String skuId;

    public ProductPropertyChangeEvent(String productImg, double price, String skuName, String skuId) {
        this.productImg = productImg;
        this.price = price;
        this.skuName = skuName;
        this.skuId = skuId;
    }

    /**
     * Leaves productImg and skuId null and price at 0.0; the detail page reads a null skuId as an
     * incomplete selection and skips its price update when the price is 0.
     */
    public ProductPropertyChangeEvent(String skuName) {
        this.skuName = skuName;
    }

    public String getProductImg() {
        return productImg;
    }

    public double getPrice() {
        return price;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSkuId() {
        return skuId;
    }
}
