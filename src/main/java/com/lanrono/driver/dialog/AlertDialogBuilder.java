/*
 * Adds nothing to AlertDialog.Builder beyond a constructor taking a Context.
 */
package com.lanrono.driver.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** The app's two-button alert (message, title, buttons, create). */
public class AlertDialogBuilder extends AlertDialog.Builder {

	public AlertDialogBuilder(Context context) {
		super(context);
	}
}
