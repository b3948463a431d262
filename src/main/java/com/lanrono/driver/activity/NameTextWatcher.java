package com.lanrono.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

class NameTextWatcher implements TextWatcher {
	final RegisterLicenseInfo owner;

	NameTextWatcher(RegisterLicenseInfo owner) {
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
		owner.updateNextButton();
	}
}
