/*
 * Dispatches push codes for the home screen to the HomePageOne it holds; any other code is
 * ignored.
 */
package com.lanrono.driver.callback;

import android.media.MediaPlayer;

import com.alibaba.fastjson.JSON;
import com.lanrono.driver.activity.HomePageOne;
import com.lanrono.driver.bean.ReturnMode;
import com.example.aapinche_driver.R;

/** The home screen's part of the push codes: 404 reconnects, 113 (paid) plays the pay sound and refreshes. */
public class DialogCallback {
	final HomePageOne view;

	public DialogCallback(HomePageOne view) {
		this.view = view;
	}

	public void onPushMessage(int code, ReturnMode returnMode) {
		switch (code) {
		case 404:
			// The reconnect itself runs in the screen's handler, posted as message 404.
			view.handler.sendEmptyMessage(404);
			break;
		case 113:
			// getIntValue gives 0 when payType is absent, which plays no sound but still
			// refreshes.
			int payType = JSON.parseObject(returnMode.getData().toString()).getIntValue("payType");
			if (payType == 1 || payType == 2) {
				// payType 1 plays paysuccess and 2 plays cashpayment; the player releases itself
				// on completion, so no reference is kept.
				MediaPlayer player = MediaPlayer.create(view, payType == 1 ? R.raw.paysuccess : R.raw.cashpayment);
				player.setOnCompletionListener(MediaPlayer::release);
				player.start();
			}
			view.refreshTasks(1);
			break;
		default:
			break;
		}
	}
}
