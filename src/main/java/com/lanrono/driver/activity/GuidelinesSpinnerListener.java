/*
 * Spinner listener that passes the selected row position straight to the crop view's
 * setGuidelines, so the spinner's item order must match the values that method accepts.
 */
package com.lanrono.driver.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanrono.cropper.CropImageView;

class GuidelinesSpinnerListener implements AdapterView.OnItemSelectedListener {
	final MyImageView owner;
	final CropImageView imageView;

	GuidelinesSpinnerListener(MyImageView owner, CropImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		imageView.setGuidelines(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
