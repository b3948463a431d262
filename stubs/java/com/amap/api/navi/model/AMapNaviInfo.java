// Stand-in for AMap navi SDK com.amap.api.navi.model.AMapNaviInfo.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
