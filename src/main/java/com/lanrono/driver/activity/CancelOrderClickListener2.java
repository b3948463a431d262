/*
 * Handles the confirm button of the cancel-order dialog. When the push socket exists, it shows
 * progress and sends a cancel request for the current order over that socket. Otherwise it creates
 * a new ActivityList socket and shows a toast.
 */
package com.lanrono.driver.activity;

import android.content.DialogInterface;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.JsonParser;

class CancelOrderClickListener2 implements DialogInterface.OnClickListener {
	final GetCaseSuccess activity;

	CancelOrderClickListener2(GetCaseSuccess activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (AppContext.pushSocket != null) {
			activity.showProgress(activity.context, "正在取消订单");
			// Both the progress dialog and the inline loading view are shown;
			// BaseActivity.dismissProgress hides both.
			activity.loading.show();
			String request = JsonParser.buildCancelRequest(
					AppContext.getUserKey(), activity.orderId,
					AppContext.getStoredUserId(), 1);
			// The request text is trimmed of leading and trailing whitespace before it is sent.
			AppContext.pushSocket.send(request.trim());
		} else {
			if (AppContext.pushSocket != null) {
				AppContext.pushSocket.close();
			}
			AppContext.pushSocket = new ActivityList();
			AppContext.showToast(activity.context, "网络连接失败请稍候重试");
		}
		// The dialog is cancelled on both paths.
		dialog.cancel();
	}

}
