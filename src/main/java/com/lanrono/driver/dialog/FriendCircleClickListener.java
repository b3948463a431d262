package com.lanrono.driver.dialog;

import android.view.View;

/**
 * Shares to Moments, then closes its share dialog.
 */
class FriendCircleClickListener implements View.OnClickListener {

	final WeChatShareDialog dialog;

	FriendCircleClickListener(WeChatShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.sendWebpage(true);
		dialog.dismiss();
	}
}
