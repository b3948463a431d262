/*
 * Observer for RegisterLicenseInfo's card check. onstart opens the checking dialog, and both reply
 * paths set the owner's countdown to 0 and close that dialog.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.util.ToastUtil;

import org.json.JSONObject;

class CheckCardCallback implements JSONObserver {
	final RegisterLicenseInfo owner;

	CheckCardCallback(RegisterLicenseInfo owner) {
		this.owner = owner;
	}

	@Override
	public void onstart() {
		owner.showCheckingDialog();
	}

	@Override
	public void success(JSONObject json) {
		// Zeroing countdown makes CountdownThread's loop stop at its next check, so the timer ends
		// with the reply.
		owner.countdown = 0;
		owner.checkingDialog.dismiss();
		ReturnMode mode = JsonParser.parse(json.toString(), ReturnMode.class);
		// Only a success opens the pass dialog; otherwise the server message is toasted and the
		// user stays on the form.
		if (mode.getSuccess()) {
			owner.showPassDialog();
		} else {
			ToastUtil.showMessage(owner.context, mode.getMsg());
		}
	}

	@Override
	public void success(String s) {
	}

	@Override
	public void failure(String errorMsg) {
		owner.countdown = 0;
		owner.checkingDialog.dismiss();
		ToastUtil.showMessage(owner.context, errorMsg);
	}
}
