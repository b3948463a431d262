/*
 * Reveals the cancel button and bottom hint once the order card's enter animation ends;
 * createEnterAnimation hides them before it starts.
 */
package com.lanrono.driver.dialog;

import android.view.View;
import android.view.animation.Animation;

class EnterAnimationListener implements Animation.AnimationListener {

	final OrderDialog dialog;

	EnterAnimationListener(OrderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		dialog.cancelView.setVisibility(View.VISIBLE);
		dialog.bottomView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
