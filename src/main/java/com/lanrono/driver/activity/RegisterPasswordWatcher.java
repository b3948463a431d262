package com.lanrono.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rolls the repeat-password field back to its text before the edit whenever the new text fails
 * hasInvalidChars, so rejected input never stays visible.
 */
class RegisterPasswordWatcher implements TextWatcher {
    final RegisterPassword password;

    String lastText;

    RegisterPasswordWatcher(RegisterPassword password) {
        this.password = password;
        lastText = "";
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Saved before every edit because onTextChanged needs it to put the text back.
        lastText = this.password.passwordAgainInput.getEditableText().toString();

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = password.passwordAgainInput.getEditableText().toString();
        if (password.hasInvalidChars(temp)) {
            this.password.passwordAgainInput.setText(lastText);
            this.password.passwordAgainInput.setSelection(password.passwordAgainInput
                    .getEditableText().toString().trim().length());
        }
    }
}
