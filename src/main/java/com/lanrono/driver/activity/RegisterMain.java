/*
 * First registration step: the phone number and SMS code are sent through ApiClient, by requestSms
 * to "sms" and by validateSmsCode to "validsms", each with a callback that holds this activity.
 * goToAccountType puts phone and code into a new RegisterDriverInfo and opens RegisterAccountType
 * with it under "info". initViews sets the layout, initData finds the views and binds the
 * listeners, and initListeners wraps codeInput in an SmsSendObserver. They therefore only work
 * when called in that order.
 */
package com.lanrono.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrono.driver.Entity.RegisterDriverInfo;
import com.lanrono.driver.callback.SmsSendObserver;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.view.LoginView;
import com.example.aapinche_driver.R;

public class RegisterMain extends BaseActivity implements LoginView {

    Context context;
    EditText phoneInput;
    EditText codeInput;
    Button getCodeButton;
    Button nextButton;
    private TextView agreeLinkView;
    /**
     * Empty at start, and sent as they are by requestSms, validateSmsCode and goToAccountType;
     * nothing here checks them before sending.
     */
    String phone = "";
    String code = "";
    private SmsSendObserver verifyPresenter;
    ActivityHelper helper;
    int count;
    Handler handler = new RegisterHandler(this);

    @Override
    public void initViews() {
        // The layout is set here rather than in onCreate, so the findViewById calls in initData
        // only work after this runs.
        setContentView(R.layout.register);
        super.setPageName("RegisterMain");
        context = this;
    }


    @Override
    public void showLoading(Boolean success, String message) {
    }

    @Override
    public void initData() {
        agreeLinkView = (TextView) findViewById(R.id.agree_link);
        nextButton = (Button) findViewById(R.id.next_btn_1);
        getCodeButton = (Button) findViewById(R.id.getCode);
        phoneInput = (EditText) findViewById(R.id.phone_num_et);
        codeInput = (EditText) findViewById(R.id.code);
        bindListeners();
    }

    private void bindListeners() {
        // 看协议
        agreeLinkView.setOnClickListener(new AgreeLinkClickListener(this));
        // 获取验证码
        getCodeButton.setOnClickListener(new GetCodeClickListener(this));
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        // 下一步
        nextButton.setOnClickListener(new NextClickListener(this));

        ((TextView) findViewById(R.id.ongetcode))
                .setOnClickListener(new OnGetCodeClickListener(this));
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void initListeners() {
        // Needs codeInput, which initData finds, so it must run after initData.
        verifyPresenter = new SmsSendObserver(this, this, codeInput);
    }

    /**
     * 验证验证码
     */
    void validateSmsCode() {
        // The outcome of the check is handled in ValidSmsCallback; this method only builds the
        // params and sends them.
        ValidSmsCallback validSmsObserver = new ValidSmsCallback(this);
        String params = ParamBuilder.validSmsParams(phone, code);
        ApiClient httpClient = new ApiClient();
        httpClient.request(context, "validsms",
                params, validSmsObserver);
    }

    /**
     * 获取验证码
     */
    public void requestSms() {
        SmsCallback smsCallback = new SmsCallback(this);
        ApiClient httpClient = new ApiClient();
        String params = ParamBuilder.smsParams(phone);
        httpClient.request(context, "sms",
                params, smsCallback);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public String getPhone() {
        // The phone field kept by PhoneTextWatcher; there is no password on this screen.
        return phone;
    }

    @Override
    public String getPassword() {
        return null;
    }

    // 进入账户类型页

    public void goToAccountType() {
        Intent intent = new Intent();
        intent.setClass(context, RegisterAccountType.class);
        // The code is carried forward with the phone, because RegisterPassword later sends both
        // through getMobile and getCode in registerParams.
        RegisterDriverInfo registerDriverInfo = new RegisterDriverInfo();
        registerDriverInfo.setMobile(phone);
        registerDriverInfo.setCode(code);

        Bundle bundle = new Bundle();
        bundle.putSerializable("info", registerDriverInfo);
        intent.putExtra("type", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }


}
