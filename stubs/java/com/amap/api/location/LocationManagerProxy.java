// Stand-in for AMap location SDK com.amap.api.location.LocationManagerProxy: hands on Android's newest last known fix (any provider).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /**
     * An empty body here, so the flag changes nothing, whereas the SDK's proxy uses it to let GPS
     * supply fixes.
     */
    public void setGpsEnable(boolean enable) {
    }

    /**
     * Arguments other than the listener are ignored and at most one fix arrives, unlike the SDK,
     * which repeats updates every minTime.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        handler.post(new Runnable() {
            public void run() {
                Location fix = null;
                for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                        LocationManager.PASSIVE_PROVIDER}) {
                    Location l = manager.getLastKnownLocation(p);
                    if (l != null && (fix == null || l.getTime() > fix.getTime())) fix = l;
                }
                if (fix != null) listener.onLocationChanged(new AMapLocation(fix));
            }
        });
    }

    /** Drops the fixes not yet handed on. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
