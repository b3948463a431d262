/*
 * Each call starts its own thread. That thread looks for a cached file named after the URL's hash,
 * downloads it when absent, and decodes it sampled to about width x height. The callback always
 * runs on the main looper, and gets a null bitmap when anything fails.
 */
package com.lanrono.driver.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;

/** Downloads an image once into a folder on external storage and hands it to the callback on the main thread. */
public class ImageLoader {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void loadImage(final String url, final ImageView view, final String cacheDir, Context context,
			final ImageLoadCallback callback, final int width, final int height) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// cacheDir is appended as is, so "/img" gives the storage root followed by
					// /img.
					String dir = Environment.getExternalStorageDirectory() + cacheDir;
					// The name is the hex of url.hashCode(), so two URLs with the same hash share
					// one cached file.
					String name = Integer.toHexString(url.hashCode());
					File file = new File(dir, name);
					// An existing file skips the download; a download that returns false leaves
					// bitmap null.
					if (file.exists() || new FileDownloader().download(url, dir, name)) {
						bitmap = BitmapUtil.decodeFile(file.getPath(), width, height);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(result, url, view);
					}
				});
			}
		}).start();
	}
}
