/*
 * Passes the results of JSON HTTP requests to a NetManager.JSONObserver. Each failure or success
 * callback goes to the observer first, and is then logged and handed to the base handler. A JSON
 * success reply is also checked for a session error. When its Msg field equals the AppKey error
 * text, the push socket is closed, the login screen is opened, the stored user key is cleared,
 * both background services are stopped and the app exits.
 */
package com.lanrono.driver.net;

import android.content.Context;
import android.content.Intent;

import com.lanrono.driver.activity.Login;
import com.lanrono.driver.app.AppConfig;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppManager;
import com.lanrono.driver.net.lib.JsonHttpResponseHandler;
import com.lanrono.driver.server.MessageService;
import com.lanrono.driver.server.PinCheService;
import com.lanrono.driver.util.PreferenceUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class NetResponseHandler extends JsonHttpResponseHandler {
	private final NetManager.JSONObserver observer;
	private final Context context;
	final NetManager netManager;

	/**
	 * handlerContext goes to the base handler; context is kept for opening the login screen and
	 * stopping services on a session error.
	 */
	NetResponseHandler(NetManager netManager, Context handlerContext,
			NetManager.JSONObserver observer, Context context) {
		super(handlerContext);
		this.netManager = netManager;
		this.observer = observer;
		this.context = context;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject response) {
		// The observer gets the same fixed network error message on every failure, never the
		// status code or the throwable.
		observer.failure("网络异常，请稍后重试");
		super.onFailure(statusCode, headers, throwable, response);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		observer.success(responseString);
		AppConfig.logDebug("msg", responseString);
		super.onSuccess(statusCode, headers, responseString);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		observer.success(response);
		try {
			String message = response.getString("Msg");
			// getString throws JSONException when Msg is missing, which skips this check; the
			// reply is then still logged and passed to the base handler.
			if (message.equals("AppKey错误")) {
				try {
					if (AppContext.pushSocket != null)
						AppContext.pushSocket.close();
					Intent i = new Intent(context, Login.class);
					i.putExtra("exit", 1000);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					PreferenceUtil.putString(context, "mUserKey", "");
					context.stopService(new Intent(context, PinCheService.class));
					context.stopService(new Intent(context, MessageService.class));
					AppManager.getInstance().exitApp();
					// The return skips the debug log and the base onSuccess once the app is
					// exiting; if any step above throws, control falls through and both still run.
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppConfig.logDebug("msg", response.toString());
		super.onSuccess(statusCode, headers, response);
	}

}
