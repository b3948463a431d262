/*
 * Final registration step: the password is entered twice, and submitRegistration checks it, then
 * sends every field gathered in the RegisterDriverInfo from earlier steps to the "reg_v3"
 * endpoint. The head, driver and car image files are attached when their paths are non-empty, and
 * the reply goes to RegisterPasswordObserver.
 */
package com.lanrono.driver.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.lanrono.driver.Entity.RegisterDriverInfo;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.util.ToastUtil;
import com.example.aapinche_driver.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterPassword extends BaseActivity implements OnClickListener{

	EditText passwordInput;

	EditText passwordAgainInput;

	private Button nextButton;

	private RegisterDriverInfo driverInfo;
	Context context;

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void back(View v) {
		finish();
	}
	@Override
	public void initListeners() {
	}

	/**
	 * Returns true when trim shortens str, meaning there is leading or trailing whitespace, or
	 * when it has any character in the ideograph range 4E00 to 9FA5. For example, " abc" and "密码1"
	 * give true, while "a b" and "abc123" give false.
	 */
	public boolean hasInvalidChars(String str) {
     if(str.trim().length()<str.length())
      return true;
     String regchinese = "[\u4e00-\u9fa5]";
  	 Pattern p = Pattern.compile(regchinese);
  	 Matcher m = p.matcher(str);
  	 return m.find();
  	
	}
	
	private void submitRegistration() {

		String password = passwordInput.getText().toString();
		String passwordAgain = passwordAgainInput.getText().toString();

		// The checks run in this order and only the first failing one is shown: empty, longer than
		// 16, empty repeat, mismatch, shorter than 6. For example, a 5-character password typed
		// twice passes every check but the last.
		if (password.equals("")) {
			ToastUtil.show(getApplicationContext(), "请输入密码！");
		}else if (password.length() > 16) {
			ToastUtil.show(getApplicationContext(), "密码最多为16个字符");
		}else if (passwordAgain.equals("")) {
			ToastUtil.show(getApplicationContext(), "请输入重复密码！");
		} else if (!password.equals(passwordAgain)) {
			ToastUtil.show(getApplicationContext(), "前后密码不一致！");
		} else if (password.length() < 6) {
			ToastUtil.show(getApplicationContext(), "密码至少为6个字符！");
		} else {
			RegisterPasswordObserver register = new RegisterPasswordObserver(this);

			String params = ParamBuilder.registerParams(driverInfo.getMobile(),
					driverInfo.getCode(), driverInfo.getAccountType(),
					driverInfo.getAccountNumber(), driverInfo.getAccountName(),
					driverInfo.getCarModel(), driverInfo.getCarNumber(),
					driverInfo.getName(), driverInfo.getDriverNumber(),
					driverInfo.getCompanyID(), password,
					driverInfo.getSeatNum(),driverInfo.getCarType(),
					driverInfo.getCarColor());

			ApiClient httpClient = new ApiClient();
			Log.e("1212", driverInfo.toString());
			// Each image is attached only when its path is non-empty. If a file cannot be opened,
			// the error is only logged and the request is still sent.
			if (!driverInfo.getHead().equals("")) {

				File head = new File(driverInfo.getHead());

				try {
					httpClient.put("head", head);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (!driverInfo.getDriverImage().equals("")) {

				File driverImage = new File(driverInfo.getDriverImage());

				try {
					httpClient.put("driverImage", driverImage);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			if (!driverInfo.getCarPic().equals("")) {

				File carPic = new File(driverInfo.getCarPic());

				try {
					httpClient.put("carPic", carPic);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			httpClient.request(context, "reg_v3", params,
					register);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_password);
		// Holds the fields from the earlier steps, including the mobile and code set in
		// RegisterMain, and submitRegistration reads all of them.
		driverInfo = (RegisterDriverInfo) getIntent().getSerializableExtra("info");
		context = this;
		super.setPageName("RegisterPassword");
		// 密码
		passwordInput = (EditText) findViewById(R.id.password);
		// 重复密码
		passwordAgainInput = (EditText) findViewById(R.id.password_again);
		// 完成 下一步 按钮
		nextButton = (Button) findViewById(R.id.next_btn_5);
		nextButton.setOnClickListener(this);
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		passwordAgainInput.addTextChangedListener(new RegisterPasswordWatcher(this));
	}

	@Override
	public void onClick(View v) {
		// Only next_btn_5 is handled; clicks on any other view are ignored.
		switch (v.getId()) {
		case R.id.next_btn_5:
			submitRegistration();
			break;
		}
	}

}
