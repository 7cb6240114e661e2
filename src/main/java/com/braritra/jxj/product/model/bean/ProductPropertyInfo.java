/*
 * Immutable pair of a product image and a price, both set once in the constructor and only read
 * afterwards.
 */
package com.braritra.jxj.product.model.bean;

public class ProductPropertyInfo {
    private String productImg;
    private double price;

    public ProductPropertyInfo(String productImg, double price) {
        this.productImg = productImg;
        this.price = price;
    }

    public String getProductImg() {
        return productImg;
    }

    public double getPrice() {
        return price;
    }
}
