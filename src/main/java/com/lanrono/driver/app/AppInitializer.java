/*
 * Lazily created single shared instance that remembers the Context handed to init; context stays
 * null until init runs.
 */
package com.lanrono.driver.app;

import android.content.Context;

public class AppInitializer {
	private static AppInitializer instance;
	Context context;

	public static AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}
}
