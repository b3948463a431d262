/*
 * A static screen: initViews only sets the layout, and initData and initListeners do nothing.
 */
package com.lanrono.driver.activity;

import com.example.aapinche_driver.R;

/**
 * Shown after a withdrawal request was accepted.
 */
public class GetMoneySuccess extends BaseActivity {

	@Override
	public void initViews() {
		setContentView(R.layout.get_money_success);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
	}
}
