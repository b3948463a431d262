/*
 * Receiver for AMap location fixes and navigation path updates.
 */
package com.lanrono.driver.push;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.AMapNaviPath;

public interface DataCallback {
    void onLocationChanged(AMapLocation location);
    void onNaviPathUpdated(AMapNaviPath path);
}
