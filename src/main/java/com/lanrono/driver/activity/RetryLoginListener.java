/*
 * Dialog button handler for Login whose only action is to dismiss the dialog.
 */
package com.lanrono.driver.activity;

import android.content.DialogInterface;

class RetryLoginListener implements DialogInterface.OnClickListener {
	final Login login;

	RetryLoginListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
