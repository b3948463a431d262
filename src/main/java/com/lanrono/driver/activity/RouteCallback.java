/*
 * Receives a computed driving path. PriceRouteCallback also accepts a null path.
 */
package com.lanrono.driver.activity;

import com.amap.api.services.route.DrivePath;

public interface RouteCallback {
    void onDriveRouteResult(DrivePath path);
}
