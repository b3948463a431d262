/*
 * Get-code click handler that asks for a new SMS only while no resend countdown is running, that
 * is, while count is at or below 0.
 */
package com.lanrono.driver.activity;

import android.view.View;

class OnGetCodeClickListener implements View.OnClickListener {
	final RegisterMain owner;

	OnGetCodeClickListener(RegisterMain owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.count <= 0) {
			owner.requestSms();
		}
	}
}
