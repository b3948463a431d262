/*
 * Closes the dialog when a button is pressed and does nothing else.
 */
package com.lanrono.driver.activity;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener{
	final HomePageOne activity;
	CloseDialogListener(HomePageOne activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
