/*
 * Watches RegisterMain's code field and stores the trimmed text in owner.code.
 */
package com.lanrono.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CodeTextWatcher implements TextWatcher {
	final RegisterMain owner;

	CodeTextWatcher(RegisterMain owner) {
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
		owner.code = s.toString().trim();
		// Next is enabled only with an 11-character phone and a non-empty code; a 10-digit phone
		// or a blank code keeps it off.
		owner.nextButton.setEnabled(owner.phone.length() == 11 && owner.code.length() > 0);
	}
}
