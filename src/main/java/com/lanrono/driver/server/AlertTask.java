/*
 * Sleeps 60 seconds, then sends empty message 0 to the service's handler; an interrupt during the
 * wait cancels it silently.
 */
package com.lanrono.driver.server;

/** Ends an order notification that nobody answered: after 60 s it posts to MessageService's handler. */
class AlertTask implements Runnable {
	final MessageService service;

	AlertTask(MessageService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(60 * 1000);
		} catch (InterruptedException e) {
			return;
		}
		service.handler.sendEmptyMessage(0);
	}
}
