/*
 * Handles the confirm button of the order dialog by sending a confirm request over the push
 * socket. If there is no socket, it creates a new ActivityList and shows a toast.
 */
package com.lanrono.driver.activity;

import android.content.DialogInterface;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.JsonParser;

class ConfirmOrderClickListener implements DialogInterface.OnClickListener {

	final GetCaseSuccess activity;

	ConfirmOrderClickListener(GetCaseSuccess activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is cancelled before anything else, so it closes even when sending is not
		// possible.
		dialog.cancel();
		// The order id depends on activity.type. For type 1 it is order.getID() converted to text,
		// for example 42 gives "42"; any other type uses driverInfo.getOrderId().
		String request = JsonParser.buildConfirmRequest(AppContext.getUserKey(),
				activity.type == 1 ? activity.order.getID() + ""
						: activity.driverInfo.getOrderId(),
				AppContext.getStoredUserId(), 1);
		if (AppContext.pushSocket != null) {
			activity.showProgress(activity.context, "正在确认订单!");
			activity.loading.show();
			AppContext.pushSocket.send(request);
		} else {
			if (AppContext.pushSocket != null) {
				AppContext.pushSocket.close();
			}
			AppContext.pushSocket = new ActivityList();
			AppContext.showToast(activity.context, "网络连接失败请稍候重试");
		}
	}

}
