/*
 * Reply handler for OfenRoute's route submission: it shows progress while sending, then the server
 * message, and closes the screen only on success.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;

import org.json.JSONObject;

class SetRideCallback implements JSONObserver {
	final OfenRoute owner;

	SetRideCallback(OfenRoute owner) {
		this.owner = owner;
	}

	@Override
	public void onstart() {
		owner.showProgress(owner.context, "正在提交...");
	}

	@Override
	public void success(JSONObject json) {
		// The dialog is dismissed before parsing, so it closes even on an unsuccessful reply.
		owner.dismissProgress();
		ReturnMode mode = JsonParser.parse(json.toString(), ReturnMode.class);
		owner.showMessage(mode.getMsg());
		if (mode.getSuccess()) {
			owner.finish();
		}
	}

	@Override
	public void success(String s) {
	}

	@Override
	public void failure(String errorMsg) {
		owner.dismissProgress();
		owner.showMessage(errorMsg);
	}
}
