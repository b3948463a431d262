/*
 * Handles the network reply to a withdrawal request from GetMoney. A successful envelope opens
 * GetMoneySuccess and closes the form; otherwise the error is shown as a toast.
 */
package com.lanrono.driver.activity;

import android.content.Intent;

import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.util.ToastUtil;

import org.json.JSONObject;

class WithdrawJsonObserver implements JSONObserver {

	final GetMoney activity;

	WithdrawJsonObserver(GetMoney activity) {
		this.activity = activity;
	}

	@Override
	public void onstart() {
	}

	@Override
	public void failure(String errorMsg) {
		// A transport-level failure shows the given message, using the activity's context field.
		ToastUtil.showError(activity.context, errorMsg);
	}

	@Override
	public void success(JSONObject arg0) {
		ReturnMode mode = JsonParser.parse(arg0.toString(),
				ReturnMode.class);
		// On success the result screen is started before this activity finishes, so the back key
		// from it does not return to the form. A refused request shows the server's msg text and
		// leaves the form open.
		if (mode.getSuccess()) {
			Intent intent = new Intent();
			intent.setClass(activity.context, GetMoneySuccess.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			ToastUtil.showError(activity.getApplicationContext(), mode.getMsg());
		}
	}

	@Override
	public void success(String arg0) {

	}

}
