package com.lanrono.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rolls the repeat-password field back to its text before the edit whenever the new text fails
 * hasInvalidChars, so rejected input never stays visible.
 */
class RegisterPasswordWatcher implements TextWatcher {
    final RegisterPassword activity;

    String lastText;

    RegisterPasswordWatcher(RegisterPassword activity) {
        this.activity = activity;
        lastText = "";
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Saved before every edit because onTextChanged needs it to put the text back.
        lastText = this.activity.passwordAgainInput.getEditableText().toString();

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = activity.passwordAgainInput.getEditableText().toString();
        if (activity.hasInvalidChars(temp)) {
            this.activity.passwordAgainInput.setText(lastText);
            this.activity.passwordAgainInput.setSelection(activity.passwordAgainInput
                    .getEditableText().toString().trim().length());
        }
    }
}
