/*
 * Holds app-wide constants: one request API instance fetched when the class loads, plus integer
 * codes for store types and for collection types.
 */
package com.braritra.jxj.utils;

import com.braritra.jxj.product.network.ApiFactory;
import com.braritra.jxj.product.network.RequestApi;

public  class Common {
    public static final RequestApi REQUESTAPI=ApiFactory.getRequestApiSingleton();
    /**
     * StoreType   存储类型  BRAND_TYPE:品牌，PERSONAL_TYPE:设计
     */
    public class StoreType{
        public static final int BRAND_TYPE=0;
        public static final int PERSONAL_TYPE=1;
    }
    /**
     * CollectStoreType   收藏类型  PERSON_COLLECT:个人，BRAND_COLLECT:品牌
     */
    public class CollectStoreType{
        public static final int PERSON_COLLECT=0;
        /**
         * BRAND_COLLECT is 2, not 1, so it differs from StoreType.BRAND_TYPE.
         */
        public static final int BRAND_COLLECT=2;
    }
}
