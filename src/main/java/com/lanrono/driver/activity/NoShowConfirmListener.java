package com.lanrono.driver.activity;

import android.content.DialogInterface;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.JsonParser;

class NoShowConfirmListener implements DialogInterface.OnClickListener {
	final GetCaseSuccess activity;

	NoShowConfirmListener(GetCaseSuccess activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sends the cancel request only when a push connection exists. Otherwise a new
		// ActivityList is created, the user is asked to retry, and nothing is sent.
		if (AppContext.bootstrap != null) {
			activity.showProgress(activity.context, "正在取消订单");
			activity.loading.show();
			String response = JsonParser.buildCancelRequest(
					AppContext.getUserKey(), activity.orderId,
					AppContext.getStoredUserId(), 1);
			AppContext.bootstrap.send(response.trim());
		} else {
			if (AppContext.bootstrap != null) {
				AppContext.bootstrap.close();
			}
			AppContext.bootstrap = new ActivityList();
			AppContext.showToast(activity.context, "网络连接失败请稍候重试");
		}
		// The dialog closes in both branches.
		dialog.cancel();
	}

}
