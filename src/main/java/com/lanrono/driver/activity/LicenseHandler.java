/*
 * Handles what CountdownThread and the pass dialog send on RegisterLicenseInfo's behalf.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 1: countdown tick of the checking dialog (closed at 0). 2: the pass dialog is done, go on to
 * the password step with the collected info.
 */
class LicenseHandler extends Handler {
	final RegisterLicenseInfo owner;

	LicenseHandler(RegisterLicenseInfo owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (owner.countdown > 0) {
				owner.countdownView.setText(owner.countdown + "秒");
			} else if (owner.checkingDialog != null) {
				owner.checkingDialog.dismiss();
			}
			break;
		case 2:
			owner.passDialog.dismiss();
			// The intent is kept in owner.launchIntent and carries owner.driverInfo as the info
			// extra.
			owner.launchIntent = new Intent(owner.context, RegisterPassword.class);
			owner.launchIntent.putExtra("info", owner.driverInfo);
			owner.startActivity(owner.launchIntent);
			break;
		}
	}
}
