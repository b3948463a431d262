// Stand-in for AMap navi SDK com.amap.api.navi.view.RouteOverLay: a navi path with end-point icons, on or off the map.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

public class RouteOverLay {
    private final AMap map;
    private AMapNaviPath path;
    private Bitmap startBitmap, endBitmap;
    private boolean onMap;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setRouteInfo(AMapNaviPath path) {
        this.path = path;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        startBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        endBitmap = bitmap;
    }

    /**
     * Only sets a flag; nothing is drawn, unlike the SDK, which draws the route.
     */
    public void addToMap() {
        onMap = path != null;
    }

    public void removeFromMap() {
        onMap = false;
    }
}
