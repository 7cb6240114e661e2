/*
 * Carries the BrandClass picked in the left category list; BrandActivity subscribes to it and
 * loads that class's sub classes for the right list.
 */
package com.braritra.jxj.brand.model.event;

import com.braritra.jxj.product.model.bean.BrandClass;

public class BrandLeftCategoryClickEvent {
    private BrandClass brandClass;

    public BrandLeftCategoryClickEvent(BrandClass brandClass) {
        this.brandClass = brandClass;
    }

    public BrandClass getBrandClass() {
        return brandClass;
    }

    public void setBrandClass(BrandClass brandClass) {
        this.brandClass = brandClass;
    }
}
