/*
 * Runnable for MyMoney that advances the shared page counter before loading, so after page 1 it
 * requests page 2.
 */
package com.lanrono.driver.activity;

/**
 * Posted by onLoadMore: loads the next page.
 */
class MoneyStopRefreshTask implements Runnable {
	final MyMoney owner;

	MoneyStopRefreshTask(MyMoney owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.page++;
		owner.loadPage(owner.page);
		owner.onLoadComplete();
	}
}
