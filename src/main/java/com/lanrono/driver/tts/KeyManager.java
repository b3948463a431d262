/*
 * Lazily created singleton; getCapKey returns an empty string until init has read the setting.
 */
package com.lanrono.driver.tts;

import android.content.Context;

import com.lanrono.driver.util.PreferenceUtil;

/** Holds the TTS capability key, read from the "capKey" setting. */
public class KeyManager {

	private static KeyManager instance;
	private String capKey = "";

	public static synchronized KeyManager getInstance() {
		if (instance == null) {
			instance = new KeyManager();
		}
		return instance;
	}

	public boolean init(Context context) {
		// The third argument is the default passed to PreferenceUtil.getString; init returns false
		// only when the result is empty.
		capKey = PreferenceUtil.getString(context, "capKey", "tts.cloud.xiaokun");
		return capKey.length() > 0;
	}

	public String getCapKey() {
		return capKey;
	}
}
