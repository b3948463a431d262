package com.lanrono.driver.dialog;

import android.view.View;

/**
 * Shares to a chat session, then closes its share dialog.
 */
class WeixinClickListener implements View.OnClickListener {

	final WeChatShareDialog dialog;

	WeixinClickListener(WeChatShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.sendWebpage(false);
		dialog.dismiss();
	}
}
