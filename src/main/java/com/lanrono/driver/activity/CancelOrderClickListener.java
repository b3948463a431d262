/*
 * When the dialog button is pressed, closes the dialog, opens CancelOrder with the current order
 * id as "orderid", and finishes GetCaseSuccess.
 */
package com.lanrono.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;

class CancelOrderClickListener implements DialogInterface.OnClickListener{
	final GetCaseSuccess activity;
	CancelOrderClickListener(GetCaseSuccess activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		Intent intent = new Intent(activity.context,
				CancelOrder.class);
		intent.putExtra("orderid", activity.orderId);
		activity.startActivity(intent);
		activity.finish();
	}

}
