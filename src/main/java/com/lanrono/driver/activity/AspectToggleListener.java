/*
 * Checkbox listener for MyImageView's crop view that switches the crop between a fixed and a free
 * aspect ratio.
 */
package com.lanrono.driver.activity;

import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.lanrono.cropper.CropImageView;

/**
 * A fixed ratio disables both ratio seek bars; a free crop enables them.
 */
class AspectToggleListener implements CompoundButton.OnCheckedChangeListener {
	final MyImageView owner;
	final CropImageView imageView;
	final SeekBar xSeek, ySeek;

	AspectToggleListener(MyImageView owner, CropImageView imageView, SeekBar xSeek, SeekBar ySeek) {
		this.owner = owner;
		this.imageView = imageView;
		this.xSeek = xSeek;
		this.ySeek = ySeek;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isChecked goes straight to the crop view and its inverse to both bars, so the bars'
		// enabled state is always the opposite of the fixed setting.
		imageView.setFixedAspectRatio(isChecked);
		xSeek.setEnabled(!isChecked);
		ySeek.setEnabled(!isChecked);
	}
}
