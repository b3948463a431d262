/*
 * Stops a player once its sound completes, printing the IllegalStateException if stopping is not
 * allowed.
 */
package com.lanrono.driver.app;

import android.media.MediaPlayer;

class StopOnCompletionListener implements MediaPlayer.OnCompletionListener {
	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			mp.stop();
		} catch (IllegalStateException err) {
			err.printStackTrace();
		}
	}
}
