/*
 * Closes the dialog when a button is pressed and does nothing else.
 */
package com.lanrono.driver.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
	final GetCaseSuccess activity;
	DismissDialogListener(GetCaseSuccess activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
