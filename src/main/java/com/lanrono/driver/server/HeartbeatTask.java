package com.lanrono.driver.server;

import android.content.Intent;
import android.os.Message;

import com.lanrono.driver.app.AppConfig;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.JsonParser;

/**
 * Runs every 15 s on the PinCheService handler. It restarts MessageService, then checks the
 * socket.
 */
class HeartbeatTask implements Runnable {
	final PinCheService service;

	HeartbeatTask(PinCheService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			// run my service
			service.startService(new Intent(PinCheService.appContext,
					MessageService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppConfig.logError("PinCheService", "15 seconds, a network examination");

		if (AppContext.pushSocket != null) {
			// heartbeatReplied is cleared as each heartbeat is sent, so it must be true again by the
			// next tick. Otherwise the socket is closed, nulled, and reconnected if a network is up.
			// Example: send at 0 s with no reply by 15 s leads to a reconnect.
			if (ActivityList.heartbeatReplied == false) {
				AppConfig.logInfo("PinCheService", "No reply");
				try {
					if (null != AppContext.pushSocket)
						AppContext.pushSocket.close();
					AppContext.pushSocket = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				AppConfig.logInfo("PinCheService", "The network is connected no reply");
				/**
				 * 连接socket
				 */
				if (AppUtils
						.isNetworkAvailable(PinCheService.appContext))
					AppContext.reconnectHandler
							.sendMessage(Message.obtain());
			} else {
				// send my heartbeat request to sever; cleared first, so a quick reply is not lost
				ActivityList.heartbeatReplied = false;
				try {
					try {
						if (null != AppContext.pushSocket)
							AppContext.pushSocket.send(
									JsonParser
											.buildHeartbeat(
													AppContext.getUserKey(),
													AppContext.getStoredUserId(),
													AppContext.longitude,
													AppContext.latitude));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			AppConfig.logInfo("PinCheService", "The network is connected is null");
			if (AppUtils.isNetworkAvailable(PinCheService.appContext))
				AppContext.reconnectHandler.sendMessage(Message.obtain());
		}
		// run my self
		service.handler.postDelayed(this, 15*1000);
	}
}
