/*
 * Handles Umeng update check results for HomePageOne. When an update is available, it keeps the
 * response on the activity and shows Umeng's update dialog.
 */
package com.lanrono.driver.activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

class UpdateListener implements UmengUpdateListener {
	
	final HomePageOne activity;
	UpdateListener(HomePageOne activity){
		this.activity = activity;
	}
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case UpdateStatus.Yes: // has update
			// The response is kept in activity.updateResponse before the dialog is shown. Every
			// other status leaves the activity unchanged.
			activity.updateResponse = updateInfo;
			UmengUpdateAgent.showUpdateDialog(activity.context, updateInfo);
			break;
		default:
			break;
		}
	}

}
