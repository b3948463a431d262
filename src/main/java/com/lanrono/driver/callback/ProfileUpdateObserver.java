/*
 * Submits the driver's profile. updateDriverInfo builds the request from the view's name and the
 * given fields, optionally attaches a head photo and posts "updateinfodriver" with this object as
 * the callback. The callbacks show a "正在提交" loader while it runs, call onUpdated on a successful
 * reply and show the server's message otherwise.
 */
package com.lanrono.driver.callback;

import android.os.Environment;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.view.ProfileView;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ProfileUpdateObserver implements NetManager.JSONObserver {


    /**
     * Path under external storage, built once per instance.
     */
    private final String imageDir = Environment.getExternalStorageDirectory() + "/pinche/image/";
    private ProfileView view;

    public ProfileUpdateObserver(ProfileView view) {
        this.view = view;
    }

    public void updateDriverInfo(String carNum, String driverLicense,
                                 String idCard, String loandId, String operator, String costom,
                                 File file) {

        ApiClient api = new ApiClient();
        String key = ParamBuilder.buildDriverInfoParams(
                AppContext.getUserKey(),
                AppContext.getStoredUserId(),
                view.getName(), carNum,
                driverLicense, idCard, loandId,
                operator, costom);

        // With no file, the request goes out without a photo part.
        if (file != null && !file.equals("")) {
            try {
                api.put("head", file);
            } catch (FileNotFoundException e) {
                // A missing photo file shows an error and returns before any request is sent.
                e.printStackTrace();
                view.showError("照片不存在");
                return;
            }
        }
        api.request(AppContext.context, "updateinfodriver", key, this);
    }

        @Override
        public void failure (String errorMsg){
            // A failed request only hides the loader; no message is shown.
            view.showLoading(false, "");

        }

        @Override
        public void onstart () {
            view.showLoading(true, "正在提交");
        }

        @Override
        public void success (String s){
            view.showLoading(false, "");
        }

        @Override
        public void success (JSONObject json){
            view.showLoading(false, "");
            ReturnMode returnMode = JsonParser.parse(json.toString(),
                    ReturnMode.class);
            if (returnMode.getSuccess()) {
                view.onUpdated();
            } else {
                view.showError(returnMode.getMsg());

            }
        }
}
