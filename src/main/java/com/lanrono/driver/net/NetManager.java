/*
 * Sends every request as two fields, action and param, plus optional files, to AppConfig's server
 * URL through NetResponseHandler, which reports back to a JSONObserver.
 */
package com.lanrono.driver.net;

import android.content.Context;

import com.lanrono.driver.app.AppConfig;

import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetManager {

	public interface JSONObserver {
		/**
		 * A default no-op, so observers override it only to show progress.
		 */
		default void onstart() {
		}

		void failure(String msg);

		void success(String text);

		void success(JSONObject json);
	}

	public void post(Context context, String action, String param, Map<String, File> files, JSONObserver observer) {
		// LinkedHashMap keeps insertion order, action then param.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("action", action);
		fields.put("param", param);
		new NetResponseHandler(this, context, observer, context).post(AppConfig.getServerUrl(), fields, files);
	}
}
