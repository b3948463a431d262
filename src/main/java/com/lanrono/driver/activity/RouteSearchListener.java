/*
 * AMap route-search listener for SetPrice that acts only on drive results and ignores bus and walk
 * results. rCode is never read, so the outcome depends on the result object alone.
 */
package com.lanrono.driver.activity;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;

/**
 * Hands the first drive path, or null when there is none, to the price callback.
 */
class RouteSearchListener implements OnRouteSearchListener {
	final SetPrice priceActivity;

	RouteSearchListener(SetPrice priceActivity) {
		this.priceActivity = priceActivity;
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// A null result, a null path list or an empty list all give null, so the price callback
		// must accept a missing route.
		priceActivity.priceCallback.onDriveRouteResult(result != null && result.getPaths() != null
				&& !result.getPaths().isEmpty() ? result.getPaths().get(0) : null);
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
	}
}
