/*
 * Handler owned by MessageService; the content of the message is not read. Each message removes
 * the order notification. When the order dialog is not showing, it also stops voice playback,
 * drops the first queued push and sets the queue state back to NONE.
 */
package com.lanrono.driver.server;

import android.os.Handler;
import android.os.Message;

import com.lanrono.driver.dialog.OrderDialog;
import com.lanrono.driver.push.PushQueue;
import com.lanrono.driver.push.VoiceBroadcaster;
import com.lanrono.driver.state.OrderState;

class MessageServiceHandler extends Handler {
	final MessageService service;

	MessageServiceHandler(MessageService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		service.cancelNotification();

		if (!(OrderDialog.create(service, null).isShowing())) {
			try {
				VoiceBroadcaster
						.getInstance(service.context).stopPlayback();
			} catch (Exception e) {
				e.printStackTrace();
			}
			PushQueue.getInstance().removeFirst();
			PushQueue.getInstance().setState(OrderState.NONE);
		}
	}
}
