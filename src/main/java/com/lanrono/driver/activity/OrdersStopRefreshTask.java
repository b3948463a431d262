/*
 * Runnable that reloads the current tab: tabType 1 reselects realtime, any other value reselects
 * reserve.
 */
package com.lanrono.driver.activity;

class OrdersStopRefreshTask implements Runnable {
	final MyOrders owner;

	OrdersStopRefreshTask(MyOrders owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.tabType == 1) {
			owner.selectRealtime();
		} else {
			owner.selectReserve();
		}
		owner.onLoadComplete();
	}
}
