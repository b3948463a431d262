/*
 * Reports the result of an update check for SettingMoreActivity. It always closes the progress
 * dialog first, then acts on the status. Status 0 shows UmengUpdateAgent's update dialog with the
 * returned info; 1, 2 and 3 each show their own toast; any other status shows nothing.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.app.AppContext;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class SettingUpdateListener implements UmengUpdateListener {
    final SettingMoreActivity settingActivity;

    SettingUpdateListener(SettingMoreActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        settingActivity.dismissProgress();
        switch (updateStatus) {
            case 0:
                UmengUpdateAgent.showUpdateDialog(settingActivity.context,
                        updateInfo);
                break;
            case 1:
                AppContext.showToast(settingActivity.context, "你当前安装的是最新版本");
                break;
            case 2:
                AppContext.showToast(settingActivity.context, "没有更新");
                break;
            case 3:
                AppContext.showToast(settingActivity.context, "请求超时");
                break;
            default:
                break;
        }
    }
}
