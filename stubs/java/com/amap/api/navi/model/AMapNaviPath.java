// Stand-in for AMap navi SDK com.amap.api.navi.model.AMapNaviPath.
package com.amap.api.navi.model;

public class AMapNaviPath {
}
