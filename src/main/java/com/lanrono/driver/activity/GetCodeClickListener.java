/*
 * Requests an SMS code only when the owner's count is 0 or less, so clicks while count is positive
 * are ignored.
 */
package com.lanrono.driver.activity;

import android.view.View;

class GetCodeClickListener implements View.OnClickListener {
	final RegisterMain owner;

	GetCodeClickListener(RegisterMain owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.count <= 0) {
			owner.requestSms();
		}
	}
}
