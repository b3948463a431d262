/*
 * Supplies phone and SMS code and receives loading, success and message callbacks.
 */
package com.lanrono.driver.view;

public interface SmsVerifyView {
	String getPhone();
	String getCode();
	void showLoading(Boolean show, String msg);
	void onVerified();
	void showMessage(String msg);
}
