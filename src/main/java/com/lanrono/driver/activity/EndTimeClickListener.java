/*
 * Opens OfenRoute's managed dialog with id 4, the same id EndTimeListener passes to
 * updateTimeView.
 */
package com.lanrono.driver.activity;

import android.view.View;

class EndTimeClickListener implements View.OnClickListener {
	final OfenRoute owner;

	EndTimeClickListener(OfenRoute owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDialog(4);
	}
}
