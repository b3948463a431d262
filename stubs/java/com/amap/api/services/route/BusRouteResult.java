// Stand-in for AMap services SDK com.amap.api.services.route.BusRouteResult.
package com.amap.api.services.route;

public class BusRouteResult {
}
