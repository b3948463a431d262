/*
 * Ends an order nobody acted on: drops the head push, resets queue state to NONE, dismisses the
 * dialog and stops the countdown task.
 */
package com.lanrono.driver.dialog;

import com.lanrono.driver.push.PushQueue;
import com.lanrono.driver.state.OrderState;

class CountdownTimeout implements Runnable {

	final CountdownTask task;

	CountdownTimeout(CountdownTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		PushQueue.getInstance().removeFirst();
		PushQueue.getInstance().setState(OrderState.NONE);
		try {
			task.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		task.cancel();
	}
}
