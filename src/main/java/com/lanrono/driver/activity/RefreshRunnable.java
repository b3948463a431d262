/*
 * On each run, asks the home page's taskController to request driver initialisation, and skips the
 * request while taskController is null.
 */
package com.lanrono.driver.activity;

class RefreshRunnable implements Runnable {

	final HomePageOne activity;

	RefreshRunnable(HomePageOne activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.taskController != null) {
			activity.taskController.requestDriverInit();
		}
	}
}
