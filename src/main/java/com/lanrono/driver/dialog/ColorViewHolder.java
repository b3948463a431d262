/*
 * Holds a color row's check icon, label and swatch views, kept as the row's tag.
 */
package com.lanrono.driver.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class ColorViewHolder {
	final ColorGridAdapter adapter;
	ImageView checkIcon;
	TextView text, colorView;


	ColorViewHolder(ColorGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
