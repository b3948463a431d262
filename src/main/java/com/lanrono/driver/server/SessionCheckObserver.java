/*
 * Observer for the driverinit request sent by MessageService.initDriver; only the JSON success
 * callback acts, and the other callbacks are empty. When the parsed reply's success flag is false,
 * it closes the push socket, opens Login in a new task with exit 1000, clears the stored user key,
 * stops both services and exits the app. These are the same steps NetResponseHandler takes on an
 * AppKey error.
 */
package com.lanrono.driver.server;

import android.content.Intent;

import com.lanrono.driver.activity.Login;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppManager;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.util.PreferenceUtil;

import org.json.JSONObject;

class SessionCheckObserver implements NetManager.JSONObserver {
	final MessageService service;

	SessionCheckObserver(MessageService service){
		this.service = service;
	}

	@Override
	public void failure(String description) {
	}

	@Override
	public void onstart() {
	}

	@Override
	public void success(String response) {
	}

	@Override
	public void success(JSONObject response) {
		ReturnMode returnMessage = JsonParser.parse(
				response.toString(), ReturnMode.class);
		if (returnMessage.getSuccess() == false) {
			// If any step throws, the later steps are skipped and the exception is only printed,
			// so the key can stay stored.
			try {
				if (null != AppContext.pushSocket)
					AppContext.pushSocket.close();

				Intent i = new Intent(service.context, Login.class);
				i.putExtra("exit", 1000);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.startActivity(i);
				PreferenceUtil.putString(service.context, "mUserKey",
						"");
				service.stopService(new Intent(service.context,
						PinCheService.class));
				service.stopService(new Intent(service.context,
						MessageService.class));
				AppManager.getInstance().exitApp();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
