/*
 * Location callback that keeps the latest AMap fix in the static AppContext.lastLocation.
 * Navigation path updates are ignored.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.push.DataCallback;
import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.AMapNaviPath;

class LocationCallback implements DataCallback {

	final GetCaseSuccess activity;
	LocationCallback(GetCaseSuccess activity){
		this.activity = activity;
	}
	@Override
	public void onNaviPathUpdated(AMapNaviPath path) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Each fix overwrites the previous one, so readers always get the most recent location.
		AppContext.lastLocation = location;
	}

}
