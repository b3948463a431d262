/*
 * Daemon thread that waits one second and then sends what 2 to the owner's handler; an interrupt
 * during the wait cancels the message.
 */
package com.lanrono.driver.activity;

class PassDialogThread extends Thread {
	final RegisterLicenseInfo owner;

	PassDialogThread(RegisterLicenseInfo owner) {
		this.owner = owner;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			sleep(1000);
		} catch (InterruptedException e) {
			return;
		}
		owner.handler.sendEmptyMessage(2);
	}
}
