/*
 * Copies each AMap location fix into AppContext's static fields, so any screen can read the last
 * fix and its coordinates as text.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.app.AppContext;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class LocationCallback2 implements AMapLocationListener {
	final RegisterLicenseInfo owner;

	LocationCallback2(RegisterLicenseInfo owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		AppContext.lastLocation = location;
		// Concatenating with an empty string turns the double into its decimal text, e.g. 31.2
		// becomes "31.2".
		AppContext.latitude = location.getLatitude() + "";
		AppContext.longitude = location.getLongitude() + "";
	}
}
