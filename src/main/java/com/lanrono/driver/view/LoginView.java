/*
 * Lets login logic read the entered phone and password, and report loading, messages and success
 * back.
 */
package com.lanrono.driver.view;

public interface LoginView {
	String getPhone();
	String getPassword();
	void showMessage(String msg);
	void showLoading(Boolean show, String msg);
	void onSuccess();
}
