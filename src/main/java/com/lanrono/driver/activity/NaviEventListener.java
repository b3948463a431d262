/*
 * Listens to AMap navigation events for GetCaseSuccess; only a successful route calculation does
 * any work. It redraws the route overlay from the new navigation path, with a car icon at the
 * start and a person icon at the end. All the other callbacks are empty.
 */
package com.lanrono.driver.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.example.aapinche_driver.R;

class NaviEventListener implements AMapNaviListener {

	final GetCaseSuccess activity;

	NaviEventListener(GetCaseSuccess activity) {
		this.activity = activity;
	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onArrivedWayPoint(int arg0) {

	}

	@Override
	public void onCalculateRouteFailure(int arg0) {

	}

	@Override
	public void onCalculateRouteSuccess() {

		AMapNaviPath path = activity.aMapNavi.getNaviPath();
		// A successful calculation may still have no path; in that case the overlay is left as it
		// was.
		if (path == null) {
			return;
		}
		// The old drawing is removed before the path is replaced, so the previous route is not
		// left on the map.
		activity.routeOverlay.removeFromMap();
		// 计算成功后重新绘制路线
		activity.routeOverlay.setRouteInfo(path); // 更新routeOverlay的path
		// Both icons are decoded from resources again on every successful calculation.
		Bitmap personIcon = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.mappeople_icon);
		Bitmap carIcon = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.mapcar_icon);
		// The car marks the start and the person the end.
		activity.routeOverlay.setStartPointBitmap(carIcon);
		activity.routeOverlay.setEndPointBitmap(personIcon);
		// Adding to the map comes last, so the new path and both icons are drawn together.
		activity.routeOverlay.addToMap();
	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {

	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {

	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onStartNavi(int arg0) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}
}
