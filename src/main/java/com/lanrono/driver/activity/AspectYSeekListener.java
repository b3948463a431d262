/*
 * Feeds the Y seek bar into MyImageView's shared aspectRatioY and pushes the new X:Y pair to the
 * crop view, echoing Y in a label.
 */
package com.lanrono.driver.activity;

import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrono.cropper.CropImageView;

class AspectYSeekListener implements SeekBar.OnSeekBarChangeListener {
	final MyImageView owner;
	final CropImageView imageView;
	final TextView label;

	AspectYSeekListener(MyImageView owner, CropImageView imageView, TextView label) {
		this.owner = owner;
		this.imageView = imageView;
		this.label = label;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Clamped to at least 1 so the ratio never has a zero side; progress 0 gives 1, progress 3
		// gives 3.
		owner.aspectRatioY = Math.max(1, progress);
		// Reads aspectRatioX from the owner, which the X listener writes, so the two listeners
		// share the ratio state.
		imageView.setAspectRatio(owner.aspectRatioX, owner.aspectRatioY);
		label.setText(String.valueOf(owner.aspectRatioY));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
