// Stand-in for AMap navi SDK com.amap.api.navi.AMapNaviListener (the old 15-method form).
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;

public interface AMapNaviListener {
    void onArriveDestination();

    void onArrivedWayPoint(int id);

    void onCalculateRouteFailure(int code);

    void onCalculateRouteSuccess();

    void onEndEmulatorNavi();

    void onGetNavigationText(int type, String text);

    void onGpsOpenStatus(boolean open);

    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onLocationChange(AMapNaviLocation location);

    void onNaviInfoUpdated(AMapNaviInfo info);

    void onReCalculateRouteForTrafficJam();

    void onReCalculateRouteForYaw();

    void onStartNavi(int type);

    void onTrafficStatusUpdate();
}
