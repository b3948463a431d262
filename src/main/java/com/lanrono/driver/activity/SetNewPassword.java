/*
 * Keeps the two password texts in fields, and submit checks them before sending. The "phone" and
 * "code" extras from the previous step go out with the new password, and SetPasswordObserver
 * handles the reply.
 */
package com.lanrono.driver.activity;

import android.widget.Button;
import android.widget.EditText;

import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.example.aapinche_driver.R;

import java.util.regex.Pattern;

/**
 * Password reset, second step: the new password twice, sent with the "phone" and "code" extras
 * through "resetpassword".
 */
public class SetNewPassword extends BaseActivity {

	EditText newPasswordInput;
	EditText confirmPasswordInput;
	/**
	 * Both start empty; submit compares these fields, not the current text of the inputs.
	 */
	String newPassword = "";
	String confirmPassword = "";
	Button submitButton;

	@Override
	public void initViews() {
		setContentView(R.layout.set_new_password);
		newPasswordInput = (EditText) findViewById(R.id.new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.confirm_password);
		submitButton = (Button) findViewById(R.id.set_password_submit);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
		newPasswordInput.addTextChangedListener(new NewPasswordWatcher(this));
		confirmPasswordInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
		submitButton.setOnClickListener(new SetPasswordClickListener(this));
	}

	/**
	 * True for leading or trailing whitespace or a character in U+4E00 to U+9FA5.
	 */
	boolean hasInvalidChars(String str) {
		// Example: " ab" trims to length 2 against 3, so it is rejected; any character in the CJK
		// range is rejected as well.
		return (str.trim().length() < str.length())
				|| Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
	}

	void submit() {
		// The length check comes first, so a 17-character pair that also differs shows only the
		// length message.
		if (newPassword.length() > 16) {
			showMessage("密码最多为16个字符");
		} else if (!newPassword.equals(confirmPassword)) {
			showMessage("前后密码不一致！");
		} else {
			// Both extras come from the launching intent and are null if the caller did not send
			// them.
			String params = ParamBuilder.buildResetPasswordParams(getIntent().getStringExtra("phone"),
					getIntent().getStringExtra("code"), newPassword);
			new ApiClient().request(context, "resetpassword", params, new SetPasswordObserver(this));
		}
	}
}
