/*
 * Click handler that switches MyOrders to the reservation tab through selectReserve.
 */
package com.lanrono.driver.activity;

import android.view.View;

class ReservationClickListener implements View.OnClickListener {
	final MyOrders owner;

	ReservationClickListener(MyOrders owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.selectReserve();
	}
}
