/*
 * Closes the dialog whose button was pressed and does nothing else. The stored SettingMoreActivity
 * is not used by onClick.
 */
package com.lanrono.driver.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final SettingMoreActivity settingActivity;

    DialogDismissListener(SettingMoreActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
