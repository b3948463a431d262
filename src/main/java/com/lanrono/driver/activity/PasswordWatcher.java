package com.lanrono.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Cuts the password back to its length before the edit when the new text fails isValidText.
 */
class PasswordWatcher implements TextWatcher {
	final Login login;
	int lastLength;

	PasswordWatcher(Login login) {
		this.login = login;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		lastLength = login.passwordInput.getEditableText().toString().trim().length();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String temp = login.passwordInput.getEditableText().toString();
		if (login.isValidText(temp)) {
			login.passwordInput.setText(temp.substring(0, lastLength));
			login.passwordInput.setSelection(login.passwordInput.getEditableText().toString().trim().length());
		}
	}
}
