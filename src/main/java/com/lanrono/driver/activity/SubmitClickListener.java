/*
 * Click handler that calls OfenRoute.submitRoute.
 */
package com.lanrono.driver.activity;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final OfenRoute owner;

	SubmitClickListener(OfenRoute owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.submitRoute();
	}
}
