// Stand-in for AMap navi SDK com.amap.api.navi.AMapNavi: one instance per process; no route is calculated.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.AMapNaviPath;

public class AMapNavi {
    private static AMapNavi instance;
    private AMapNaviListener listener;
    private AMapNaviPath path;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    /**
     * The listener is stored but never called, unlike the SDK.
     */
    public void setAMapNaviListener(AMapNaviListener listener) {
        this.listener = listener;
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    public void destroy() {
        listener = null;
        synchronized (AMapNavi.class) {
            instance = null;
        }
    }
}
