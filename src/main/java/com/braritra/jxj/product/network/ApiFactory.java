/*
 * Lazily builds one RequestApi on the first call and returns that shared instance afterwards.
 */
package com.braritra.jxj.product.network;

/**
 * Api 静态工厂
 */

public class ApiFactory {

    private static final Object monitor = new Object();
    private static RequestApi requestApiSingleton = null;
    /**
     * Read only when the client is built, so later changes have no effect.
     */
    static boolean isDebug = true;

    public static RequestApi getRequestApiSingleton() {
        synchronized (monitor) {
            if (requestApiSingleton == null) {
                requestApiSingleton = new CommonRetrofit().getRequestApi();
            }
            return requestApiSingleton;
        }
    }
}
