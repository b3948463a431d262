/*
 * Receives location updates and always persists and logs them, but copies latitude, longitude and
 * the location into AppContext only when the latitude exceeds 1, so a 0,0 fix is never recorded.
 */
package com.lanrono.driver.app;

import com.lanrono.driver.push.DataCallback;
import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.AMapNaviPath;

class LocationCallback implements DataCallback
{

	@Override
	public void onLocationChanged(AMapLocation location)
	{

		AppConfig.logError(AppContext.TAG, AppContext.saveLocation(location));

		if (location.getLatitude() > 1)
		{
			AppContext.latitude = location.getLatitude() + "";
			AppContext.longitude = location.getLongitude() + "";
			AppContext.lastLocation = location; 
			AppConfig.logInfo(AppContext.TAG, "The successful positioning");
		}

	}

	@Override
	public void onNaviPathUpdated(AMapNaviPath arg0)
	{

	}

}
