/*
 * Cancel-button handler: closes the dialog, drops the head push and resets queue state to NONE, as
 * the timeout and back key also do.
 */
package com.lanrono.driver.dialog;

import android.view.View;

import com.lanrono.driver.push.PushQueue;
import com.lanrono.driver.state.OrderState;

class OrderCancelListener implements View.OnClickListener {

	final OrderDialog dialog;

	OrderCancelListener(OrderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();
		PushQueue.getInstance().removeFirst();
		PushQueue.getInstance().setState(OrderState.NONE);
	}
}
