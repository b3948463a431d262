/*
 * Reads and writes typed values in one private SharedPreferences file named "pinche". Every call
 * reopens the file through prefs(), and every write is committed before the method returns. The
 * putString, saveString and putInt aliases only forward to the matching put overload, so all
 * writes land in the same file.
 */
package com.lanrono.driver.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("pinche", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		// A key written with another type makes SharedPreferences throw ClassCastException, so
		// each key must be read with the getter that matches the put overload it was written with.
		return prefs(context).getString(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static float getFloat(Context context, String key, float defValue) {
		return prefs(context).getFloat(key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void put(Context context, String key, String value) {
		// commit() writes synchronously, and its success flag is not passed back to the caller.
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * Java picks this overload for an int argument, so "mUserId" as stored by AppTestBase must be
	 * read back with getInt, not getFloat.
	 */
	public static void put(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void put(Context context, String key, float value) {
		prefs(context).edit().putFloat(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void putString(Context context, String key, String value) { put(context, key, value); }

	public static void saveString(Context context, String key, String value) { put(context, key, value); }

	public static void putInt(Context context, String key, int value) { put(context, key, value); }
}
