/*
 * Calls rotateImage(90) on the crop view each time the button is clicked.
 */
package com.lanrono.driver.activity;

import android.view.View;

import com.lanrono.cropper.CropImageView;

class RotateClickListener implements View.OnClickListener {
	final MyImageView owner;
	final CropImageView imageView;

	RotateClickListener(MyImageView owner, CropImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		imageView.rotateImage(90);
	}
}
