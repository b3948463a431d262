/*
 * Runnable that loads the next MyOrders page for the current tab, incrementing page first.
 */
package com.lanrono.driver.activity;

class OrdersStopLoadTask implements Runnable {
	final MyOrders owner;

	OrdersStopLoadTask(MyOrders owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.page++;
		owner.requestOrdersV3(owner.page, owner.tabType);
		owner.onLoadComplete();
	}
}
