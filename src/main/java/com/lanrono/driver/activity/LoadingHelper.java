/*
 * Adds one ProgressBar to the activity's content frame on the first show, then only toggles its
 * visibility.
 */
package com.lanrono.driver.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading indicator drawn over the activity's content.
 */
public class LoadingHelper {
	final Activity activity;
	/**
	 * Mirrors the last show or hide call so callers can check it.
	 */
	public boolean shown;
	private ProgressBar bar;

	public LoadingHelper(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		if (bar == null) {
			// Created only once; later calls reuse it, so repeated show calls never stack bars.
			bar = new ProgressBar(activity);
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(bar,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		bar.setVisibility(View.VISIBLE);
		shown = true;
	}

	public void hide() {
		if (bar != null) {
			// hide before any show only clears the flag.
			bar.setVisibility(View.GONE);
		}
		shown = false;
	}
}
