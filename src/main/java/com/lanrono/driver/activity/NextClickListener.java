/*
 * Click handler that starts the SMS code check on the registration screen.
 */
package com.lanrono.driver.activity;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final RegisterMain owner;

	NextClickListener(RegisterMain owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.validateSmsCode();
	}
}
