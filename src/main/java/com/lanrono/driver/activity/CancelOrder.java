/*
 * Lets the driver pick a cancel reason and submit it. submit refuses while reason is still empty.
 * Otherwise it builds params from the stored user key, the user id and the orderid extra, and
 * posts them through ApiClient with this activity as the JSONObserver. The observer callbacks open
 * and close a progress dialog and toast the server message, and the screen finishes only when the
 * reply reports success.
 */
package com.lanrono.driver.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.example.aapinche_driver.R;

import org.json.JSONObject;

/**
 * Reason picker for a cancelled or complained-about order ("orderid"). Submit sends "cancelorder"
 * with the reason, then returns home.
 */
public class CancelOrder extends BaseActivity implements NetManager.JSONObserver {

	/**
	 * Starts as an empty string, which submit treats as no choice made yet.
	 */
	String reason = "";
	RadioButton reasonZero, reasonOne, reasonTwo, reasonThree, reasonFour, reasonFive;

	@Override
	public void initViews() {
		setContentView(R.layout.cancel_order);
		reasonZero = (RadioButton) findViewById(R.id.zer);
		reasonOne = (RadioButton) findViewById(R.id.one);
		reasonTwo = (RadioButton) findViewById(R.id.two);
		reasonThree = (RadioButton) findViewById(R.id.three);
		reasonFour = (RadioButton) findViewById(R.id.four);
		reasonFive = (RadioButton) findViewById(R.id.five);
	}

	@Override
	public void initData() {
		setRestartHome(true);
	}

	@Override
	public void initListeners() {
		((RadioGroup) findViewById(R.id.cancel_reasons))
				.setOnCheckedChangeListener(new CancelOrderCheckListener(this));
	}

	public void submit(View v) {
		// An empty reason stops here with a prompt, so no request is sent.
		if (reason.equals("")) {
			showMessage("请选择原因");
			return;
		}
		String params = ParamBuilder.buildCancelOrderParams(AppContext.getUserKey(),
				AppContext.getStoredUserId(), getIntent().getStringExtra("orderid"), reason);
		new ApiClient().request(context, "cancelorder", params, this);
	}

	@Override
	public void onstart() {
		showProgress(this, "正在提交");
	}

	@Override
	public void failure(String message) {
		dismissProgress();
		showMessage(message);
	}

	@Override
	public void success(String message) {
		// A plain-string reply only closes the progress dialog; nothing is shown and the screen
		// stays.
		dismissProgress();
	}

	@Override
	public void success(JSONObject object) {
		dismissProgress();
		// The JSON reply is parsed into ReturnMode to read msg and success.
		ReturnMode mode = JsonParser.parse(object.toString(), ReturnMode.class);
		showMessage(mode.getMsg());
		// On a failed reply the message is shown but the screen stays open, so the driver can pick
		// again and resubmit.
		if (mode.getSuccess()) {
			finish();
		}
	}
}
