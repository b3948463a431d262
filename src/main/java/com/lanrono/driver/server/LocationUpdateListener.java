/*
 * Forwards every fix from the Android location manager straight to PinCheService.updateLocation.
 */
package com.lanrono.driver.server;

import android.location.Location;
import android.location.LocationListener;

/** GPS fixes for PinCheService. */
class LocationUpdateListener implements LocationListener {
	final PinCheService service;

	LocationUpdateListener(PinCheService service) {
		this.service = service;
	}

	@Override
	public void onLocationChanged(Location location) {
		service.updateLocation(location);
	}
}
