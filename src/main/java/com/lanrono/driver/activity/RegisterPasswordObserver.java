/*
 * Drives the registration request for RegisterPassword: onstart shows a non-cancelable progress
 * dialog, and each completion callback closes it. On a successful reply it finishes every screen
 * tracked by AppManager, broadcasts registerFinish, opens MainPageActivity and shows the server
 * message. Otherwise it only shows the message.
 */
package com.lanrono.driver.activity;

import android.content.Intent;

import com.lanrono.driver.app.AppManager;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.util.ToastUtil;

import org.json.JSONObject;

class RegisterPasswordObserver implements
        JSONObserver {

    final RegisterPassword activity;

    RegisterPasswordObserver(RegisterPassword activity) {
        this.activity = activity;
    }

    @Override
    public void failure(String message) {
        this.activity.dismissProgress();
        ToastUtil.showToast(this.activity.context, message);
    }

    @Override
    public void onstart() {
        this.activity.showProgress(this.activity.context, "正在注册...");
        try {
            // Made non-cancelable so the user cannot dismiss the dialog while the request runs. An
            // exception here is printed and ignored.
            this.activity.progressDialog.setCancelable(false);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void success(String message) {
        this.activity.dismissProgress();
    }

    @Override
    public void success(JSONObject object) {
        this.activity.dismissProgress();
        ReturnMode mode = JsonParser.parse(object.toString(),
                ReturnMode.class);
        if (mode.getSuccess() == true) {
            try {
                // A failure inside finishAll is printed and skipped, so the broadcast and the
                // start of MainPageActivity still happen.
                AppManager.getInstance().finishAll();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // The broadcast is sent from the application context, which stays usable after the
            // screens above have been finished.
            Intent finishBroadcast = new Intent("registerFinish");
            activity.getApplicationContext().sendBroadcast(finishBroadcast);

            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(),
                    MainPageActivity.class);
            this.activity.startActivity(intent);
            ToastUtil.showMessage(activity.getApplicationContext(), mode.getMsg());
        } else {
            ToastUtil.showMessage(this.activity.getApplicationContext(), mode.getMsg());
        }
    }
}
