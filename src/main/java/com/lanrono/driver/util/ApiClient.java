/*
 * Collects files by key, then sends them with an action and param through a new NetManager,
 * calling the observer's onstart first.
 */
package com.lanrono.driver.util;

import android.content.Context;

import com.lanrono.driver.net.NetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiClient {
	/**
	 * Insertion-ordered and kept across requests, so a file put once goes out with every later
	 * request from this client.
	 */
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, File file) throws FileNotFoundException {
		// A missing file is rejected here, before any request is made.
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		files.put(key, file);
	}

	public void request(Context context, String action, String param, NetManager.JSONObserver observer) {
		observer.onstart();
		new NetManager().post(context, action, param, files, observer);
	}

	public void send(Context context, String action, String param, NetManager.JSONObserver observer) {
		request(context, action, param, observer);
	}
}
