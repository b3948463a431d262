/*
 * Does the same job as the confirm field's watcher, but for the new-password field of
 * SetNewPassword. It saves the text before each edit, restores it when hasInvalidChars rejects the
 * result, stores the trimmed text in newPassword, and toggles the submit button.
 */
package com.lanrono.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.aapinche_driver.R;

class NewPasswordWatcher implements TextWatcher {
    final SetNewPassword activity;

    String lastText;

    NewPasswordWatcher(SetNewPassword passwordActivity) {
        this.activity = passwordActivity;
        lastText = "";
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        lastText = activity.newPasswordInput.getEditableText().toString();

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = activity.newPasswordInput.getEditableText().toString();
        if (activity.hasInvalidChars(temp)) {
            // Discards the whole edit by restoring the text recorded in beforeTextChanged.
            activity.newPasswordInput.setText(lastText);
            // Moves the cursor to the end of the restored text, measured after trimming.
            activity.newPasswordInput.setSelection(activity.newPasswordInput.getEditableText()
                    .toString().trim().length());
        }

        activity.newPassword = activity.newPasswordInput.getText().toString().trim();
        // Enables submission only when both trimmed passwords have six or more characters. For
        // example, lengths 6 and 8 enable the button, while 6 and 5 grey it out and disable it.
        // confirmPassword is kept by the confirm field's watcher.
        if (activity.newPassword.length() > 5 && activity.confirmPassword.length() > 5) {
            activity.submitButton.setBackgroundResource(R.drawable.red_button);
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setBackgroundResource(R.color.gray);
            activity.submitButton.setEnabled(false);
        }
    }
}
