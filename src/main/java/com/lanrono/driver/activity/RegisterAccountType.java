/*
 * Reads the checked radio button's label as the account type, requires a number and a name, then
 * branches on the launching intent's "type" extra. The activity is its own observer for the
 * binding request, so onstart and the success and failure callbacks open and close the progress
 * dialog.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanrono.driver.Entity.RegisterDriverInfo;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.example.aapinche_driver.R;

import org.json.JSONObject;

/**
 * Payout account: type, number and holder. Type 0 (registration) stores them in "info" and opens
 * RegisterLicenseInfo; type 1 binds them through "bindaccount" and returns RESULT_CANCELED with
 * data, which MyMoney reads as "fetch again".
 */
public class RegisterAccountType extends BaseActivity implements NetManager.JSONObserver {

	private RadioGroup typeGroup;
	private EditText numberInput;
	private EditText nameInput;
	/**
	 * Received as the "info" extra; the registration branch fills in the account fields and passes
	 * it on.
	 */
	private RegisterDriverInfo info;

	@Override
	public void initViews() {
		setContentView(R.layout.register_account_type);
		typeGroup = (RadioGroup) findViewById(R.id.account_type_group);
		numberInput = (EditText) findViewById(R.id.account_number);
		nameInput = (EditText) findViewById(R.id.account_name);
	}

	@Override
	public void initData() {
		info = (RegisterDriverInfo) getIntent().getSerializableExtra("info");
		// An optional "name" extra pre-fills the holder field.
		if (getIntent().getStringExtra("name") != null) {
			nameInput.setText(getIntent().getStringExtra("name"));
		}
	}

	@Override
	public void initListeners() {
	}

	public void next(View v) {
		// The visible label of the checked button is what gets stored or sent as the type, not its
		// id.
		String type = ((RadioButton) findViewById(typeGroup.getCheckedRadioButtonId())).getText().toString();
		String number = numberInput.getText().toString().trim();
		String name = nameInput.getText().toString().trim();
		// Both fields are trimmed first, so input made only of spaces counts as empty.
		if (number.equals("") || name.equals("")) {
			showMessage("请填写账号和姓名");
		} else if (getIntent().getIntExtra("type", 0) == 1) {
			// Binding sends the stored user key and user id together with the three account
			// values.
			String params = ParamBuilder.buildBindAccountParams(AppContext.getUserKey(),
					AppContext.getStoredUserId(), type, number, name);
			new ApiClient().request(context, "bindaccount", params, this);
		} else {
			// On the registration path the values go into info before it is forwarded to
			// RegisterLicenseInfo, and this screen stays open.
			info.setAccountType(type);
			info.setAccountNumber(number);
			info.setAccountName(name);
			Intent intent = new Intent(this, RegisterLicenseInfo.class);
			intent.putExtra("info", info);
			startActivity(intent);
		}
	}

	@Override
	public void onstart() {
		showProgress(this, "正在提交");
	}

	@Override
	public void failure(String message) {
		// Each callback closes the progress dialog before doing anything else.
		dismissProgress();
		showMessage(message);
	}

	@Override
	public void success(String message) {
		dismissProgress();
	}

	@Override
	public void success(JSONObject object) {
		dismissProgress();
		ReturnMode mode = JsonParser.parse(object.toString(), ReturnMode.class);
		// The server message is shown whether or not the binding succeeded.
		showMessage(mode.getMsg());
		if (mode.getSuccess()) {
			// The non-null data Intent marks success; a plain Back also gives RESULT_CANCELED, but
			// with null data.
			setResult(RESULT_CANCELED, new Intent());
			finish();
		}
	}
}
