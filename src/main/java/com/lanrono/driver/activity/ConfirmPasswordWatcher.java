/*
 * Guards the confirm-password field of SetNewPassword and keeps the submit button in step with
 * both fields. beforeTextChanged saves the text. onTextChanged restores that text when
 * hasInvalidChars rejects the new text, copies the trimmed field into confirmPassword, and enables
 * the red submit button only when both passwords are longer than five characters.
 */
package com.lanrono.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.aapinche_driver.R;

class ConfirmPasswordWatcher implements TextWatcher {
    final SetNewPassword activity;

    String lastText;

    ConfirmPasswordWatcher(SetNewPassword passwordActivity) {
        this.activity = passwordActivity;
        lastText = "";
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        lastText = activity.confirmPasswordInput.getEditableText().toString();

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = activity.confirmPasswordInput.getEditableText().toString();
        if (activity.hasInvalidChars(temp)) {
            activity.confirmPasswordInput.setText(lastText);
            // After a rollback the cursor goes to the end, measured by the trimmed length of the
            // restored text.
            activity.confirmPasswordInput.setSelection(activity.confirmPasswordInput.getEditableText()
                    .toString().trim().length());
        }
        activity.confirmPassword = activity.confirmPasswordInput.getText().toString().trim();
        // Both lengths are of trimmed text and each needs at least six characters. For example,
        // lengths 6 and 6 enable the button, while 5 and 7 grey it out and disable it. newPassword
        // is kept by the new-password watcher.
        if (activity.newPassword.length() > 5 && activity.confirmPassword.length() > 5) {
            activity.submitButton.setBackgroundResource(R.drawable.red_button);
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setBackgroundResource(R.color.gray);
            activity.submitButton.setEnabled(false);
        }
    }
}
