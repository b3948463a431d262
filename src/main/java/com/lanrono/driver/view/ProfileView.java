/*
 * Supplies the edited name and receives loading, update-done and error callbacks.
 */
package com.lanrono.driver.view;

public interface ProfileView {
	String getName();
	void showLoading(Boolean show, String msg);
	void onUpdated();
	void showError(String msg);
}
