/*
 * Worker thread that drives the checking dialog's timer through messages to the owner's handler.
 */
package com.lanrono.driver.activity;

/**
 * Counts the checking dialog down from 30 seconds; a reply sets countdown to 0 and ends it.
 */
class CountdownThread extends Thread {
	final RegisterLicenseInfo owner;

	CountdownThread(RegisterLicenseInfo owner) {
		this.owner = owner;
		// The constructor resets countdown to 30, so each new thread restarts the timer.
		owner.countdown = 30;
		// Daemon, so a running countdown does not keep the JVM alive.
		setDaemon(true);
	}

	@Override
	public void run() {
		while (owner.countdown > 0) {
			owner.handler.sendEmptyMessage(1);
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			owner.countdown--;
		}
		// One last tick at 0 lets LicenseHandler close the dialog.
		owner.handler.sendEmptyMessage(1);
	}
}
