// Stand-in for AMap services SDK com.amap.api.services.route.WalkRouteResult.
package com.amap.api.services.route;

public class WalkRouteResult {
}
