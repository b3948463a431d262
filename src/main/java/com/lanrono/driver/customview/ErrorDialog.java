/*
 * Builds a two-button alert whose title, message and settings action are all chosen by mode.
 */
package com.lanrono.driver.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** Mode 0: no network; mode 1: GPS off. Either offers the matching system settings. */
public class ErrorDialog extends AlertDialog {

	public ErrorDialog(final Context context, int mode) {
		super(context);
		// Final so the anonymous click listener can capture it.
		final String action;
		// Any mode other than 0 falls to the GPS case, so 1 and 5 look the same.
		if (mode == 0) {
			setTitle("网络未连接");
			setMessage("当前网络不可用，请检查网络设置");
			action = Settings.ACTION_WIRELESS_SETTINGS;
		} else {
			setTitle("GPS未开启");
			setMessage("请打开GPS定位，以便准确接单");
			action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
		}
		setButton(BUTTON_POSITIVE, "去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(action));
			}
		});
		// A null listener means the button only dismisses; the cast selects the OnClickListener
		// overload of setButton.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}
