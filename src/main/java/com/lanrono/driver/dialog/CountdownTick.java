/*
 * On the handler's thread, shows the current countdown, then decrements it for the next tick.
 */
package com.lanrono.driver.dialog;

class CountdownTick implements Runnable {

	final CountdownTask task;

	CountdownTick(CountdownTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.dialog.timerView.setText("" + task.dialog.countdown);
		task.dialog.countdown--;
	}
}
