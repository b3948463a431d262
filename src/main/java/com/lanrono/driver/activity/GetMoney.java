/*
 * Withdrawal screen. onCreate inflates the layout, and bindViews shows the available amount passed
 * in the launching intent, a customer service line, and the bank name and account number from
 * AppContext.personInfo. The screen closes when personInfo is null. withdraw sends a "takemoney"
 * request built from the stored user key and id plus the given amount, and a WithdrawJsonObserver
 * handles the response.
 */
package com.lanrono.driver.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrono.driver.Entity.PersonInfo;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.util.PreferenceUtil;
import com.example.aapinche_driver.R;

public class GetMoney extends BaseActivity {

	EditText moneyInput;
	private Button sureButton;
	Context context;
	TextView servicePhoneText;
	private TextView availableMoneyText;
	
	private PersonInfo personInfo;
	private TextView bankNameText,bankCardNumText;

	@Override
	public void back(View v) {
		finish();
	}

	/**
	 * Reads the user key (null if absent) and the user id (0 if absent) from preferences. It needs
	 * context, which bindViews sets, so it must not run before onCreate.
	 */
	final void withdraw(String money) {

		WithdrawJsonObserver observer = new WithdrawJsonObserver(this);
		String userKey = PreferenceUtil.getString(context, "mUserKey",
				null);
		int userId = PreferenceUtil.getInt(context, "mUserId", 0);
		String params = ParamBuilder.buildTakeMoneyParams(userKey, userId, money);
		ApiClient apiClient = new ApiClient();
		apiClient.request(context, "takemoney", params, observer);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_money);
		setPageName("GetMoney");
		bindViews();
	}

	private void bindViews() {
		context = this;
		personInfo = AppContext.personInfo;
		moneyInput = (EditText) findViewById(R.id.money_input);
		sureButton = (Button) findViewById(R.id.sure);
		availableMoneyText = (TextView) findViewById(R.id.ps_money);
		servicePhoneText = (TextView) findViewById(R.id.setmoney_phone);

		// A missing "money" extra shows as 0.0, because the float is concatenated into the HTML
		// text.
		float money = getIntent().getFloatExtra("money", 0);
		availableMoneyText.setText(Html
				.fromHtml("可提现金额:<font color='#e52f17'>￥" + money
						+ "</font> 元"));
		String phoneNum = "如有疑问，请拨打客服电话：<font color='#e52f17'>40000-12345</font>";
		servicePhoneText.setText(Html.fromHtml(phoneNum));
		servicePhoneText.setOnClickListener(new CallServiceListener(this));
		sureButton.setOnClickListener(new WithdrawClickListener(this));
		
		// The click listeners are already attached when a null personInfo closes the screen.
		// Otherwise personInfo.getBankAccount() must be non-null for the two fields below.
		if(personInfo == null){
			finish();
		}else{
			bankNameText = (TextView) findViewById(R.id.bank_name);
			bankNameText.setText(personInfo.getBankAccount().getBankName());
			bankCardNumText = (TextView) findViewById(R.id.bankCard_num);
			bankCardNumText.setText(personInfo.getBankAccount().getAccount());
		}
			
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListeners() {
		
	}
}
