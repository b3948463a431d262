/*
 * Counts down on GetCaseSuccess by writing the whole seconds left into timeView, and hides the
 * view when the time is up.
 */
package com.lanrono.driver.activity;

import android.os.CountDownTimer;
import android.view.View;

class CountdownTimer extends CountDownTimer {
	final GetCaseSuccess activity;

	public CountdownTimer(GetCaseSuccess activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// GONE also frees the view's layout space.
		activity.timeView.setVisibility(View.GONE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction: 4500 ms left shows "4", and 999 ms shows "0".
		activity.timeView.setText(millisUntilFinished / 1000 + "");
	}
};
