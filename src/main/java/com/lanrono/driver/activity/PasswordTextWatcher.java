package com.lanrono.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Cuts the password back to its length before the edit when the new text fails hasInvalidChars.
 */
class PasswordTextWatcher implements TextWatcher {
	final RegisterPassword password;
	int lastLength;

	PasswordTextWatcher(RegisterPassword password) {
		this.password = password;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		lastLength = password.passwordInput.getEditableText().toString().trim().length();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String temp = password.passwordInput.getEditableText().toString();
		if (password.hasInvalidChars(temp)) {
			password.passwordInput.setText(temp.substring(0, lastLength));
			password.passwordInput.setSelection(password.passwordInput.getEditableText().toString().trim().length());
		}
	}
}
