package com.lanrono.driver.activity;

import android.content.Intent;

import com.lanrono.driver.app.AppManager;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.util.ToastUtil;

import org.json.JSONObject;

/**
 * Runs the registration request. It shows a progress dialog, and on a successful reply it clears
 * the screens and opens MainPageActivity.
 */
class RegisterPasswordObserver implements
        JSONObserver {

    final RegisterPassword password;

    RegisterPasswordObserver(RegisterPassword password) {
        this.password = password;
    }

    @Override
    public void failure(String message) {
        this.password.dismissProgress();
        ToastUtil.showToast(this.password.context, message);
    }

    @Override
    public void onstart() {
        this.password.showProgress(this.password.context, "正在注册...");
        // Guarded so that a failure to make the dialog non-cancelable does not stop the request
        // from starting.
        try {
            this.password.progressDialog.setCancelable(false);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void success(String message) {
        this.password.dismissProgress();
    }

    @Override
    public void success(JSONObject object) {
        this.password.dismissProgress();
        ReturnMode mode = JsonParser.parse(object.toString(),
                ReturnMode.class);
        // On success, all tracked activities finish first. Then the "registerFinish" broadcast is
        // sent, and only then does MainPageActivity start.
        if (mode.getSuccess() == true) {
            try {
                AppManager.getInstance().finishAll();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            Intent intent_ABC = new Intent("registerFinish");
            password.getApplicationContext().sendBroadcast(intent_ABC);

            Intent intent = new Intent();
            intent.setClass(password.getApplicationContext(),
                    MainPageActivity.class);
            this.password.startActivity(intent);
            ToastUtil.showMessage(password.getApplicationContext(), mode.getMsg());
        } else {
            // On a server-side rejection only the server message is shown, and this screen stays
            // open.
            ToastUtil.showMessage(this.password.getApplicationContext(), mode.getMsg());
        }
    }
}
