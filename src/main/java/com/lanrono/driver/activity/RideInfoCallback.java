/*
 * Handles the saved-route reply for OfenRoute. A successful reply with Data is parsed with
 * fastjson and copied into the owner's place views, coordinates and time fields. The times are
 * redrawn by sending what 3 and 4 to the owner's handler; a failure only shows the message.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Fills the saved route: Data holds the setride fields (places, coordinates, "7:05"-style times).
 */
class RideInfoCallback implements JSONObserver {
	final OfenRoute owner;

	RideInfoCallback(OfenRoute owner) {
		this.owner = owner;
	}

	@Override
	public void onstart() {
	}

	@Override
	public void success(org.json.JSONObject json) {
		ReturnMode mode = JsonParser.parse(json.toString(), ReturnMode.class);
		// A failed reply or null Data gives no ride, and the method returns without touching the
		// screen.
		JSONObject ride = mode.getSuccess() && mode.getData() != null
				? JSON.parseObject(mode.getData().toString()) : null;
		if (ride == null) {
			return;
		}
		owner.startPlaceView.setText(ride.getString("StartPlace"));
		owner.endPlaceView.setText(ride.getString("EndPlace"));
		// getDoubleValue gives 0 for a missing field, so absent coordinates become 0.0.
		owner.startLon = ride.getDoubleValue("StartLon");
		owner.startLat = ride.getDoubleValue("StartLat");
		owner.endLon = ride.getDoubleValue("EndLon");
		owner.endLat = ride.getDoubleValue("EndLat");
		// String.valueOf turns a null time into "null", which splits into a single part and is
		// then skipped.
		String[] start = String.valueOf(ride.getString("StartTime")).split(":");
		String[] end = String.valueOf(ride.getString("EndTime")).split(":");
		// Example: "7:05" splits into "7" and "05", giving hour 7 and minute 5; only a value with
		// exactly one colon is applied.
		if (start.length == 2) {
			owner.startHour = Integer.parseInt(start[0].trim());
			owner.startMinute = Integer.parseInt(start[1].trim());
			owner.handler.sendEmptyMessage(3);
		}
		if (end.length == 2) {
			owner.endHour = Integer.parseInt(end[0].trim());
			owner.endMinute = Integer.parseInt(end[1].trim());
			owner.handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void success(String s) {
	}

	@Override
	public void failure(String errorMsg) {
		owner.showMessage(errorMsg);
	}
}
