/*
 * Login screen. onCreate reads the "exit" code from the launching intent, builds a LoginObserver
 * and binds the views. bindViews prefills the phone from preferences, and for code 1000 or 1001 it
 * clears the stored user key and shows a network-error or auth-failed dialog. The activity
 * implements LoginView, so the observer that the next button starts can read the trimmed phone and
 * password and report back through showLoading, showMessage and onSuccess.
 */
package com.lanrono.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppManager;
import com.lanrono.driver.callback.LoginObserver;
import com.lanrono.driver.dialog.AlertDialogBuilder;
import com.lanrono.driver.util.PreferenceUtil;
import com.lanrono.driver.view.LoginView;
import com.example.aapinche_driver.R;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public class Login extends BaseActivity implements View.OnClickListener, LoginView {

	private Button nextButton;
	EditText passwordInput;
	private EditText phoneInput;
	private TextView forgetPasswordText;
	Context context;
	private LoginObserver loginPresenter;

	private void showNetworkErrorDialog() {
		PreferenceUtil.putString(context, "mUserKey", "");// 注销用户
		AlertDialogBuilder builder = new AlertDialogBuilder(
				context);
		builder.setMessage("网络异常,请重新登录!");
		builder.setTitle("提醒！");
		builder
				.setPositiveButton("确定", new NetworkErrorListener(this));
		builder.create().show();
	}

	private void showAuthFailedDialog() {
		PreferenceUtil.putString(context, "mUserKey", "");// 注销用户
		AlertDialogBuilder builder = new AlertDialogBuilder(
				context);
		builder.setMessage("账号认证失败请重新登录!");
		builder.setTitle("提醒！");
		builder
				.setPositiveButton("确定", new RetryLoginListener(this));
		builder.create().show();
	}

	/**
	 * Opens HomePageOne, finishes this screen, then asks AppManager to finish every tracked
	 * activity. A failure in that last step is printed and does not undo the navigation.
	 */
	@Override
	public void onSuccess() {
		Intent intent = new Intent();
		intent.setClass(context, HomePageOne.class);
		startActivity(intent);
		finish();
		try {
			AppManager.getInstance().finishAllActivities();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showLoading(Boolean show, String msg) {
		if (show) {
			showProgress(context, msg);
		} else {
			dismissProgress();
		}
	}

	@Override
	public void showMessage(String msg) {
		AppContext.showToast(context, msg);
	}

	/**
	 * Set in onCreate before bindViews, which reads it. Any code other than 1000 or 1001,
	 * including the default 0, shows no dialog.
	 */
	private int exitCode = 0;

	private void bindViews() {
		nextButton = (Button) findViewById(R.id.next_btn_5);
		phoneInput = (EditText) findViewById(R.id.phoneNum);
		passwordInput = (EditText) findViewById(R.id.password);
		forgetPasswordText = (TextView) findViewById(R.id.forgetPassword);
		forgetPasswordText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		String phone = PreferenceUtil.getString(context, "phone", "");
		if (!phoneInput.equals("") || phoneInput != null) {
			phoneInput.setText(phone);
			phoneInput.setSelection(phoneInput.length());
		}
		if (exitCode == 1000)
			showNetworkErrorDialog();
		else if (exitCode == 1001)
			showAuthFailedDialog();

		passwordInput.addTextChangedListener(new PasswordWatcher(this));
	}

	/**
	 * True when the string has leading or trailing whitespace (trim shortens it) or any character
	 * from U+4E00 to U+9FA5. For " abc", trim gives length 3 against 4, so the result is true.
	 * "abc" gives false, and so does an empty string.
	 */
	public boolean hasInvalidChars(String str) {
		return (str.trim().length() < str.length())
				|| Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		context = this;
		exitCode = getIntent().getIntExtra("exit", 0);
		loginPresenter = new LoginObserver(this);

		bindViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch outside a view hides the soft keyboard of the focused window, if a view has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				0);
	}

	@Override
	public void back(View v) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void initViews() {
	}

	public void initData() {
	}

	public void initListeners() {

	}

	/**
	 * Ids not listed in the switch are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn_5:
			loginPresenter.login();
			break;
		case R.id.forgetPassword:
			Intent intent = new Intent();
			intent.setClass(context, ForgetPassword.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The Umeng calls are paired: onPause ends the "Login" page and session that onResume
		// started.
		MobclickAgent.onPageEnd("Login");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Login");
		MobclickAgent.onResume(this);
	}

	@Override
	public String getPassword() {
		// Both getters trim, so spaces the user typed around the value are dropped from what the
		// view returns.
		return passwordInput.getText().toString().trim();
	}

	@Override
	public String getPhone() {
		return phoneInput.getText().toString().trim();
	}

}
