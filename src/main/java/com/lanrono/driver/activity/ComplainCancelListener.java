/*
 * Dialog button listener held by GetCaseSuccess.
 */
package com.lanrono.driver.activity;

import android.content.DialogInterface;

/**
 * Declining the complaint closes the dialog and leaves the finished order's screen.
 */
class ComplainCancelListener implements DialogInterface.OnClickListener {
	final GetCaseSuccess activity;

	ComplainCancelListener(GetCaseSuccess activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// finish runs after dismiss, so the dialog is closed before the activity goes.
		activity.finish();
	}
}
