/*
 * Forwards messages whose obj is a ReturnMode to the owning screen's presenter, passing what
 * through as the result code.
 */
package com.lanrono.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.lanrono.driver.bean.ReturnMode;

/**
 * Hands push results to the order presenter. Network flags (obj is a Boolean) are ignored.
 */
class MapHandler extends Handler {
	final GetCaseSuccess activity;

	MapHandler(GetCaseSuccess activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The presenter check drops results that arrive while the presenter is still null.
		if (msg.obj instanceof ReturnMode && activity.presenter != null) {
			activity.presenter.handleOrderResult(msg.what, (ReturnMode) msg.obj);
		}
	}
}
