/*
 * Timer task that, on each run, posts a countdown tick or, once below zero, a timeout to the
 * dialog's handler.
 */
package com.lanrono.driver.dialog;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

	final OrderDialog dialog;

	CountdownTask(OrderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog.countdown >= 0) {

			// Stops itself once the dialog is dismissed.
			if (!dialog.isShowing()) {
				this.cancel();
			} else {
				dialog.handler.postDelayed(new CountdownTick(this), 0);
			}
		} else {
			dialog.handler.postDelayed(new CountdownTimeout(this), 0);
		}
	}
}
