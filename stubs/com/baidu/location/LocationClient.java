// Stand-in for Baidu location's LocationClient (com.baidu.lbsyun location SDK, not served): a plain device stand-in.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in for the device's locating: start() reports one network fix to every
 * registered listener on the main thread. The fix comes from the system properties
 * location.latitude, location.longitude, location.country, location.cityCode, location.city,
 * location.district and location.street, each with a default (a point in Shenzhen).
 */
public class LocationClient {

    private final Handler handler;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Reads a fixed fix from system properties and reports it once, unlike the Baidu SDK, which
     * locates the device and can keep reporting fixes until stop.
     */
    public void start() {
        final BDLocation location = new BDLocation();
        location.locType = BDLocation.TypeNetWorkLocation;
        location.latitude = Double.parseDouble(System.getProperty("location.latitude", "22.543099"));
        location.longitude = Double.parseDouble(System.getProperty("location.longitude", "114.057868"));
        if (option.isNeedAddress) {
            location.country = System.getProperty("location.country", "中国");
            location.cityCode = System.getProperty("location.cityCode", "340");
            location.city = System.getProperty("location.city", "深圳市");
            location.district = System.getProperty("location.district", "福田区");
            location.street = System.getProperty("location.street", "深南大道");
            location.addrStr = location.country + location.city + location.district + location.street;
        }
        final List<BDLocationListener> targets = new ArrayList<>(listeners);
        handler.post(() -> {
            for (BDLocationListener listener : targets) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
