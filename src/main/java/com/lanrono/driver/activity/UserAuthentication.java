/*
 * Fills the form from the cached PersonInfo, takes picker values back through activity results,
 * and on submit hands everything to ProfileUpdateObserver. That observer reports back through the
 * ProfileView methods below: loading, success and error. The plate sent is the city text followed
 * by the typed car number, e.g. city "X" and "123" become "X123".
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrono.driver.Entity.PersonInfo;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.callback.ProfileUpdateObserver;
import com.lanrono.driver.util.BitmapUtil;
import com.lanrono.driver.util.ImageLoader;
import com.lanrono.driver.view.ProfileView;
import com.example.aapinche_driver.R;

import java.io.File;

/**
 * Car and driver authentication form, sent with the head photo through "updateinfodriver". The
 * plate city comes from SelectCarcity, car type, colour and seats from RegisterList (request codes
 * 21-23), the photo from PhotoListActivity (1001).
 */
public class UserAuthentication extends BaseActivity implements ProfileView, View.OnClickListener {

	private ImageView headView;
	private EditText nameInput, carNumInput, licenseInput, idCardInput;
	private TextView cityView;
	/**
	 * Car type, colour and seat views in request-code order: index i uses code 21 + i.
	 */
	private TextView[] carViews;
	/**
	 * Path of the cropped head image; it is null until a photo is chosen, and submit then sends a
	 * null file.
	 */
	private String headPath;

	@Override
	public void initViews() {
		setContentView(R.layout.user_authentication);
		headView = (ImageView) findViewById(R.id.auth_head);
		nameInput = (EditText) findViewById(R.id.auth_name);
		cityView = (TextView) findViewById(R.id.auth_city);
		carNumInput = (EditText) findViewById(R.id.auth_car_num);
		licenseInput = (EditText) findViewById(R.id.auth_license);
		idCardInput = (EditText) findViewById(R.id.auth_idcard);
		carViews = new TextView[] { (TextView) findViewById(R.id.auth_car_type),
				(TextView) findViewById(R.id.auth_car_color), (TextView) findViewById(R.id.auth_seat_num) };
	}

	@Override
	public void initData() {
		PersonInfo info = AppContext.getPersonInfo();
		// Without cached info the form starts blank and no avatar is loaded.
		if (info != null) {
			nameInput.setText(info.getName());
			// The avatar is loaded through ImageLoader with the given folder and a 100 by 100
			// size, and AvatarLoadCallback receives the outcome.
			new ImageLoader().loadImage(info.getHead(), headView, "/pinche/drvierface/", context,
					new AvatarLoadCallback(this), 100, 100);
		}
	}

	@Override
	public void initListeners() {
		headView.setOnClickListener(new PhotoPickClickListener(this));
		findViewById(R.id.auth_submit).setOnClickListener(new AuthClickListener(this));
		cityView.setOnClickListener(this);
		for (TextView v : carViews) {
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == cityView) {
			startActivityForResult(new Intent(this, SelectCarcity.class), 10);
			return;
		}
		// Any view other than the city view and the first two car views maps to index 2, the seat
		// view.
		int i = v == carViews[0] ? 0 : v == carViews[1] ? 1 : 2;
		Intent intent = new Intent(this, RegisterList.class);
		intent.putExtra("selectType", 21 + i);
		// The current text goes along as "section", and the picker's choice is read back under the
		// same key.
		intent.putExtra("section", carViews[i].getText().toString());
		startActivityForResult(intent, 21 + i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or missing data leaves the form unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 10) {
			cityView.setText(data.getStringExtra("city"));
		} else if (requestCode == 1001) {
			// The path comes from the result PhotoListActivity forwards, and BitmapUtil decodes it
			// with 200, 200 for display.
			headPath = data.getStringExtra("path");
			headView.setImageBitmap(BitmapUtil.decodeFile(headPath, 200, 200));
		} else {
			// The remaining codes are 21 to 23; e.g. 22 sets carViews[1], the colour view.
			carViews[requestCode - 21].setText(data.getStringExtra("section"));
		}
	}

	void submitAuth() {
		// Typed inputs are trimmed before sending, while the city and car picker texts go as
		// displayed.
		new ProfileUpdateObserver(this).updateDriverInfo(
				cityView.getText().toString() + carNumInput.getText().toString().trim(),
				licenseInput.getText().toString().trim(), idCardInput.getText().toString().trim(),
				carViews[0].getText().toString(), carViews[1].getText().toString(),
				carViews[2].getText().toString(), headPath == null ? null : new File(headPath));
	}

	@Override
	public String getName() {
		// ProfileView accessor that returns the name field with surrounding spaces removed.
		return nameInput.getText().toString().trim();
	}

	@Override
	public void showLoading(Boolean show, String msg) {
		// true shows the progress dialog with msg; false dismisses it and ignores msg.
		if (show) {
			showProgress(this, msg);
		} else {
			dismissProgress();
		}
	}

	@Override
	public void onUpdated() {
		showMessage("提交成功，请等待审核");
		finish();
	}

	@Override
	public void showError(String msg) {
		showMessage(msg);
	}
}
