/*
 * Thin wrapper over Baidu's LocationClient. Callers register a listener, set options (for example
 * from getDefaultLocationClientOption), then call start; results arrive on the registered
 * listeners until stop.
 */
package com.braritra.jxj.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装（不是 android Service）：由 AppApplication 持有一个实例，
 * 页面注册监听、设置参数后调用 start，定位结果回调到监听里
 */
public class LocationService {
    private LocationClient client;

    public LocationService(Context context) {
        // One client per instance; every method below delegates to it.
        client = new LocationClient(context);
    }

    /**
     * 注册定位监听
     */
    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    /**
     * 设置定位参数
     */
    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * 默认定位参数：需要地址信息（城市、区县等）
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        // Only address lookup is set here; all other options keep the library defaults.
        option.setIsNeedAddress(true);
        return option;
    }

    /**
     * 开始定位
     */
    public void start() {
        client.start();
    }

    /**
     * 注销定位监听
     */
    public void unregisterListener(BDLocationListener listener) {
        // null is ignored, so callers can pass a listener that was never created.
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        client.stop();
    }
}
