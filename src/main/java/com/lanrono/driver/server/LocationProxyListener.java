/*
 * Copies each AMap fix into AppContext's string latitude and longitude and marks the service's
 * location as valid.
 */
package com.lanrono.driver.server;

import com.lanrono.driver.app.AppContext;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/** Fixes from the AMap location proxy (already in map coordinates). */
class LocationProxyListener implements AMapLocationListener {
	final PinCheService service;

	LocationProxyListener(PinCheService service) {
		this.service = service;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Latitudes of 1 or below are skipped, so a zero fix never overwrites the stored position.
		if (location.getLatitude() > 1) {
			AppContext.latitude = location.getLatitude() + "";
			AppContext.longitude = location.getLongitude() + "";
			service.locationValid = true;
		}
	}
}
