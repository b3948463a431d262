/*
 * Image load callback that puts the loaded bitmap, after BitmapUtil.transform with 0.0F, into the
 * target view.
 */
package com.lanrono.driver.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanrono.driver.util.BitmapUtil;
import com.lanrono.driver.util.ImageLoadCallback;

class ImageDisplayCallback implements ImageLoadCallback{
	final GetCaseSuccess activity;
	ImageDisplayCallback(GetCaseSuccess activity){
		this.activity = activity;
	}
	@Override
	public void onImageLoaded(Bitmap image, String url, ImageView imageView) {
		// A null image leaves the view as it was. The tag is set to "" only after the image has
		// been set.
		if (image != null) {
			try {
				imageView.setImageBitmap(BitmapUtil.transform(image, 0.0F));
				imageView.setTag("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
