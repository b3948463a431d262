/*
 * Long-running service that keeps the push socket checked and the driver's position current. Its
 * constructor builds the Handler, HeartbeatTask, GPS listeners and the polling thread. onCreate
 * registers the connectivity receiver, schedules the first heartbeat after one second, posts a
 * non-clearable waiting notification, starts the poll thread and asks for GPS updates.
 * updateLocation sets locationValid and stores converted coordinates as strings in AppContext.
 * LocationPollTask reads and clears that flag every 15 seconds. onDestroy removes the
 * notification, heartbeat, GPS updates and receiver.
 */
package com.lanrono.driver.server;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.lanrono.driver.activity.HomePageOne;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.util.BitmapUtil;
import com.lanrono.driver.util.CoordinateUtils;
import com.amap.api.location.LocationManagerProxy;
import com.example.aapinche_driver.R;

public class PinCheService extends Service {
	/**
	 * appContext is static and is replaced with the passed context on every requestLocation call;
	 * HeartbeatTask and LocationPollTask read whichever context was set last.
	 */
	static Context appContext;
	LocationManagerProxy locationProxy;

	public LocationManager locationManager;
	private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();
	Handler handler;

	/**
	 * Everything is built once here, so onCreate and onDestroy work on the same runnable and
	 * listener instances; removeCallbacks and removeUpdates match by instance.
	 */
	public PinCheService() {
		this.handler = new Handler();
		this.heartbeatRunnable = new HeartbeatTask(this);
		this.locationListener = new LocationUpdateListener(this);
		this.gpsListener = new GpsStatusListener(this);
		this.locationValid = false;
		this.pollThread = new Thread(new LocationPollTask(this));
	}

	private Runnable heartbeatRunnable;

	/**
	 * A null location marks the fix invalid and requests a new fix through the proxy right away
	 * instead of waiting for the next poll. For a non-null location, CoordinateUtils.transform
	 * fills latlong with latitude first, and both values are stored as strings.
	 */
	void updateLocation(Location location) {
		if (location != null) {
			this.locationValid = true;
			double latlong[] = new double[2];
			CoordinateUtils.transform(location.getLatitude(),
					location.getLongitude(), latlong);
			AppContext.latitude = latlong[0] + "";
			AppContext.longitude = latlong[1] + "";
		} else {
			this.locationValid = false;

			requestLocation(appContext, -1);
		}

	}

	/**
	 * Each call replaces appContext and locationProxy and registers a new LocationProxyListener
	 * for the "lbs" provider with -1 and 15 as its request values.
	 */
	public void requestLocation(Context context, int locationError) {
		PinCheService.appContext = context;
		locationProxy = LocationManagerProxy.getInstance(appContext);
		locationProxy.requestLocationData("lbs",
				-1, 15, new LocationProxyListener(this));
	}

	private LocationListener locationListener;
	GpsStatus.Listener gpsListener;
	boolean locationValid;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
		// The first heartbeat runs one second after creation; HeartbeatTask then reposts itself
		// every 15 seconds.
		handler.postDelayed(heartbeatRunnable, 1 * 1000);
		// 持续运行提示
		showWaitingNotification(this);

		this.pollThread.start();
		startGpsLocation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelWaitingNotification();
		handler.removeCallbacks(heartbeatRunnable);
		locationManager.removeUpdates(locationListener);
		unregisterReceiver(networkReceiver);
	}

	/**
	 * 取消后台运行提示
	 */
	private void cancelWaitingNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 清除之前的通知栏消息
		notificationManager.cancel(NF_ID_WAITING);
	}

	Thread pollThread;

	/**
	 * Reads the last known fix from the best enabled provider, then registers for GPS updates and
	 * GPS status. If getting the manager or checking the GPS provider fails, or GPS is off, the
	 * method returns with nothing registered, and positions come only from the poll thread's proxy
	 * requests.
	 */
	private void startGpsLocation() {
		try {

			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

				return;
			}
		} catch (Exception e) {
			return;
		}

		// With enabledOnly true, getBestProvider may pick a provider other than GPS. Its last
		// known location is still passed to updateLocation, and a null location there triggers a
		// proxy request.
		String provider = locationManager.getBestProvider(createCriteria(),
				true); // 获取GPS信息
		try {
			Location location = locationManager.getLastKnownLocation(provider); // 通过GPS获取位置
			updateLocation(location);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 设置监听器，自动更新的最小时间为间隔N秒(1秒为1*1000，这样写主要为了方便)或最小位移变化超过N米
		try {
			// Updates come at most every 15 000 ms or after a move of 10 m. Asked for first, as the
			// GpsStatus listener throws on Android 12 and later.
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 1000 * 15, 10,
					locationListener);
			locationManager.addGpsStatusListener(gpsListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回查询条件
	 */
	private Criteria createCriteria() {
		// These criteria only pick the provider for the first last-known fix; the update request
		// below always names the GPS provider.
		Criteria criteria = new Criteria();
		try {
			// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE比较精细
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 设置是否要求速度
		criteria.setSpeedRequired(true);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(true);
		// 设置是否需要方位信息
		criteria.setBearingRequired(true);
		// 设置是否需要海拔信息
		criteria.setAltitudeRequired(true);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	/**
	 * 等待订单通知的 ID
	 */
	private static final int NF_ID_WAITING = 100;

	@SuppressLint("NewApi")
	public void showWaitingNotification(Context context) {
		NotificationManager notifi = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon);
		Intent intent = new Intent(context, HomePageOne.class);
		intent.putExtra("value", "10");
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		int width = AppUtils.dpToPxRounded(36, context);
		int height = AppUtils.dpToPxRounded(36, context);
		bm = BitmapUtil.scale(bm, width, height);
		Notification notify = new NotificationCompat.Builder(appContext)
				.setLargeIcon(bm)
				.setSmallIcon(
						android.os.Build.VERSION.SDK_INT >= 21 ? R.drawable.motice_icon
								: R.drawable.notification_icon).setTicker("正在等待订单")
				.setContentTitle("AA拼车司机").setContentText("正在等待订单").setAutoCancel(false).setContentIntent(pIntent)
				.getNotification();

		// Assigning FLAG_NO_CLEAR keeps the notification through a clear-all;
		// cancelWaitingNotification removes it by NF_ID_WAITING in onDestroy.
		notify.flags = Notification.FLAG_NO_CLEAR;
		notifi.notify(NF_ID_WAITING, notify);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

}
