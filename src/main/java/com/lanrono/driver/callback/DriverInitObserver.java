/*
 * Loads the driver's home-screen data and toggles the driver's working state. requestDriverInit
 * posts "driverinit", and this object takes the reply. onstart first paints the copy cached in
 * preferences, a successful reply is painted and cached again through applyDriverData, and
 * failures fall back to the cache. requestStateChange hands its reply to a StateUpdateObserver,
 * which reads this object's view and status fields.
 */
package com.lanrono.driver.callback;

import android.content.Context;
import android.location.LocationManager;

import com.lanrono.android.cofig.StringCodec;
import com.lanrono.driver.Entity.TodayData;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.status.DriverStatus;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.util.PreferenceUtil;
import com.lanrono.driver.view.CountView;
import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class DriverInitObserver implements NetManager.JSONObserver {

	CountView view;
	DriverStatus status;
	private Context context;

	public DriverInitObserver(CountView view, Context context) {
		this.view = view;

		// Built from the same context; StateUpdateObserver reaches it as owner.status to turn a
		// state into text.
		status = new DriverStatus(context);
		this.context = context;
	}

	public void requestDriverInit() {
		String userKey = AppContext.getUserKey();
		String key = ParamBuilder.buildUserParams(userKey,AppContext.getStoredUserId());
		ApiClient api = new ApiClient();

		api.request(AppContext.context, "driverinit", key, this);
	}

	/**
	 * Flips the state and maps it to a mode: state 1 gives (1+1)%2 = 0 and mode 2, while state 0
	 * or 2 gives 1 and mode 1. The view is not changed here; it changes only when the server
	 * confirms.
	 */
	public void requestStateChange(int state) {
		int newState = (state + 1) % 2;
		newState = status.getMode(newState);
		StateUpdateObserver o = new StateUpdateObserver(this, newState);
		ApiClient api = new ApiClient();
		String key = ParamBuilder.buildStateParams(AppContext.getUserKey(),AppContext.getStoredUserId(), newState);
		api.request(AppContext.context, "updatedriverstate", key, o);
	}

	public void checkLocationService() {
		boolean hasNetwork = AppUtils.isNetworkAvailable(context);
		// Without a network the prompt code is 0 and GPS is not checked.
		if (hasNetwork) {
			checkGps();
		} else {
			view.showLocationPrompt(0);
		}
	}

	private void checkGps() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		//判断GPS是否可用
		try {
			// Prompt 1 appears only when AppUtils.isGpsEnabled is true and the system GPS provider
			// is off; an exception from either check shows no prompt.
			if (AppUtils.isGpsEnabled(context) && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				view.showLocationPrompt(1);
			}
		}
		catch (Exception e) {
		}
	}


	@Override
	public void failure(String errorMsg) {
		view.showError(errorMsg);
		try{
			// After the error is shown, the last cached data is replayed; if decoding or parsing
			// throws, the trace is printed and any fields not yet set stay as they were.
			applyDriverData(StringCodec.decode(PreferenceUtil.getString(context, "driverinit", "")));
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onstart() {
		try{
			// Paints the cached copy as soon as the request starts, so the screen has data before
			// the reply arrives.
			applyDriverData(StringCodec.decode(PreferenceUtil.getString(context, "driverinit", "")));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void success(String s) {
	}

	@Override
	public void success(JSONObject json) {
		ReturnMode returnMode = JsonParser.parse(json.toString(), ReturnMode.class);
		if (returnMode.getSuccess()) {
			applyDriverData(returnMode.getData().toString());
		} else if (returnMode.getMsg().equals("AppKey错误")) {
			view.logout();
		} else {
			try{
				applyDriverData(StringCodec.decode(PreferenceUtil.getString(context, "driverinit", "")));
			}catch (Exception e){
				e.printStackTrace();
			}
			view.showError(returnMode.getMsg());
		}
	}

	/**
	 * Parses the data, then stores it encoded under "driverinit" so onstart and failure can replay
	 * it. A parse that throws does so before the store, which leaves the previous copy in place.
	 */
	private void applyDriverData(String data) {
		TodayData driver = JSON.parseObject(data, TodayData.class);
		try {
			PreferenceUtil.put(context, "driverinit", StringCodec.encode(data.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		int inYueYuOrder = driver.getInYueYuOrder();
		// Stays 1 when the getter throws, and that value is what DriverStatus saves.
		Float shangFloat = 1f;
		try {
			shangFloat = driver.getShangFloat();
		} catch (Exception e) {
			e.printStackTrace();
		}
		PreferenceUtil.put(context, "maxmoney", driver.getMaxMoney());

		view.setPerformance(driver.getAvgResponse(), driver.getSuccessRate(), driver.getOnTimeRate());
		view.showOrderCount(new StringBuilder().append(driver.getToday().getOrderNumber()).toString());
		view.setNotCompleteOrders(driver.getWeiWanOrder());
		view.setTuiguangNum(driver.getZhuanQian());
		view.setStartHour(driver.getStarHour());
		view.setEndHour(driver.getEndHour());

		status.saveShangFloat(shangFloat);

		view.onCountChanged(inYueYuOrder);
		view.setLevel(driver.getTitle());
		int messageType = driver.getReceiveMessageType();
		view.setOrderType(messageType);
		int driverState = driver.getState();
		String driverStateText = status.getStatusText(driverState);
		view.showState(driverState, driverStateText);
		view.showMoney(new StringBuilder().append(driver.getToday().getMoney()).toString());
		view.showOrderCount(new StringBuilder().append(driver.getToday().getOrderNumber()).toString());
		view.setDriverInfo(driver.getName(), driver.getHead());
		// The order panel opens only for order data with a nonzero ID.
		if (driver.getOrderData() != null && driver.getOrderData().getID() != 0) {
			view.openOrderSuccess(driver.getOrderData());
		}
	}

}
