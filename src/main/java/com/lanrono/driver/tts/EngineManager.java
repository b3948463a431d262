/*
 * init depends on KeyManager.init having run first; until then the cap key is empty and init
 * returns 1.
 */
package com.lanrono.driver.tts;

import android.content.Context;

/** The TTS engine's system start: 0 when ready, 1 without a cap key. The player itself is started by VoiceBroadcaster. */
public class EngineManager {

	private static EngineManager instance;

	public static synchronized EngineManager getInstance() {
		if (instance == null) {
			instance = new EngineManager();
		}
		return instance;
	}

	public int init(Context context) {
		return KeyManager.getInstance().getCapKey().length() > 0 ? 0 : 1;
	}
}
