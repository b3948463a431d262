/*
 * Content observer that fills a verification code field from incoming SMS. On each change it
 * queries the unread inbox, newest first. If the newest unread body contains the marker text
 * checked below, the first run of four or more digits is written into the EditText and kept in
 * code. The constructor picks serviceNumber from the SIM operator code.
 */
package com.lanrono.driver.server;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeObserver extends ContentObserver {
	private Context context = null;
	private String code = "";
	private EditText codeInput = null;

	/**
	 * Stays null when the operator string is null or matches none of the listed codes; the last
	 * listed code sets it to empty.
	 */
	private String serviceNumber = null;

	public SmsCodeObserver(Context context, Handler handler,
			EditText codeInput) {
		super(handler);
		this.context = context;
		this.codeInput = codeInput;
		loadServiceNumber();
	}

	public void loadServiceNumber() {
		String simOperator = ((TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (simOperator != null) {
			if (simOperator.equals("46000") || simOperator.equals("46002")) {
				this.serviceNumber = "10600000000001";
				return;
			}
			if (simOperator.equals("46001")) {
				this.serviceNumber = "10600000000002";
				return;
			}
			if (simOperator.equals("46003")) {
				this.serviceNumber = "";
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// The context must be an Activity, because managedQuery is called on it; this cast sits
		// outside the try, so any other context throws from onChange.
		Cursor cursor = ((Activity) this.context).managedQuery(
				Uri.parse("content://sms/inbox"), new String[] { "_id",
						"address", "body", "read" }, " read=?",
				new String[] { "0" }, "date desc");
		if (cursor != null)
			try {
				cursor.moveToFirst();
				// Only the first row, the newest unread message, is checked; older unread messages
				// are ignored.
				if (cursor.moveToFirst()) {
					String body = cursor.getString(cursor
							.getColumnIndex("body"));
					// The first run of four or more digits is the code, so other numbers stay out.
					// Example: "code 1234, valid 5 min" gives "1234".
					if(body.indexOf("AA拼车")>=0){
						// 提取短信中的数字作为验证码
						Matcher matcher = Pattern.compile("[0-9]{4,}").matcher(body);
						// No match gives an empty string, which clears the field.
						String digits = matcher.find() ? matcher.group() : "";
						code = digits;
						this.codeInput.setText(digits);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
