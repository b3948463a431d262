package com.lanrono.driver.activity;

import android.content.DialogInterface;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.push.PushSocket;
import com.lanrono.driver.push.JsonParser;

class NoShowConfirmListener implements DialogInterface.OnClickListener {
	final GetCaseSuccess activity;

	NoShowConfirmListener(GetCaseSuccess activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sends the cancel request only when a push connection exists. Otherwise a new
		// PushSocket is created, the user is asked to retry, and nothing is sent.
		if (AppContext.pushSocket != null) {
			activity.showProgress(activity.context, "正在取消订单");
			activity.loading.show();
			String request = JsonParser.buildCancelRequest(
					AppContext.getUserKey(), activity.orderId,
					AppContext.getStoredUserId(), 1);
			AppContext.pushSocket.send(request.trim());
		} else {
			if (AppContext.pushSocket != null) {
				AppContext.pushSocket.close();
			}
			AppContext.pushSocket = new PushSocket();
			AppContext.showToast(activity.context, "网络连接失败请稍候重试");
		}
		// The dialog closes in both branches.
		dialog.cancel();
	}

}
