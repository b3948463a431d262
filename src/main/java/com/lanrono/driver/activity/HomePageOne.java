/*
 * Main driver home screen, which joins the driver to push and order handling and shows their
 * figures. onCreate sends the user to Login when no user key is stored. Otherwise it registers the
 * activity in ActivityList.listeners and AppManager, binds the views, starts the background
 * services, checks for updates and builds a DialogCallback and a DriverInitObserver. The view
 * callbacks fill the text views, open dialogs and store orderType, startHour, endHour and
 * orderStatus, which onClick later uses. onResume refreshes driver data and dispatches the first
 * queued push.
 */
package com.lanrono.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.driver.Entity.Order;
import com.lanrono.driver.app.AppConfig;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppManager;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.bean.AdMode;
import com.lanrono.driver.bean.PushMode;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.callback.DialogCallback;
import com.lanrono.driver.callback.DriverInitObserver;
import com.lanrono.driver.customview.ErrorDialog;
import com.lanrono.driver.customview.GrabDialog;
import com.lanrono.driver.state.OrderState;
import com.lanrono.driver.dialog.AdBannerLoader;
import com.lanrono.driver.dialog.AlertDialogBuilder;
import com.lanrono.driver.dialog.NoticeDialog;
import com.lanrono.driver.dialog.OrderDialog;
import com.lanrono.driver.dialog.OrderListAdapter;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.HomePageView;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.push.PushQueue;
import com.lanrono.driver.server.MessageService;
import com.lanrono.driver.server.PinCheService;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.util.PreferenceUtil;
import com.lanrono.driver.util.RoundAngleImageView;
import com.lanrono.driver.view.CountView;
import com.lanrono.driver.view.MessageView;
import com.example.aapinche_driver.R;
import com.igexin.sdk.PushManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

public class HomePageOne extends Activity implements View.OnClickListener,
		HomePageView, CountView, MessageView {
	/**
	 * Set to this in onCreate and back to null in onDestroy, so callers see null while no home
	 * screen exists.
	 */
	public static HomePageOne instance = null;
	public Handler handler = new HomeHandler(this);
	public Context context;
	/**
	 * Holds the Bundle from the last logged-in onCreate; nothing here clears it.
	 */
	public static Bundle savedState;
	private LinearLayout unmoneyLayout, unorderNumLayout;
	private RelativeLayout homePageLayout;
	private TextView ordersNumText, moneyNumText, levelText,
			responseTimeText, successPercentText, ontimePercentText,
			notCompleteOrderNumText, tuiguangNumText;
	private Button modelButton, personalCenterButton, overButton;
	private RoundAngleImageView headImage;
	private TextView driverNameText;

	List ads = new ArrayList();
	private ListView bgListView;
	private OrderListAdapter orderAdapter;
	private DialogCallback orderPresenter;

	public OrderDialog orderDialog;
	public NoticeDialog noticeDialog;
	public AlertDialogBuilder alertDialog;
	/**
	 * Last state passed to showState; a click on the over button sends it back through
	 * requestStateChange.
	 */
	private int orderStatus;
	DriverInitObserver taskController;
	/**
	 * Set by setOrderType, setStartHour and setEndHour. Only a positive orderType lets the model
	 * button open GrabDialog with the two hours.
	 */
	int orderType, startHour, endHour;
	ImageView remindImage;
	/**
	 * Requests the "getadvert" endpoint with parameters from ParamBuilder.buildAdvertParams, and
	 * the AdJsonObserver receives the reply. onCreate wraps this call in a try, so a failure here
	 * does not stop the rest of startup.
	 */
	private void loadAdvert() {
		ApiClient apiClient = new ApiClient();
		String params = ParamBuilder.buildAdvertParams();
		AdJsonObserver adObserver = new AdJsonObserver(
				this);
		apiClient.request(context, "getadvert", params,
				adObserver);
	}

	private void startPinCheService() {
		Intent intent = new Intent(context, PinCheService.class);
		Log.i("Welcom", "bindService()");
		startService(intent);
	}

	/**
	 * The notice dialog is shown only when the stored KEY_IS_PENALT flag is false, which is its
	 * default. Errors while creating or showing it are printed and ignored.
	 */
	private void showWelcomeDialog() {
		Boolean isPenalt = PreferenceUtil.getBoolean(context,
				AppConfig.KEY_IS_PENALT, false);
		if (!isPenalt) {
			try {
				noticeDialog = new NoticeDialog(context, R.style.mmdialog);
				noticeDialog.show();// 显示对话框
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected UpdateResponse updateResponse;
	private String forcingUpdateVersions;
	/**
	 * Starts true and is cleared once the installed version matches a listed entry. checkUpdate
	 * runs only from onCreate, so this is evaluated once per instance.
	 */
	boolean needUpdate = true;

	/**
	 * Configures Umeng updates to run on any network with full packages rather than delta ones,
	 * then reads a comma-separated list from online config. KEY_FORCING_UPDATE is written as 1
	 * only when that list is non-empty and no entry contains the installed versionName.
	 */
	private void checkUpdate() {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setDeltaUpdate(false);

		// Android 强制更新
		forcingUpdateVersions = MobclickAgent.getConfigParams(context,
				AppConfig.KEY_FORCE_UPDATE_DRIVER);
		if (!forcingUpdateVersions.equals("")) {
			try {
				PackageManager packageManager = getPackageManager();
				PackageInfo packageInfo = packageManager.getPackageInfo(
						getPackageName(), 0);
				String version = packageInfo.versionName;
				String[] versions = forcingUpdateVersions.split(",");
				// Matching uses contains, not equals. With the list "1.2,1.3.1" and installed
				// version "1.3", the second entry contains "1.3", so needUpdate becomes false and
				// no flag is written. With installed "1.4" nothing matches, and the flag is set to
				// 1.
				for (String v : versions) {
					if (v.contains(version)) {
						needUpdate = false;
						break;
					}
				}
				if (needUpdate)
					PreferenceUtil.putInt(context,
							AppConfig.KEY_FORCING_UPDATE, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		UmengUpdateAgent.setUpdateListener(new UpdateListener(this));

		UmengUpdateAgent.setDialogListener(new ForceUpdateListener(this));
	}

	/**
	 * 初始化控件
	 * */
	private void initViews() {
		homePageLayout = (RelativeLayout) findViewById(R.id.homePage);
		homePageList = (LinearLayout) findViewById(R.id.home_page_list);
		// Alpha 180 of 255 leaves the list background about 71% opaque. This assumes the layout
		// gives home_page_list a background drawable.
		homePageList.getBackground().setAlpha(180);
		headImage = (RoundAngleImageView) findViewById(R.id.head);
		driverNameText = (TextView) findViewById(R.id.driver_name);
		unorderNumLayout = (LinearLayout) findViewById(R.id.home_page_unorder_num_ly);
		unmoneyLayout = (LinearLayout) findViewById(R.id.home_page_unmoney_ly);
		remindImage = (ImageView) findViewById(R.id.homepage_one_remind);
		ordersNumText = (TextView) findViewById(R.id.orders_num);
		moneyNumText = (TextView) findViewById(R.id.money_num);
		levelText = (TextView) findViewById(R.id.level);
		responseTimeText = (TextView) findViewById(R.id.response_time);
		successPercentText = (TextView) findViewById(R.id.success_persent);
		ontimePercentText = (TextView) findViewById(R.id.ontime_persent);
		notCompleteOrderNumText = (TextView) findViewById(R.id.not_complete_order_num);
		tuiguangNumText = (TextView) findViewById(R.id.tuiguang_num);
		modelButton = (Button) findViewById(R.id.model);
		overButton = (Button) findViewById(R.id.over);
		personalCenterButton = (Button) findViewById(R.id.personal_center);
		modelButton.setOnClickListener(this);
		overButton.setOnClickListener(this);
		unmoneyLayout.setOnClickListener(this);
		unorderNumLayout.setOnClickListener(this);
		remindImage.setOnClickListener(this);
		personalCenterButton.setOnClickListener(this);
		bgListView = (ListView) findViewById(R.id.homepage_one_list_bg);
	}

	/**
	 * A delay of 0 calls requestDriverInit at once, and does nothing while taskController is null,
	 * since it is built only for a logged-in user. Any other value posts a RefreshRunnable after a
	 * fixed 1500 ms, whatever number was passed.
	 */
	public void refreshTasks(int delay) {
		if (delay == 0) {
			if (taskController != null) {
				taskController.requestDriverInit();
			}
		} else {
			new Handler().postDelayed(new RefreshRunnable(this), 1500L);
		}
	}

	@Override
	public void onNetworkChanged(boolean isGrabbing) {
	}

	@Override
	public void onMessage(int mode, ReturnMode pushReturnMode) {
		orderPresenter.onPushMessage(mode, pushReturnMode);
	}

	@Override
	public void onCountChanged(int unReceivedCount) {
	}

	@Override
	public void showState(int state, String caption) {
		// State 2 shows the caption in gray; every other state shows it in red.
		overButton.setText(caption);
		orderStatus = state;
		overButton.setTextColor(getResources().getColor(
				(state == 2) ? R.color.text_gray : R.color.text_red));
	}

	/**
	 * Synchronized on the activity. The view is tagged with the url and reset to the default head
	 * first, so a null or empty url leaves that image. Otherwise Picasso loads the url into a 100
	 * dp square, converted by AppUtils.dpToPxRounded, center-cropped and decoded as RGB_565, which
	 * uses 2 bytes per pixel instead of 4. The default image serves as both placeholder and error
	 * image.
	 */
	public void loadHeadImage(ImageView view, String url) {
		synchronized (this) {
			view.setTag(url);
			view.setImageResource(R.drawable.homepage_head);
			if (url != null && !url.equals("")) {
				Picasso p = Picasso.with(context);
				RequestCreator c = p.load(url);
				c.placeholder(R.drawable.homepage_head);
				c.error(R.drawable.homepage_head);
				c.resize(AppUtils.dpToPxRounded(100, context),
						AppUtils.dpToPxRounded(100, context));
				c.centerCrop();

				c.config(Bitmap.Config.RGB_565);
				c.into(view);
			}
		}
	}

	@Override
	public void openOrderSuccess(Order order) {
		// 接单成功
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), GetCaseSuccess.class);
		intent.putExtra("value", 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mode", order);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Builds the order dialog from orderPresenter and falls back to OrderDialog.getInstance if
	 * create throws. If showing the order fails, the first queued push is removed and the queue
	 * state is reset to OrderState.NONE, so the queue does not stay stuck on a push that could not
	 * be displayed.
	 */
	public void showPushDialog(PushMode pushMode) {
		try {
			orderDialog = OrderDialog.create(context, orderPresenter);
			orderDialog.show();
		} catch (Exception e) {
			orderDialog = OrderDialog.getInstance(context);
			orderDialog.show();
		}
		try {
			orderDialog.showOrder(context, pushMode);
		} catch (Exception e) {
			e.printStackTrace();
			PushQueue.getInstance().removeFirst();
			PushQueue.getInstance().setState(OrderState.NONE);
		}
	}

	@Override
	public void showMoney(String money) {
		// Like the other text setters here, this maps null to an empty string before it reaches
		// the view.
		moneyNumText.setText(money == null ? "" : money);
	}

	@Override
	public void setDriverInfo(String nick, String headUrl) {
		driverNameText.setText(nick == null ? "" : nick);
		// A null headUrl keeps whatever image the view already has. An empty one still goes
		// through loadHeadImage, which resets it to the default.
		if (headUrl != null) {
			loadHeadImage(headImage, headUrl);
		}
	}

	@Override
	public void setPerformance(String responseTime, String successRate,
			String ontimeRate) {
		responseTimeText.setText(responseTime == null ? "" : responseTime);
		successPercentText.setText(successRate == null ? "" : successRate);
		ontimePercentText.setText(ontimeRate == null ? "" : ontimeRate);
	}

	@Override
	public void setOrders(List orderList) {
		// Each list gets a new adapter bound to bgListView, so the orders shown are always these.
		homePageList.setVisibility(View.VISIBLE);
		orderAdapter = new OrderListAdapter(context, orderList);
		bgListView.setAdapter(orderAdapter);

	}

	/**
	 * An empty user key counts as logged out. In that case it clears pushSocket, opens Login with
	 * exit code 1001 (the auth-failed dialog) and finishes every tracked activity.
	 */
	public boolean checkLoggedIn() {
		boolean isLogged = true;
		if (AppContext.getUserKey().equals("")) {
			if (AppContext.pushSocket != null)
				AppContext.pushSocket.clear();
			Intent intent = new Intent(context, Login.class);
			intent.putExtra("exit", 1001);
			startActivity(intent);
			finish();
			ActivityList.listeners.remove(this);
			AppManager.getInstance().finishAllActivities();
			isLogged = false;
		}
		return isLogged;
	}

	@Override
	public void logout() {
		// Writes an empty user key, then runs checkLoggedIn, which opens Login and finishes the
		// activities when AppContext.getUserKey() is empty.
		PreferenceUtil.putString(AppContext.context, "mUserKey",
				"");
		checkLoggedIn();
	}

	public static boolean isActive = true;

	@Override
	public void showLocationPrompt(int mode) {
		try {
			ErrorDialog errorDialog = new ErrorDialog(context, mode);
			errorDialog.show();
		} catch (Exception e) {

		}
	}

	@Override
	public void showOrderCount(String count) {
		ordersNumText.setText(count == null ? "" : count);
	}

	@Override
	public void showError(String msg) {
		AppContext.showToast(context, msg);
	}

	@Override
	public void setOrderType(int count) {
		orderType = count;
	}

	@Override
	public void showRemindDialog(String msg) {
		alertDialog = new AlertDialogBuilder(context);
		alertDialog.setMessage(msg);
		alertDialog.setTitle("提醒！");
		alertDialog.setPositiveButton("确定", new CloseDialogListener(this));
		alertDialog.create().show();
	}

	@Override
	public void setStartHour(int count) {
		startHour = count;
	}

	@Override
	public void setLevel(String level) {
		levelText.setText(level == null ? "" : level);
	}

	@Override
	public void setEndHour(int count) {
		endHour = count;
	}

	@Override
	public void setNotCompleteOrders(final String count) {
		notCompleteOrderNumText.setText(count == null ? "" : count);

	}

	@Override
	public void setTuiguangNum(final String num) {
		tuiguangNumText.setText(num == null ? "" : Html
				.fromHtml("您还有 <font color='#e52f17'>" + num
						+ "</font> 个赚钱任务"));
	}

	LinearLayout homePageList;

	@Override
	public void onClick(View v) {
		// Java allows the default case to be listed first. Whichever case runs,
		// overridePendingTransition is applied after the switch, including for clicks with
		// unmatched ids.
		switch (v.getId()) {
		default:
			break;
		case R.id.model:// 区分出开始接单和停止接单的对话框
			try {
				// orderType comes from setOrderType. While it is 0 the dialog is skipped and
				// driver data is requested again.
				if (orderType > 0) {
					new GrabDialog(context, orderType, startHour, endHour,
							new ScrollPositionListener(this)).show();
				} else {
					taskController.requestDriverInit();
					AppContext.showToast(context, "请稍后再试");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.personal_center:// 个人中心
			Intent personalCenterIntent = new Intent();
			personalCenterIntent.setClass(context, PersonalCenter.class);
			startActivity(personalCenterIntent);
			break;
		case R.id.over:// 开始接单和停止接单 的 字样
			// Sends the state last stored by showState.
			taskController.requestStateChange(orderStatus);
			break;
		case R.id.homepage_one_remind:// 广告
			try {
				// The stored "adlist" JSON is parsed on each click. A non-empty list is written
				// back and keeps the icon visible, while an empty one clears the key and hides the
				// icon. The banner is then shown at remindImage in both cases, and the two catches
				// print parsing errors and display errors separately.
				String jsonStr = PreferenceUtil.getString(context, "adlist", "");
				List storedAds = JsonParser.parseList(jsonStr, AdMode.class);
				try {
					if (storedAds.size() > 0) {
						PreferenceUtil.putString(context, "adlist", jsonStr);
						remindImage.setVisibility(View.VISIBLE);
					} else {
						PreferenceUtil.putString(context, "adlist", "");
						remindImage.setVisibility(View.INVISIBLE);
					}
					AdBannerLoader.create(context, storedAds).showAt(
							remindImage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.home_page_unorder_num_ly:// 跳转到未完成订单
			Intent unfinishedIntent = new Intent();
			unfinishedIntent.setClass(context, MyOrders.class);
			unfinishedIntent.putExtra("value", 2);
			startActivity(unfinishedIntent);
			break;
		case R.id.home_page_unmoney_ly:// 跳转到未结算金额
			Intent intent = new Intent(context,
					TuiGuang.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.frameLayout1:
			Intent ordersIntent = new Intent();
			ordersIntent.setClass(getApplicationContext(), MyOrders.class);
			ordersIntent.putExtra("value", 2);
			startActivity(ordersIntent);
			break;
		}
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display on for as long as this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.homepage_one);
		instance = this;
		// context must be set before checkLoggedIn, which uses it to build the Login intent.
		context = this;
		Log.i("HomePageOne", "-start--");

		// When the user is not logged in, none of the setup below runs, so orderPresenter,
		// taskController and the view fields stay null.
		if (checkLoggedIn()) {
			if (AppContext.pushSocket == null)
				AppContext.pushSocket = new ActivityList();
			AppManager.getInstance().addActivity(this);
			HomePageOne.savedState = savedInstanceState;
			ActivityList.listeners.add(this);
			initViews();
			// MessageService is stopped here and started again only after orderPresenter and
			// taskController exist. PinCheService is started in between.
			Intent serviceIntent = new Intent(context, MessageService.class);
			stopService(serviceIntent);
			startPinCheService();
			checkUpdate();
			showWelcomeDialog();
			// orderPresenter must exist before any mode is returned, because onMessage passes
			// modes to it.
			orderPresenter = new DialogCallback(this);
			taskController = new DriverInitObserver(this,
					context);
			taskController.checkLocationService();
			startService(new Intent(context, MessageService.class));
			try {
				loadAdvert();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			PushManager.getInstance().initialize(this.getApplicationContext());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		ActivityList.listeners.remove(this);
		// OrderDialog.create is called with a null presenter only to check whether a dialog is
		// showing; orderDialog is then dismissed.
		if (OrderDialog.create(context, null).isShowing())
			orderDialog.dismiss();
		Log.e("HomePageOne", "启动消息服务播单");

		try {
			// alertDialog is null unless showRemindDialog ran. The catch absorbs that case and any
			// failure while dismissing.
			alertDialog.create().dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		// HOME is reported as unhandled. BACK on key-down moves the whole task to the background
		// instead of finishing, so the activity and its services keep running.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		}
		if ((evt.getAction() == KeyEvent.ACTION_DOWN)
				&& (evt.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, evt);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String flag = intent.getStringExtra("value");
		if (flag != null && flag.equals("10")) {
			refreshTasks(1);

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Driver data is requested before the login check, so the request also fires when the key
		// turns out to be empty.
		refreshTasks(0);
		// Same redirect as checkLoggedIn with exit code 1001, but this one also stops
		// PinCheService and leaves this activity in ActivityList.listeners.
		if (AppContext.getUserKey().equals("")) {
			if (AppContext.pushSocket != null)
				AppContext.pushSocket.clear();
			Intent intent = new Intent(context, Login.class);
			intent.putExtra("exit", 1001);
			startActivity(intent);
			finish();
			stopService(new Intent(context, PinCheService.class));
			AppManager.getInstance().finishAllActivities();
		} else {
			MobclickAgent.onPageStart("HomePageOne");
			MobclickAgent.onResume(this);
			if (AppContext.pushSocket == null)
				AppContext.pushSocket = new ActivityList();

			PushQueue.getInstance().tryDispatchFirst();
		}
	}
}
