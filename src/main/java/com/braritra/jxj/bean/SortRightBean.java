/*
 * Read-only holder of a product sort list and a recommended brand list; getters hand back the
 * stored lists themselves, and either may be null.
 */
package com.braritra.jxj.bean;

import java.util.List;

public class SortRightBean {
    private List<ProductSortBean> productClassList;
    private List<RecommendBrandBean> brandClassRecommendList;

    public List<ProductSortBean> getProductClassList() {
        return productClassList;
    }

    public List<RecommendBrandBean> getBrandClassRecommendList() {
        return brandClassRecommendList;
    }
}
