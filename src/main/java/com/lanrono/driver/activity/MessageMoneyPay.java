/*
 * Shows fixed top-up amounts and forwards the chosen one to PayBank.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.view.View;

import com.example.aapinche_driver.R;

/**
 * Info-fee top-up: a tapped amount (the button's tag) opens PayBank with "money".
 */
public class MessageMoneyPay extends BaseActivity {

	@Override
	public void initViews() {
		setContentView(R.layout.message_money_pay);
	}

	/**
	 * Each amount button needs a String tag, which is passed on unchanged as the amount; a tag of
	 * another type fails the cast.
	 */
	public void pay(View v) {
		startActivity(new Intent(this, PayBank.class).putExtra("money", (String) v.getTag()));
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
	}
}
