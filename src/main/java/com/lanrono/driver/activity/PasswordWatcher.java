/*
 * Watches Login's password field. The snapshot taken in beforeTextChanged is what onTextChanged
 * restores, so both callbacks must fire for the same edit.
 */
package com.lanrono.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Puts the password back to its text before the edit when the new text fails hasInvalidChars.
 */
class PasswordWatcher implements TextWatcher {
	final Login login;
	String lastText;

	PasswordWatcher(Login login) {
		this.login = login;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		lastText = login.passwordInput.getEditableText().toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String temp = login.passwordInput.getEditableText().toString();
		if (login.hasInvalidChars(temp)) {
			// Restoring the whole snapshot keeps any text after the cursor; setText runs this
			// watcher again on the restored text.
			login.passwordInput.setText(lastText);
			// The cursor is moved to the end of the trimmed restored text.
			login.passwordInput.setSelection(login.passwordInput.getEditableText().toString().trim().length());
		}
	}
}
