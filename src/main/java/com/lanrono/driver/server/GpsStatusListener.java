/*
 * Reacts only to the first-fix event by passing the GPS provider's last known location to
 * PinCheService.updateLocation; all other status events are ignored.
 */
package com.lanrono.driver.server;

import android.location.GpsStatus;
import android.location.LocationManager;

/** On the first GPS fix, takes the last known GPS location. */
class GpsStatusListener implements GpsStatus.Listener {
	final PinCheService service;

	GpsStatusListener(PinCheService service) {
		this.service = service;
	}

	@Override
	public void onGpsStatusChanged(int event) {
		if (event == GpsStatus.GPS_EVENT_FIRST_FIX) {
			service.updateLocation(service.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
		}
	}
}
