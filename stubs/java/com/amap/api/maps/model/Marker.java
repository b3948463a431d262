// Stand-in for AMap SDK com.amap.api.maps.model.Marker.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
    private final AMap map;
    final MarkerOptions options;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
