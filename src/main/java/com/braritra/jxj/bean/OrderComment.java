/*
 * Order review built through setters only: order, store and reseller ids, three float ratings and
 * a list of per-product comments.
 */
package com.braritra.jxj.bean;

import java.util.List;

public class OrderComment {
    private long orderId;
    private long storeId;
    private long resellerId;
    /**
     * The three ratings are floats, so half values such as 4.5 keep their fraction; unset ones
     * stay 0.0.
     */
    private float productRate;
    private float serviceRate;
    private float deliverRate;
    private List<ProductComment> productComments;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setResellerId(long resellerId) {
        this.resellerId = resellerId;
    }

    public void setProductRate(float productRate) {
        this.productRate = productRate;
    }

    public void setServiceRate(float serviceRate) {
        this.serviceRate = serviceRate;
    }

    public void setDeliverRate(float deliverRate) {
        this.deliverRate = deliverRate;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public void setProductComments(List<ProductComment> productComments) {
        this.productComments = productComments;
    }
}
