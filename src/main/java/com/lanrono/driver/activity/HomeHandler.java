package com.lanrono.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.push.ActivityList;

class HomeHandler extends Handler {

	final HomePageOne activity;

	HomeHandler(HomePageOne activity) {
		this.activity = activity;
	}

	/**
	 * Any message replaces AppContext.pushSocket with a new ActivityList. Errors from construction
	 * are ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			AppContext.pushSocket = new ActivityList();
		} catch (Exception e) {

		}
	};
}
