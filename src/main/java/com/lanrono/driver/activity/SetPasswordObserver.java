/*
 * Handles the change-password request for SetNewPassword: onstart shows a non-cancelable progress
 * dialog, and each completion callback closes it. On success it broadcasts registerFinish,
 * finishes this screen and all screens tracked by AppManager, then opens MainPageActivity with a
 * fixed success toast. On failure it shows the server message.
 */
package com.lanrono.driver.activity;

import android.content.Intent;

import com.lanrono.driver.app.AppManager;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.util.ToastUtil;

import org.json.JSONObject;

class SetPasswordObserver implements JSONObserver {
    final SetNewPassword activity;

    SetPasswordObserver(SetNewPassword activity) {
        this.activity = activity;
    }

    @Override
    public void failure(String message) {
        activity.dismissProgress();
        ToastUtil.showToast(activity.context, message);
    }

    @Override
    public void onstart() {
        activity.showProgress(activity.context, "正在修改密码...");
        activity.progressDialog.setCancelable(false);
    }

    @Override
    public void success(String message) {
        activity.dismissProgress();
    }

    @Override
    public void success(JSONObject object) {
        activity.dismissProgress();
        ReturnMode mode = JsonParser.parse(object.toString(),
                ReturnMode.class);
        if (mode.getSuccess() == true) {
            Intent finishBroadcast = new Intent("registerFinish");
            activity.getApplicationContext().sendBroadcast(finishBroadcast);

            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(),
                    MainPageActivity.class);

            // Screens are finished before startActivity, so finishAll runs before the new
            // MainPageActivity exists and cannot close it.
            activity.finish();
            AppManager.getInstance().finishAll();
            activity.startActivity(intent);
            ToastUtil.showMessage(activity.getApplicationContext(), "密码修改成功");
        } else {
            ToastUtil.showMessage(activity.getApplicationContext(), mode.getMsg());
        }
    }
}
