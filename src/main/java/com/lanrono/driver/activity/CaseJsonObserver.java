/*
 * Network observer for GetCaseSuccess that only writes the JSON of a successful reply to the log
 * under the activity's logTag. Start events, failures and string replies are ignored.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.app.AppConfig;
import com.lanrono.driver.net.NetManager.JSONObserver;

import org.json.JSONObject;

class CaseJsonObserver implements JSONObserver {

	final GetCaseSuccess activity;

	CaseJsonObserver(GetCaseSuccess activity) {
		this.activity = activity;
	}

	@Override
	public void onstart() {

	}

	@Override
	public void failure(String errorMsg) {

	}

	@Override
	public void success(final JSONObject data) {
		AppConfig.logInfo(activity.logTag, data.toString());
	}

	@Override
	public void success(String data) {
	}

}
