/*
 * A ProgressDialog preset when built; callers still show and dismiss it themselves.
 */
package com.lanrono.driver.activity;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal progress dialog showing the message; it cannot be cancelled.
 */
public class ActivityHelper extends ProgressDialog {

	public ActivityHelper(Context context, String message) {
		super(context);
		setMessage(message);
		// Back presses cannot close it, so the caller must dismiss it.
		setCancelable(false);
	}
}
