/*
 * Dialog button handler for Login whose only action is to close the dialog, leaving the user on
 * the login screen.
 */
package com.lanrono.driver.activity;

import android.content.DialogInterface;

class NetworkErrorListener implements DialogInterface.OnClickListener {
	final Login login;

	NetworkErrorListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
