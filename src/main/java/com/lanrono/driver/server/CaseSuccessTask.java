/*
 * Plays the order-taken sound on its own thread: sound 0 when the driver's demand type is 2, and
 * sound 7 for any other type. MessageService starts it when an order-taken message arrives.
 */
package com.lanrono.driver.server;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.bean.CheckDriver;

class CaseSuccessTask implements Runnable {
	final MessageService service;
	private final CheckDriver driver;

	CaseSuccessTask(MessageService service, CheckDriver driver) {
		this.service = service;
		this.driver = driver;
	}

	@Override
	public void run() {
		if (this.driver.getDemandType() == 2) {
			AppUtils.playSound(AppContext.context, 0);
		} else {
			AppUtils.playSound(AppContext.context, 7);
		}
	}
}
