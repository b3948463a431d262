/*
 * Hands the phone and code fields to SmsSendObserver and SmsVerifyObserver through the LoginView
 * and SmsVerifyView methods. requestCode and verify are view click targets that start the SMS send
 * and the code check. Those observers report back through showLoading and onVerified. A verified
 * code starts SetNewPassword with the trimmed phone and code as extras.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanrono.driver.callback.SmsSendObserver;
import com.lanrono.driver.callback.SmsVerifyObserver;
import com.lanrono.driver.view.LoginView;
import com.lanrono.driver.view.SmsVerifyView;
import com.example.aapinche_driver.R;

/**
 * Password reset, first step: phone and SMS code. A checked code opens SetNewPassword.
 */
public class ForgetPassword extends BaseActivity implements LoginView, SmsVerifyView {

	private EditText phoneInput;
	private EditText codeInput;
	private SmsSendObserver smsSender;
	private SmsVerifyObserver smsVerifier;

	@Override
	public void initViews() {
		setContentView(R.layout.forget_password);
		phoneInput = (EditText) findViewById(R.id.forget_phone);
		codeInput = (EditText) findViewById(R.id.forget_code);
	}

	@Override
	public void initData() {
		// The sender gets the code field itself, so codeInput must already be bound when this
		// runs.
		smsSender = new SmsSendObserver(this, this, codeInput);
		smsVerifier = new SmsVerifyObserver(this);
	}

	@Override
	public void initListeners() {
	}

	public void requestCode(View v) {
		smsSender.requestSms();
	}

	public void verify(View v) {
		smsVerifier.requestValidSms();
	}

	@Override
	public String getPhone() {
		return phoneInput.getText().toString().trim();
	}

	@Override
	public String getCode() {
		return codeInput.getText().toString().trim();
	}

	@Override
	public String getPassword() {
		return null;
	}

	@Override
	public void showLoading(Boolean show, String msg) {
		if (show) {
			// show true opens the progress dialog with msg; false closes it and ignores msg.
			showProgress(this, msg);
		} else {
			dismissProgress();
		}
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onVerified() {
		Intent intent = new Intent(this, SetNewPassword.class);
		// Phone and code are read from the fields again at this moment, so an edit made after
		// verifying is what gets sent.
		intent.putExtra("phone", getPhone());
		intent.putExtra("code", getCode());
		startActivity(intent);
	}
}
