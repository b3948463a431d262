/*
 * Shows a short toast. showMessage, showToast and showError are plain aliases of show and differ
 * in neither look nor length.
 */
package com.lanrono.driver.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * Toast.makeText needs a thread with a Looper, normally the main thread.
	 */
	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, String msg) { show(context, msg); }

	public static void showToast(Context context, String msg) { show(context, msg); }

	public static void showError(Context context, String msg) { show(context, msg); }
}
