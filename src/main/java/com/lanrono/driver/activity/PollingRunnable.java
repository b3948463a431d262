package com.lanrono.driver.activity;

class PollingRunnable implements Runnable{
	final GetCaseSuccess activity;
	PollingRunnable(GetCaseSuccess activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.drawRoute();
		// While active, pollingRunnable is posted again every 10 s. Once inactive, pending posts
		// are removed.
		if (activity.active) {
			activity.mapHandler.postDelayed(activity.pollingRunnable, 10000L);
		} else {
			activity.mapHandler.removeCallbacks(activity.pollingRunnable);
		}
	}
}
