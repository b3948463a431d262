/*
 * Runnable for MyMoney: page is set to 1 before loadPage reads it, and onLoadComplete runs as soon
 * as loadPage returns.
 */
package com.lanrono.driver.activity;

/**
 * Posted by onRefresh: reloads the account and the first page.
 */
class MoneyStopLoadTask implements Runnable {
	final MyMoney owner;

	MoneyStopLoadTask(MyMoney owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.page = 1;
		owner.refreshData();
		owner.loadPage(owner.page);
		owner.onLoadComplete();
	}
}
