/*
 * Acts on the confirming button of the logout dialog in SettingMoreActivity and tears down the
 * signed-in session in a fixed order.
 */
package com.lanrono.driver.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppManager;
import com.lanrono.driver.server.PinCheService;
import com.lanrono.driver.util.PreferenceUtil;

/**
 * Logs out by clearing the stored user key, then stopping and dropping the pushSocket. It then
 * finishes all screens, opens MainPageActivity and stops PinCheService.
 */
class LogoutDialogListener implements DialogInterface.OnClickListener {
    final SettingMoreActivity settingActivity;

    LogoutDialogListener(SettingMoreActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
        // The stored key is overwritten with an empty string before any screen closes or starts.
        PreferenceUtil.putString(settingActivity.context, "mUserKey", "");
        if (AppContext.pushSocket != null) {
            AppContext.pushSocket.stop();
            // Setting the field to null after stop means later null checks see no socket and will
            // not stop it a second time.
            AppContext.pushSocket = null;
        }
        AppManager.getInstance().finishAll();
        Intent intent = new Intent(settingActivity.context, MainPageActivity.class);
        settingActivity.startActivity(intent);
        // HomePageOne is finished through its static instance only when one is set. A null
        // instance is skipped.
        if (HomePageOne.instance != null) {
            HomePageOne.instance.finish();
        }
        settingActivity.finish();
        // The service is stopped last, after the new MainPageActivity has been started.
        settingActivity.stopService(new Intent(settingActivity.context, PinCheService.class));
    }
}
