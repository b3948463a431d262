/*
 * Click handler that forwards the clicked view to WelcomePage.kaishi.
 */
package com.lanrono.driver.activity;

import android.view.View;

class EnterClickListener implements View.OnClickListener {
	final WelcomePage owner;

	EnterClickListener(WelcomePage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.kaishi(v);
	}
}
