package com.lanrono.driver.dialog;

import android.view.View;

/**
 * Shares to Moments, then closes the most recently created share dialog.
 */
class FriendCircleClickListener implements View.OnClickListener {

	final WeChatShareDialog dialog;

	FriendCircleClickListener(WeChatShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.sendWebpage(true);
		WeChatShareDialog.instance.dismiss();
	}
}
