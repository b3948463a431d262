/*
 * Closes the price dialog first. When both place fields have text, it starts a route calculation
 * between the stored start and end coordinates; otherwise it shows a toast asking for both places.
 */
package com.lanrono.driver.activity;

import android.view.View;

import com.amap.api.navi.model.NaviLatLng;
import com.lanrono.driver.util.ToastUtil;

class PriceCalcClickListener implements View.OnClickListener {
    final SetPrice priceActivity;

    PriceCalcClickListener(SetPrice priceActivity) {
        this.priceActivity = priceActivity;
    }

    @Override
    public void onClick(View arg0) {
        priceActivity.priceDialog.cancel();
        // Only the text fields are checked. The coordinates passed on are whatever startLat,
        // startLng, endLat and endLng currently hold.
        if (!priceActivity.startPlaceText.getText().toString().equals("")
                && !priceActivity.endPlaceText.getText().toString().equals("")) {
            NaviLatLng start = new NaviLatLng(priceActivity.startLat, priceActivity.startLng);
            NaviLatLng end = new NaviLatLng(priceActivity.endLat, priceActivity.endLng);
            priceActivity.calculateRoute(start, end);
        } else {
            ToastUtil.showToast(priceActivity.context, "请填写完整起点和终点位置！");
        }
    }
}
