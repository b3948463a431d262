package com.lanrono.driver.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.server.SmsCodeObserver;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.view.LoginView;

import org.json.JSONObject;

public class SmsSendObserver implements NetManager.JSONObserver {

    LoginView view;

    SmsCodeObserver smsObserver;
    Context context;
    private EditText editText;

    public SmsSendObserver(Context context, LoginView view, EditText editText) {
        this.context = context;
        this.editText = editText;
        this.view = view;
        // new Handler() binds to the constructing thread's Looper, so this object must be built on
        // a thread that has one, such as the main thread.
        smsObserver = new SmsCodeObserver(context, new Handler(), editText);
        context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    public void requestSms() {
        String user = view.getPhone();
        // An empty phone stops here, and no request is sent.
        if (user == null || user.equals("")) {
            view.showMessage("手机号或密码为空！");
            return;
        }
        ApiClient api = new ApiClient();

        String key = ParamBuilder.buildPhoneParams(user);
        api.request(AppContext.context, "sms", key, this);
    }

    private Handler handler = new SmsCodeHandler(this);

    @Override
    public void failure(String errorMsg) {
        view.showLoading(false, "");
        view.showMessage(errorMsg);
    }

    @Override
    public void onstart() {
        view.showLoading(true, "正在获取");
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
            view.showMessage(returnMode.getMsg());
            view.onSuccess();
        } else {
            view.showMessage(returnMode.getMsg());
        }

    }

}
