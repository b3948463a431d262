/*
 * Balance screen callbacks. The total and available amounts arrive split into integer and fraction
 * text, alongside the record list and a float amount.
 */
package com.lanrono.driver.view;

import java.util.List;

public interface MoneyView {
	void showLoading(Boolean show, String msg);
	void showRecords(List records);
	void showMessage(String msg);
	void setTotalInt(String text);
	void setTotalFloat(String text);
	void setAvailableInt(String text);
	void setAvailableFloat(String text);
	void setMoney(float money);
}
