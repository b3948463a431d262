/*
 * Observer for the SMS-code check request: onstart shows a verifying progress dialog on the owning
 * RegisterMain, and both reply paths dismiss it. A JSON reply is parsed into ReturnMode; on
 * success the owner moves on to the account-type step, otherwise the server's msg is toasted, as
 * are transport errors.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;

import org.json.JSONObject;

class ValidSmsCallback implements JSONObserver {
	final RegisterMain owner;

	ValidSmsCallback(RegisterMain owner) {
		this.owner = owner;
	}

	@Override
	public void onstart() {
		owner.showProgress(owner.context, "正在验证...");
	}

	@Override
	public void success(JSONObject json) {
		owner.dismissProgress();
		ReturnMode mode = JsonParser.parse(json.toString(), ReturnMode.class);
		if (mode.getSuccess()) {
			owner.goToAccountType();
		} else {
			AppContext.showToast(owner.context, mode.getMsg());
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
