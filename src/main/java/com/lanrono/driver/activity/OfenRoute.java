/*
 * Edits the driver's regular route: two places with coordinates plus a start and end time, loaded
 * from the "ride" endpoint and saved to "setride". onCreate calls bindViews, which sets the click
 * listeners and fetches the stored route. Place picks return through onActivityResult. Time picks
 * go through managed TimePickerDialogs keyed by startTimeCode and endTimeCode, and their listeners
 * fill the hour and minute fields that updateTimeView formats.
 */
package com.lanrono.driver.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.util.PreferenceUtil;
import com.example.aapinche_driver.R;

public class OfenRoute extends BaseActivity {
	TextView startTimeView, endTimeView, startPlaceView, endPlaceView;
	private Button submitButton;
	double startLon, startLat, endLon, endLat;
	Handler handler;
	Context context;
	/**
	 * onCreateDialog and onPrepareDialog use the time codes as dialog ids, and updateTimeView
	 * switches on them.
	 */
	final private int startPlaceCode = 1;
	final private int endPlaceCode = 2;
	final private int startTimeCode = 3;
	final private int endTimeCode = 4;
	int startHour, startMinute, endHour, endMinute;

	private TimePickerDialog.OnTimeSetListener startTimeListener = new StartTimeListener(this);
	
	private TimePickerDialog.OnTimeSetListener endTimeListener =  new EndTimeListener(this);
	/**
	 * Pads only the minute: hour 7 and minute 5 show as "7:05", and hour 14 and minute 30 as
	 * "14:30". Any other code changes nothing.
	 */
	void updateTimeView(int code) {
		switch (code) {
		case startTimeCode:
			startTimeView.setText(startHour + ":"
					+ (startMinute < 10 ? ("0" + startMinute) : startMinute));
			break;
		case endTimeCode:
			endTimeView.setText(endHour + ":"
					+ (endMinute < 10 ? ("0" + endMinute) : endMinute));
			break;
		default:
			break;
		}
	}

	// 获取初始路线
	private void loadRideInfo() {
		RideInfoCallback callback = new RideInfoCallback(this);
		ApiClient apiClient = new ApiClient();
		String params = ParamBuilder.buildRideParams(PreferenceUtil.getString(getApplicationContext(), "mUserKey", null), 
				PreferenceUtil.getInt(getApplicationContext(), "mUserId", 0));
		apiClient.request(context, "ride", params, callback);

	}

	// 设置常用路线
	final void submitRoute() {
		// Sends exactly what the four text views display. Each coordinate is turned into text by
		// string concatenation, so a coordinate never set goes as "0.0".
		SetRideCallback callback = new SetRideCallback(this);
		ApiClient apiClient = new ApiClient();
		String params = ParamBuilder.buildSetRideParams(PreferenceUtil.getString(getApplicationContext(), "mUserKey", null), PreferenceUtil.getInt(getApplicationContext(), "mUserId", 0), 
				startPlaceView.getText().toString(), endPlaceView.getText().toString(), startLon+"", startLat+"", endLon+"", endLat+"", startTimeView.getText().toString(), endTimeView.getText().toString());
		apiClient.request(context, "setride", params, callback);
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	public void initListeners() {
		
	}

	public void bindViews() {
		startTimeView = (TextView) findViewById(R.id.start_time);
		endTimeView = (TextView) findViewById(R.id.end_time);
		startPlaceView = (TextView) findViewById(R.id.start_place);
		endPlaceView = (TextView) findViewById(R.id.end_place);
		submitButton = (Button) findViewById(R.id.submit);
		handler = new RouteHandler(this);
		startTimeView.setOnClickListener(new StartTimeClickListener(this));
		endTimeView.setOnClickListener(new EndTimeClickListener(this));

		startPlaceView.setOnClickListener(new StartPlaceClickListener(this));
		endPlaceView.setOnClickListener(new EndPlaceClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		loadRideInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is read. Request code 0 fills the start place and 1 the end place, and a
		// missing lat or lon becomes 0.
		switch (resultCode) {
		case RESULT_OK:
			String placeName = data.getStringExtra("placeName");
			if (requestCode == 0) {
				startPlaceView.setText(placeName);
				startLat = data.getDoubleExtra("lat", 0.00000);
				startLon = data.getDoubleExtra("lon", 0.00000);
			}
			if (requestCode == 1) {
				endPlaceView.setText(placeName);
				endLat = data.getDoubleExtra("lat", 0.00000);
				endLon = data.getDoubleExtra("lon", 0.00000);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ofen_route);
		setPageName("OfenRoute");
		context = this;
		bindViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case startTimeCode:
			// 24-hour pickers open on the stored time; any other id gives no dialog.
			return new TimePickerDialog(this, startTimeListener, startHour,
					startMinute, true);
		case endTimeCode:
			return new TimePickerDialog(this, endTimeListener, endHour,
					endMinute, true);

		}
		return null;
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// A managed dialog is built once and then reused, so this resets it to the stored time
		// each time it is shown.
		switch (id) {
		case startTimeCode:
			((TimePickerDialog) dialog).updateTime(startHour, startMinute);
			break;
		case endTimeCode:
			((TimePickerDialog) dialog).updateTime(endHour, endMinute);
			break;
		}
	}
}
