/*
 * Per-product review filled through setters only; OrderComment holds a list of these.
 */
package com.braritra.jxj.bean;

public class ProductComment {
    private long spuId;
    private long skuId;
    private float rate;
    private String content;
    /**
     * anonymousFlag is an int, not a boolean; its values are not defined here.
     */
    private int anonymousFlag;

    public void setSpuId(long spuId) {
        this.spuId = spuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAnonymousFlag(int anonymousFlag) {
        this.anonymousFlag = anonymousFlag;
    }
}
