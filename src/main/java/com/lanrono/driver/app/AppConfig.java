/*
 * Holds app-wide constants, preference key names, debug-gated logging and lazily cached
 * configuration values. Each getter checks its static cache and, when that cache is empty (or zero
 * or less for the version code), fetches a value from ClicentCofig, runs URL entries through
 * StringCodec.decode, and stores the result so later calls skip the lookup. When a lookup fails
 * inside a try block, the error is printed and the cache keeps its old value, so the next call
 * tries again.
 */
package com.lanrono.driver.app;

import android.os.Environment;
import android.util.Log;

import com.lanrono.android.cofig.ClicentCofig;
import com.lanrono.android.cofig.StringCodec;

public class AppConfig {
	public static final String IMAGE_DIR = Environment
			.getExternalStorageDirectory() + "/pinche/image/";
	/**
	 * While false, the three log helpers below print nothing and AppContext.onCreate runs
	 * AppInitializer.
	 */
	public static boolean debugEnabled = false;
	public static boolean releaseMode = true;
	public static String KEY_MUTE = "IsMute";
	public static String KEY_SOUND = "IsSound";
	public static String KEY_VIBRATION = "IsVibration";
	public static String KEY_IS_SHARE = "isShare";
	public static String KEY_IS_PENALT = "isPenalt";
	public static String KEY_FORCE_UPDATE_DRIVER = "ForcingUpdateDriver_Android";
    public static String KEY_FORCE_UPDATE_PASSENGER = "ForcingUpdatePassenger_Android";
    public static  String KEY_FORCING_UPDATE="forcingupdate";
	public static int cachedVersionCode = 0;
	public static String cachedServiceUrl = "";
	public static String baseUrl = "http://203.0.113.10:88";
	/**
	 * Built once from baseUrl when the class loads, so later changes to baseUrl do not reach it.
	 */
	public static final String passengerUrl = baseUrl + "/passenger.do";
	public static String cachedMapKey = "";
	public static String cachedApiUrl = "";
	public static String cachedAlipayKey = "";
	public static String cachedPartnerKey = "";
	public static String cachedPrivateKey = "";
	
	public static void logError(String tag, String message) {
		if (AppConfig.debugEnabled == true)
			Log.e(tag, message);
	}

	public static void logInfo(String tag, String message) {
		if (AppConfig.debugEnabled == true)
			Log.i(tag, message);
	}

	public static void logDebug(String tag, String message) {
		if (AppConfig.debugEnabled == true)
			Log.d(tag, message);
	}
	public static String getServerUrl() {
		if (cachedApiUrl == null || cachedApiUrl.equals("")) {
			try {
				String str =ClicentCofig.getUrl(0); 
				cachedApiUrl = StringCodec.decode(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return cachedApiUrl;

	}

	public static String getAlipayKey() {
		if (cachedAlipayKey.equals("") || cachedAlipayKey == null) {
			try {
				String str1 =ClicentCofig.alipaykey(0); 
				cachedAlipayKey =str1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return cachedAlipayKey;
	}
	public static String getPartnerKey() {
		if (cachedPartnerKey == null || cachedPartnerKey.equals("")) {
			try {
				String str1 =ClicentCofig.alipaykey(0); 
				cachedPartnerKey = str1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cachedPartnerKey;
	}
	public static String getPrivateKey() {
		if (cachedPrivateKey == null || cachedPrivateKey.equals("")) {
			// There is no catch here, unlike the other getters, so an exception from ClicentCofig
			// reaches the caller.
			String str1 =ClicentCofig.alipaykey(1); 
			cachedPrivateKey =str1;
		}
		return cachedPrivateKey;
	}
	
	public static String getUploadUrl() {
		if (cachedServiceUrl == null || cachedServiceUrl.equals("")) {
			try {
				String str =ClicentCofig.getUrl(2); 
				cachedServiceUrl = StringCodec.decode(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cachedServiceUrl;
	}

	public static int getVersionCode() {
		// Zero or less means not loaded yet; the decoded string must parse as an int, otherwise
		// the NumberFormatException is caught and the cached value stays unchanged.
		if (cachedVersionCode <= 0) {
			try {
				String ss =ClicentCofig.getUrl(3); 
				String str = StringCodec.decode(ss);
			
				cachedVersionCode = Integer.valueOf(str);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return cachedVersionCode;
	}

	public static String getMapUrl() {

		if (cachedMapKey == null || cachedMapKey.equals("")) {
			try {
				// The map entry is decoded the same way as the URL entries before it is cached.
				cachedMapKey = StringCodec.decode(ClicentCofig.getUrl(4));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cachedMapKey;
	}
	
}
