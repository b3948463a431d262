/*
 * Save action for MyImageView. It asks the owner for a file name and writes the cropped bitmap as
 * JPEG at quality 90 into AppConfig.IMAGE_DIR. Then it hands back the file path with RESULT_OK and
 * finishes.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.lanrono.cropper.CropImageView;
import com.lanrono.driver.app.AppConfig;
import com.lanrono.driver.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the crop under the image folder and returns its "path".
 */
class CropClickListener implements View.OnClickListener {
	final MyImageView owner;
	final CropImageView imageView;

	CropClickListener(MyImageView owner, CropImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		String name = owner.createImageName();
		// A null name is treated as no SD card, so a toast shows and nothing is written.
		if (name == null) {
			AppContext.showToast(owner, "请插入SD卡");
			return;
		}
		File file = new File(AppConfig.IMAGE_DIR, name);
		// try-with-resources closes the stream even when compress or the write fails.
		try (FileOutputStream out = new FileOutputStream(file)) {
			imageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			// On an IO error no result is set and the screen stays open.
			AppContext.showToast(owner, "保存失败");
			return;
		}
		owner.setResult(MyImageView.RESULT_OK, new Intent().putExtra("path", file.getPath()));
		owner.finish();
	}
}
