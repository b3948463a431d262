/*
 * Routes a launch by two stored values, checked in order: the first-run preference flag, then the
 * user key held by AppContext.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.view.View;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.util.PreferenceUtil;
import com.example.aapinche_driver.R;

/**
 * Launcher: the first run goes to WelcomePage, a stored user key to HomePageOne, otherwise it
 * offers log in and register.
 */
public class MainPageActivity extends BaseActivity {

	@Override
	public void initViews() {
		// The flag defaults to true, so a missing preference counts as a first run, and this check
		// wins even when a user key is stored.
		if (PreferenceUtil.getBoolean(this, "isFirstRun", true)) {
			open(WelcomePage.class);
			// finish drops this screen, which has set no layout on this path, so Back from the
			// next screen does not return to it.
			finish();
		} else if (!AppContext.getUserKey().equals("")) {
			open(HomePageOne.class);
			finish();
		} else {
			// Only this branch sets a layout and keeps the screen open.
			setContentView(R.layout.main_page);
		}
	}

	private void open(Class<?> screen) {
		startActivity(new Intent(this, screen));
	}

	/**
	 * login and register are public and take a View, which fits binding them as click handlers
	 * from the layout.
	 */
	public void login(View v) {
		open(Login.class);
	}

	public void register(View v) {
		open(RegisterMain.class);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
	}
}
