/*
 * Shows the first queued order after MessageService posts this task on a successful dispatch
 * reply. With no HomePageOne instance, it posts a SetPrice notification and, in alert mode 1,
 * reads the order aloud. With an instance and exactly two registered listeners, it brings
 * HomePageOne forward and shows the order dialog. Otherwise it posts a HomePageOne notification,
 * shows the dialog and, in mode 1, announces the order. Any exception is printed and ignored.
 */
package com.lanrono.driver.server;

import android.content.Intent;

import com.lanrono.driver.activity.HomePageOne;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.PushMode;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.PushQueue;
import com.lanrono.driver.push.VoiceBroadcaster;

class PushOrderTask implements Runnable {
	final MessageService service;

	PushOrderTask(MessageService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			PushMode pushmode = (PushMode) PushQueue.getInstance().get(0);
			if (HomePageOne.instance == null) {
				service.showOrderNotification(service, pushmode, true);
				if (AppContext.getAlertMode() == 1)
					VoiceBroadcaster.getInstance(service.context).announcePush(pushmode);
			} else {
				if (ActivityList.listeners.size() == 2) {
					Intent intent = new Intent(service, HomePageOne.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.startActivity(intent);
					HomePageOne.instance.showPushDialog(pushmode);
				} else {
					service.showOrderNotification(service, pushmode, false);
					HomePageOne.instance.showPushDialog(pushmode);
					if (AppContext.getAlertMode() == 1)
						VoiceBroadcaster.getInstance(service.context).announcePush(pushmode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
