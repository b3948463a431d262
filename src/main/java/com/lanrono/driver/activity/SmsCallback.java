/*
 * Reply handler for RegisterMain's SMS code request, showing a progress dialog during the call and
 * toasts for the outcome.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;

import org.json.JSONObject;

/**
 * Shows the server's message; a sent code starts the 60-second resend countdown.
 */
class SmsCallback implements JSONObserver {
	final RegisterMain owner;

	SmsCallback(RegisterMain owner) {
		this.owner = owner;
	}

	@Override
	public void onstart() {
		owner.showProgress(owner.context, "正在获取验证码...");
	}

	@Override
	public void success(JSONObject json) {
		owner.dismissProgress();
		ReturnMode mode = JsonParser.parse(json.toString(), ReturnMode.class);
		AppContext.showToast(owner.context, mode.getMsg());
		if (mode.getSuccess()) {
			// count is set before the first message, because RegisterHandler reads it; sending
			// what 0 with no delay shows 60秒 at once.
			owner.count = 60;
			owner.handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void success(String s) {
	}

	@Override
	public void failure(String errorMsg) {
		owner.dismissProgress();
		AppContext.showToast(owner.context, errorMsg);
	}
}
