/*
 * Closes the activity's dialog field when the view is clicked.
 */
package com.lanrono.driver.activity;

import android.view.View;

class DismissProgressClickListener implements View.OnClickListener {
	final GetCaseSuccess activity;
	DismissProgressClickListener(GetCaseSuccess activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
	
}
