/*
 * Read-only filter-screen options: brand list, price range and other property groups. Each is a
 * reference that stays null when absent.
 */
package com.braritra.jxj.bean;

import java.util.List;

public class FilterScreenPropertyBean {
    private List<FilterScreenBrandPropertyListBean> brandList;
    private PriceRangeBean priceRange;
    private List<FilterScreenOtherPropertyListBean> spuPropertyCollection;

    public List<FilterScreenBrandPropertyListBean> getBrandList() {
        return brandList;
    }

    public PriceRangeBean getPriceRange() {
        return priceRange;
    }

    public List<FilterScreenOtherPropertyListBean> getSpuPropertyCollection() {
        return spuPropertyCollection;
    }

    /**
     * Static nested class, so it is created without an outer instance; it carries only the top
     * price, which defaults to 0.
     */
    public static class PriceRangeBean {
        private long maxPrice;

        public long getMaxPrice() {
            return maxPrice;
        }
    }
}
