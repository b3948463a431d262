/*
 * Checks an SMS code. requestValidSms posts the view's phone and code as "validsms", and the
 * loader shows "正在验证" while it runs. A successful reply calls onVerified, and any other reply
 * shows the server's message.
 */
package com.lanrono.driver.callback;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.view.SmsVerifyView;

import org.json.JSONObject;

public class SmsVerifyObserver implements NetManager.JSONObserver {


	private SmsVerifyView view;

	public SmsVerifyObserver(SmsVerifyView view){
		this.view = view;
	}

 	/**
 	 * Phone and code are not checked here before the request.
 	 */
 	public void requestValidSms(){
		String user = view.getPhone();
		String code = view.getCode();
		ApiClient api = new ApiClient();

		String key = ParamBuilder.buildSmsCodeParams(user, code);
		api.request(AppContext.context, "validsms", key, this);
	}


	@Override
	public void failure(String errorMsg) {
		// A failed request only hides the loader, with no message.
		view.showLoading(false, "");

	}

	@Override
	public void onstart() {

		view.showLoading(true, "正在验证");
	}

	@Override
	public void success(String s) {

		view.showLoading(false, "");
	}

	@Override
	public void success(JSONObject json) {

		view.showLoading(false, "");
		ReturnMode returnMode = JsonParser.parse(json.toString(), ReturnMode.class);
		if(returnMode.getSuccess()){
			view.onVerified();
		}else{
			view.showMessage(returnMode.getMsg());
		}
	}

}
