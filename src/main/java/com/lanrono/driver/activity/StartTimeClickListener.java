/*
 * Asks OfenRoute to show its managed dialog with id 3.
 */
package com.lanrono.driver.activity;

import android.view.View;

class StartTimeClickListener implements View.OnClickListener {
	final OfenRoute owner;

	StartTimeClickListener(OfenRoute owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDialog(3);
	}
}
