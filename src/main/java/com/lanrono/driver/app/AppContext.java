/*
 * Application subclass that keeps process-wide state in static fields and sets it up in onCreate.
 * onCreate stores the application context first, because the preference helpers here read
 * AppContext.context. It then saves an encoded device id under "uuid", runs AppInitializer when
 * debugging is off, and starts a LocationService that reports to LocationCallback. isSoundEnabled,
 * getStoredUserId and getUserKey re-read preferences on every call and overwrite their static
 * field. showToast reuses a single Toast, which ToastCanceller cancels later.
 */
package com.lanrono.driver.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrono.driver.Entity.PersonInfo;
import com.lanrono.driver.bean.PushMode;
import com.lanrono.driver.db.DatabaseHelper;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.DataCallback;
import com.lanrono.driver.push.LocationService;
import com.lanrono.driver.util.PreferenceUtil;
import com.amap.api.location.AMapLocation;
import com.example.aapinche_driver.R;

import java.util.HashMap;

public class AppContext extends Application
{

	public static final String TAG = AppContext.class.getName();

	public static HashMap cache = new HashMap();

	/**
	 * Stays -1 until getStoredUserId runs, which replaces it with the stored value, or 0 when none
	 * is saved.
	 */
	public static int userId = -1;

	public static LocationService locationService;

	public static ActivityList pushSocket;

	public static AMapLocation lastLocation;

	public static String latitude = "";

	public static String longitude = "";

	private static int soundEnabled = 1;

	public static Context context;

	public static PushMode pushMode;

	public static DataCallback locationListener = new LocationCallback();

	static Toast toast;
	/**
	 * Created when the class loads, so it binds to the looper of the thread that first loads this
	 * class.
	 */
	private static Handler handler = new Handler();
	private static Runnable hideToastTask = new ToastCanceller();

	public static boolean ready = false;

	public static PersonInfo personInfo;

	public static String userKey;

	/******** sqlite database ******/
	public static String citiesDbName = "cities.db";
	public static DatabaseHelper databaseHelper;

	/**
	 * Each message it handles replaces pushSocket with a new ActivityList.
	 */
	public static Handler reconnectHandler = new StartupHandler();

	public static int isSoundEnabled()
	{
		soundEnabled = PreferenceUtil.getInt(AppContext.context, "issound", 1);
		return soundEnabled;
	}

	/**
	 * Lazily creates a single DatabaseHelper for cities.db at version 1; once it exists, the
	 * context passed to later calls is ignored.
	 */
	public static DatabaseHelper getDatabaseHelper(Context context)
	{
		if (databaseHelper == null)
		{
			databaseHelper = new DatabaseHelper(context, citiesDbName, null, 1);
		}

		return databaseHelper;
	}

	public static void showToast(Context context, String msg)
	{
		// Cancels any pending hide so the 2000 ms timer restarts for each message.
		handler.removeCallbacks(hideToastTask);
		if (toast == null)
		{
			toast = new Toast(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.toast, null);

			TextView textView = (TextView) layout.findViewById(R.id.toas_text);
			textView.setText(msg);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			layout.setMinimumWidth(dm.widthPixels);

			toast.getVerticalMargin();
			// How long the toast stays up is bounded by hideToastTask, which is posted 2000 ms
			// later and cancels it.
			int duration = 600;

			// Places the toast 10 dp below the top edge; at a density of 3.0 that is 30 px.
			toast.setGravity(Gravity.TOP, 0,
					(int) (10 * dm.density));
			toast.setDuration(duration);
			toast.setView(layout);
		}
		else
		{
			// A fresh layout is inflated even when the toast already exists, so the new text
			// replaces the old view.
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.toast, null);

			TextView textView = (TextView) layout.findViewById(R.id.toas_text);
			textView.setText(msg);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			layout.setMinimumWidth(dm.widthPixels);
			toast.getVerticalMargin();


			int duration = 600;

			toast.setGravity(Gravity.TOP, 0,
					(int) (10 * dm.density));

			toast.setDuration(duration);
			toast.setView(layout);
		}

		handler.postDelayed(hideToastTask, 2000);
		toast.show();
	}

	public static void setPersonInfo(PersonInfo pInfo)
	{
		AppContext.personInfo = pInfo;
	}

	public static int getStoredUserId()
	{
		userId = PreferenceUtil.getInt(AppContext.context, "mUserId", 0);
		return userId;
	}

	public static int getAlertMode()
	{
		// Returns 2 when vibration is enabled in preferences and 1 otherwise, including when the
		// key is unset.
		return PreferenceUtil.getBoolean(AppContext.context, AppConfig.KEY_VIBRATION, false) ? 2 : 1;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.i(TAG, "");
		AppContext.context = getApplicationContext();
		PreferenceUtil.putString(this, "uuid",
				DeviceIdProvider.getDeviceId(this));
		if (AppConfig.debugEnabled == false)
		{
			AppInitializer.getInstance().init(getApplicationContext());
		}
		locationService = new LocationService(context, locationListener, -1);

	}

	/**
	 * Persists lat, lng and city as strings and returns longitude, latitude and address joined
	 * with no separator, which LocationCallback logs.
	 */
	static String saveLocation(AMapLocation location)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("").append(location.getLongitude());
		sb.append("").append(location.getLatitude());
		sb.append("").append(location.getAddress());
		PreferenceUtil.putString(AppContext.context, "lat",
				location.getLatitude() + "");
		PreferenceUtil.putString(AppContext.context, "lng",
				location.getLongitude() + "");
		PreferenceUtil.putString(AppContext.context, "city", location.getCity() + "");

		return sb.toString();
	}

	public static PersonInfo getPersonInfo()
	{
		return personInfo;
	}

	public static String getUserKey()
	{
		userKey = PreferenceUtil.getString(AppContext.context, "mUserKey", "");
		return userKey;
	}

	public static String getAppVersion()
	{
		try
		{
			PackageManager manager = context.getPackageManager();
			PackageInfo packageInfo = manager.getPackageInfo(
					context.getPackageName(), 0);
			String version = packageInfo.versionName;
			return version;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return "1.0";
	}

}
