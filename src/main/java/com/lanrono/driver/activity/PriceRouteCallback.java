/*
 * Receives a driving route for SetPrice, shows its length and estimated minutes, and then starts
 * the fare query. A null path only closes the progress dialog.
 */
package com.lanrono.driver.activity;

import android.view.View;

import com.amap.api.services.route.DrivePath;

class PriceRouteCallback implements RouteCallback {
    final SetPrice priceActivity;

    PriceRouteCallback(SetPrice priceActivity) {
        this.priceActivity = priceActivity;
    }

    @Override
    public void onDriveRouteResult(DrivePath drivePath) {
        try {
            priceActivity.dismissProgress();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (drivePath != null) {

            // The path distance is divided by 1000 as a float, so 12345 gives "12.345". The fare
            // reply reuses this string in its summary label.
            priceActivity.distanceKm = "" + drivePath.getDistance() / 1000.0F;
            priceActivity.allLengthLayout.setVisibility(View.VISIBLE);
            priceActivity.allDistanceText.setText("全程约 " + priceActivity.distanceKm + " km，约 "
                    + priceActivity.toMinutes(Float.valueOf(priceActivity.distanceKm)) + " 分钟");
            priceActivity.queryCarMoney();
        }
    }
}
