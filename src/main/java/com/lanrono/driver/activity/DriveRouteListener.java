/*
 * Receives AMap route search results for GetCaseSuccess and fits the map camera to the first
 * driving path found. Bus and walking results are ignored.
 */
package com.lanrono.driver.activity;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;

class DriveRouteListener implements OnRouteSearchListener {
	
	final GetCaseSuccess activity;
	DriveRouteListener(GetCaseSuccess activity){
		this.activity = activity;
	}
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		try {
			// The rCode value is not checked. Only a non-null result with at least one path is
			// used, and otherwise the camera is left where it is.
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				DrivePath drivePath = result.getPaths().get(0);
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						activity, activity.aMap, drivePath,
						result.getStartPos(), result.getTargetPos());
				// The camera is first fitted to the whole route, then zoomed out one more step so
				// the route does not touch the map edges.
				drivingRouteOverlay.zoomToSpan();
				activity.aMap.moveCamera(CameraUpdateFactory.zoomOut());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
	}

}
