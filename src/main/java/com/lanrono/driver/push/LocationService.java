/*
 * Registers itself with the AMap location proxy on construction and forwards every fix to the
 * given DataCallback.
 */
package com.lanrono.driver.push;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/** Asks the AMap location proxy for fixes and hands each one to the DataCallback. */
public class LocationService implements AMapLocationListener {
    private final DataCallback callback;

    public LocationService(Context context, DataCallback callback, int minTime) {
        this.callback = callback;
        // Requests fixes from the "lbs" provider, with minTime as the interval and 15 as the
        // minimum distance.
        LocationManagerProxy.getInstance(context).requestLocationData("lbs", minTime, 15, this);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        callback.onLocationChanged(location);
    }
}
