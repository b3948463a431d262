/*
 * Phone field watcher for RegisterMain: after each edit it stores the trimmed number in
 * owner.phone and updates both buttons.
 */
package com.lanrono.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the phone number that the requests send and enables the buttons for an 11-digit number.
 */
class PhoneTextWatcher implements TextWatcher {
	final RegisterMain owner;

	PhoneTextWatcher(RegisterMain owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.phone = s.toString().trim();
		// Get-code also needs no running countdown, and next also needs a non-empty code; e.g. 11
		// digits with an empty code leaves next disabled.
		owner.getCodeButton.setEnabled(owner.count <= 0 && owner.phone.length() == 11);
		owner.nextButton.setEnabled(owner.phone.length() == 11 && owner.code.length() > 0);
	}
}
