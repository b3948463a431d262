// Stand-in for AMap navi SDK com.amap.api.navi.model.AMapNaviLocation.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
