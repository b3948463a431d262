/*
 * Receives a loaded bitmap, null on failure, along with its URL and target view.
 */
package com.lanrono.driver.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadCallback {
	void onImageLoaded(Bitmap bitmap, String url, ImageView view);
}
