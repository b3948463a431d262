/*
 * Passes each message's what code straight to OfenRoute.updateTimeView, on the thread of this
 * handler's looper.
 */
package com.lanrono.driver.activity;

import android.os.Handler;
import android.os.Message;

/**
 * what 3 / 4 redraws the start / end time.
 */
class RouteHandler extends Handler {
	final OfenRoute owner;

	RouteHandler(OfenRoute owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.updateTimeView(msg.what);
	}
}
