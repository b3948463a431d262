// Stand-in for AMap services SDK com.amap.api.services.route.DrivePath: a drive route's length in metres.
package com.amap.api.services.route;

public class DrivePath {
    private final float distance;

    public DrivePath(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }
}
