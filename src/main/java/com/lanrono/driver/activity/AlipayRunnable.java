/*
 * Holds the paying PayBank screen and the order info string for one payment attempt.
 */
package com.lanrono.driver.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Runs the Alipay payment off the UI thread and posts its result string to handler (55).
 */
class AlipayRunnable implements Runnable {
	final PayBank owner;
	final String payInfo;

	AlipayRunnable(PayBank owner, String payInfo) {
		this.owner = owner;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		// PayTask.pay blocks until the payment flow returns its result string.
		String result = new PayTask(owner).pay(payInfo);
		// The handler receives what 55 with the result as obj, back on the handler's own thread.
		Message.obtain(owner.handler, 55, result).sendToTarget();
	}
}
