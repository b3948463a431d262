/*
 * Text watcher for RegisterPassword: beforeTextChanged records a length, and onTextChanged uses it
 * to undo edits rejected by the activity's check.
 */
package com.lanrono.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Cuts the password back to its length before the edit when the new text fails hasInvalidChars.
 */
class PasswordTextWatcher implements TextWatcher {
	final RegisterPassword activity;
	/**
	 * Trimmed length of the text before the current edit, set in beforeTextChanged.
	 */
	int lastLength;

	PasswordTextWatcher(RegisterPassword activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		lastLength = activity.passwordInput.getEditableText().toString().trim().length();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String temp = activity.passwordInput.getEditableText().toString();
		if (activity.hasInvalidChars(temp)) {
			// Example: "abc" followed by a typed CJK character gives temp with four characters and
			// lastLength 3, so the field returns to "abc"; setText then runs this watcher again on
			// that text.
			activity.passwordInput.setText(temp.substring(0, lastLength));
			// The cursor is moved to the end of the trimmed text.
			activity.passwordInput.setSelection(activity.passwordInput.getEditableText().toString().trim().length());
		}
	}
}
