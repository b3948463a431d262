/*
 * Base activity for the driver screens. On creation it runs the subclass hooks, registers the
 * activity with AppManager and ActivityList.listeners, and builds its LoadingHelper. Push results
 * reach the activity through onMessage and onNetworkChanged and are forwarded to the subclass's
 * handler as Messages. Page timing for analytics is reported through MobclickAgent around onResume
 * and onPause.
 */
package com.lanrono.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppManager;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.HomePageView;
import com.example.aapinche_driver.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity implements HomePageView {

	/**
	 * Reported to MobclickAgent on resume and pause. It is null unless a subclass calls
	 * setPageName.
	 */
	public String pageName;
	/**
	 * button back
	 * 
	 * @param view
	 */

	public ActivityHelper progressDialog;
	/**
	 * Closes the screen with the same slide animation that the back key uses in onKeyDown.
	 */
	public void back(View view) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void showProgress(Context context, String message) {
		// Any earlier dialog is closed first, so at most one progress dialog is kept in
		// progressDialog.
		dismissProgress();
		progressDialog = new ActivityHelper(context, message);
		// Progress dialog can not be canceled
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	/**
	 * Assigned in onCreate only after initViews returns, so initViews sees it as null.
	 */
	public Context context;
	/**
	 * Set by subclasses. While it is null, onMessage and onNetworkChanged drop their messages.
	 */
	public Handler handler;
	public LoadingHelper loading;

	public abstract void initViews();

	public abstract void initListeners();

	public abstract void initData();

	/**
	 * Shows the message as a toast unless the activity is finishing.
	 * 
	 * @param message
	 */
	public void showMessage(String message) {
		if(!isFinishing()) {
			AppContext.showToast(this, message);
		}
	}

	/**
	 * When true, finish() relaunches HomePageOne if no instance of it exists.
	 */
	private boolean restartHome = false;

	public void setRestartHome(boolean restartHome) {
		this.restartHome = restartHome;
	}

	public void dismissProgress() {
		// Both the inline loading view and the dialog are hidden. The cancel call is wrapped so
		// that a failure there is only printed.
		if (loading != null && loading.shown) {
			loading.hide();
		}
		if (progressDialog != null && progressDialog.isShowing())
			try {
				progressDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	@Override
	public void finish() {
		super.finish();
		// The home page is started only when HomePageOne.instance is null, so an existing home
		// screen is not duplicated.
		if (HomePageOne.instance == null && restartHome) {
			Intent intent = new Intent(this, HomePageOne.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters here: views first, then data, then listeners. The loading helper is
		// created last, so none of the init hooks may use loading.
		initViews();
		context = this;
		initData();
		initListeners();
		AppManager.getInstance().addActivity(this);
		AppManager.getInstance().addActivity(this);
		// Registration here makes this activity receive push callbacks; onDestroy removes it
		// again.
		ActivityList.listeners.add(this);
		loading = new LoadingHelper(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
		ActivityList.listeners.remove(this);
		AppManager.getInstance().removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		// Only a back key press is taken over, ending the screen with the slide animation. Every
		// other key goes to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				consumed = true;
			} else {
				consumed = super.onKeyDown(keyCode, event);
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	public void onMessage(int result, ReturnMode mode) {
		// The result code becomes msg.what and the ReturnMode becomes msg.obj for the subclass
		// handler.
		Message msg = Message.obtain();
		msg.what = result;
		msg.obj = mode;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onNetworkChanged(boolean flag) {
		Message msg = Message.obtain();
		// what is 0 here, so a handler tells this apart from onMessage(0, ...) only by obj being
		// a Boolean rather than a ReturnMode.
		msg.what = 0;
		msg.obj = flag;
		if (handler != null) {
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
}
