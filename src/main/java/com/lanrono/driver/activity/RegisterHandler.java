/*
 * Counts down on RegisterMain's count field: starting at 60, the button shows 60秒 down to 1秒 over
 * 60 ticks, one tick per delayed message, and the next tick resets it.
 */
package com.lanrono.driver.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Resend countdown on the get-code button: one tick a second while count is above 0.
 */
class RegisterHandler extends Handler {
	final RegisterMain owner;

	RegisterHandler(RegisterMain owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.count > 0) {
			owner.getCodeButton.setEnabled(false);
			owner.getCodeButton.setText(owner.count + "秒");
			owner.count--;
			sendEmptyMessageDelayed(0, 1000);
		} else {
			owner.getCodeButton.setText("获取验证码");
			// After the countdown the button is enabled again only for an 11-digit phone number.
			owner.getCodeButton.setEnabled(owner.phone.length() == 11);
		}
	}
}
