// Stand-in for AMap SDK com.amap.api.maps.overlay.DrivingRouteOverlay: fits the camera to the route's ends.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay {
    private final AMap map;
    private final LatLonPoint start, end;

    /**
     * The path is ignored and nothing is drawn, unlike the SDK's overlay, which draws the route.
     */
    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = start;
        this.end = end;
    }

    public void zoomToSpan() {
        double span = Math.max(Math.abs(start.getLatitude() - end.getLatitude()),
                Math.abs(start.getLongitude() - end.getLongitude()));
        float zoom = (float) Math.max(3, Math.min(19, Math.log(360 / Math.max(span, 1e-5)) / Math.log(2)));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((start.getLatitude() + end.getLatitude()) / 2,
                (start.getLongitude() + end.getLongitude()) / 2), zoom));
    }
}
