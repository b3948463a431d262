// Stand-in for AMap SDK com.amap.api.maps.AMap: the map behind a MapView (markers, camera, info window).
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    final MapView view;
    final List<Marker> markers = new ArrayList<Marker>();
    com.amap.api.maps.model.LatLng target;
    float zoom = 10;
    boolean myLocationEnabled;
    int myLocationType;
    InfoWindowAdapter adapter;
    OnInfoWindowClickListener clickListener;
    View infoWindow;

    AMap(MapView view) {
        this.view = view;
    }

    /**
     * Only stores target and zoom; the SDK also clamps zoom to its range and redraws the map.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
        zoom += update.zoomBy;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        clickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.adapter = adapter;
    }

    public void clear() {
        markers.clear();
        view.removeView(infoWindow);
        infoWindow = null;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void showInfoWindow(final Marker marker) {
        view.removeView(infoWindow);
        infoWindow = adapter == null ? null : adapter.getInfoWindow(marker);
        // Contents are added without a frame and two nulls show nothing, whereas the SDK falls
        // back to its default window.
        if (infoWindow == null && adapter != null) infoWindow = adapter.getInfoContents(marker);
        if (infoWindow == null) return;
        infoWindow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (clickListener != null) clickListener.onInfoWindowClick(marker);
            }
        });
        view.addView(infoWindow);
    }
}
