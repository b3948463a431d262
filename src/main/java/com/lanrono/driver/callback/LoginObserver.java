/*
 * Validates the phone and password typed into a LoginView, then posts "login" with this object as
 * the callback. A successful reply stores the user id and key in preferences, replaces the push
 * connection in AppContext.pushSocket and calls onSuccess. Other replies and failures hide the
 * loading indicator and show a message.
 */
package com.lanrono.driver.callback;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.util.PreferenceUtil;
import com.lanrono.driver.view.LoginView;
import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.json.JSONObject;

public class LoginObserver implements NetManager.JSONObserver {

    private LoginView view;

    public LoginObserver(LoginView view) {
        this.view = view;
    }

    public void login() {
        String phone = view.getPhone();
        String password = view.getPassword();
        if (password == null || password.equals("") || phone == null || phone.equals("")) {
            view.showMessage("手机号或密码为空！");
            return;
        }
        // The phone must be exactly 11 characters, so 10 or 12 is rejected, and the password must
        // be 6 to 16 characters inclusive; empty values were already rejected above.
        if (phone.length() >= 12 || phone.length() <= 10) {
            view.showMessage("您的手机号格式有误！");
        } else if (password.length() > 16) {
            view.showMessage("您的密码位数大于规定格式！");
        } else if (password.length() < 6) {
            view.showMessage("您的密码位数小于规定格式！");
        } else {
            // The phone is saved before the request, so it stays saved even when login fails.
            PreferenceUtil.put(AppContext.context, "phone", phone);
            ApiClient api = new ApiClient();
            String key = ParamBuilder.buildLoginParams(phone, password, AppContext.context);
            api.request(AppContext.context, "login", key, this);
        }
    }


    @Override
    public void failure(String errorMsg) {
        view.showLoading(false, "");
        view.showMessage(errorMsg);
    }

    @Override
    public void onstart() {
        view.showLoading(true, "正在登录");
    }

    @Override
    public void success(String s) {
        view.showLoading(false, "");
    }

    @Override
    public void success(JSONObject json) {
        view.showLoading(false, "");
        ReturnMode returnMode = JsonParser.parse(json.toString(), ReturnMode.class);
        if (returnMode.getSuccess()) {
            Map<String, Object> data = JSON.parseObject(returnMode.getData()
                    .toString().trim());
            String userKey = data.get("Key").toString();
            // The reply's Id must parse to an Integer for this cast, while Key is kept in its
            // string form.
            int userId = (Integer) data.get("Id");
            PreferenceUtil.put(AppContext.context, "mUserId", userId);
            PreferenceUtil.put(AppContext.context, "mUserKey", userKey);
            // The old connection is released before the new one is created, so only the new
            // instance is kept after login, and it is created after the credentials above are
            // saved.
            if (null != AppContext.pushSocket) {
                AppContext.pushSocket.release();
            }
            AppContext.pushSocket = new ActivityList();
            view.onSuccess();
        } else {
            view.showMessage(returnMode.getMsg());
        }
    }

}
