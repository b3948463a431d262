/*
 * Shows notice_dialog with a single confirm button; it cannot be cancelled by back or outside
 * taps, so confirming is the only way out.
 */
package com.lanrono.driver.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.aapinche_driver.R;
import com.lanrono.driver.app.AppConfig;
import com.lanrono.driver.util.PreferenceUtil;

/** The drivers' rules; confirming stores KEY_IS_PENALT so they are shown only until read. */
public class NoticeDialog extends Dialog {

	public NoticeDialog(Context context, int theme) {
		// theme is a style resource passed straight to Dialog.
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_dialog);
		setCancelable(false);
		findViewById(R.id.notice_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceUtil.putBoolean(getContext(), AppConfig.KEY_IS_PENALT, true);
				dismiss();
			}
		});
	}
}
