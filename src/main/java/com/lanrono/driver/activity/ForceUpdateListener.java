/*
 * Umeng update dialog button callback for HomePageOne. When the status is 6 and the activity has
 * needUpdate set, it tells the user, stops both background services and closes every activity.
 */
package com.lanrono.driver.activity;

import android.content.Intent;

import com.lanrono.driver.app.AppManager;
import com.lanrono.driver.server.MessageService;
import com.lanrono.driver.server.PinCheService;
import com.lanrono.driver.util.ToastUtil;
import com.umeng.update.UmengDialogButtonListener;

class ForceUpdateListener implements UmengDialogButtonListener{

	final HomePageOne activity;
	ForceUpdateListener(HomePageOne activity){
		this.activity = activity;
	}
	@Override
	public void onClick(int status) {
		if(status == 6){
			if(activity.needUpdate){
				ToastUtil.show(activity.context, "非常抱歉，您需要更新应用才能继续使用");
				// The services are stopped before the activities finish, so they do not keep
				// running after the screens are gone.
				activity.stopService(new Intent(activity.context, PinCheService.class));
				activity.stopService(new Intent(activity.context, MessageService.class));
				activity.finish();
				AppManager.getInstance().finishAll();
			}
		}
	}

}
