/*
 * File names depend on the current type, so setType must run before getCaptureUri or cropPhoto for
 * the capture and crop files to match. cropPhoto asks a crop activity to write a 4:3, 600×450 JPEG
 * of the source into the photo file.
 */
package com.lanrono.driver.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanrono.driver.app.AppConfig;

import java.io.File;

/** Files of one photo type under AppConfig.IMAGE_DIR: the camera capture and its crop (result 0). */
public class PhotoPicker {

	private final Context context;
	/**
	 * Defaults to 0, giving photo_0.jpg and capture_0.jpg until setType runs.
	 */
	private int type;

	public PhotoPicker(Context context) {
		this.context = context;
	}

	public void setType(int type) {
		this.type = type;
	}

	public File getPhotoFile() {
		return new File(AppConfig.IMAGE_DIR, "photo_" + type + ".jpg");
	}

	public Uri getCaptureUri() {
		return Uri.fromFile(new File(AppConfig.IMAGE_DIR, "capture_" + type + ".jpg"));
	}

	public void cropPhoto(Uri source) {
		// Creates the image directory first, since the crop output is written straight to the
		// photo file.
		getPhotoFile().getParentFile().mkdirs();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 450);
		// With return-data false, the image goes only to the EXTRA_OUTPUT file, not into the
		// result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
		((Activity) context).startActivityForResult(intent, 0);
	}
}
