/*
 * Forwards each click to owner.selectRealtime(), ignoring which view fired it.
 */
package com.lanrono.driver.activity;

import android.view.View;

class RealtimeClickListener implements View.OnClickListener {
	final MyOrders owner;

	RealtimeClickListener(MyOrders owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.selectRealtime();
	}
}
