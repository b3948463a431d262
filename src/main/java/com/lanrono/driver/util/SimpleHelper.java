/*
 * Starts playing an audio file as soon as it is constructed, blocking in prepare() until the file
 * is loaded.
 */
package com.lanrono.driver.util;

import android.media.MediaPlayer;

import java.io.IOException;

/** Plays one voice file; duration is its length in tenths of a second. */
public class SimpleHelper {

	public int duration;
	private final MediaPlayer player = new MediaPlayer();

	public SimpleHelper(String path) throws IOException {
		player.setDataSource(path);
		player.prepare();
		// Milliseconds divided by 100 with integer truncation: 2350 ms gives 23.
		duration = player.getDuration() / 100;
		player.start();
	}

	/**
	 * The player is released here, so stop() may be called only once per instance.
	 */
	public void stop() {
		player.stop();
		player.release();
	}
}
