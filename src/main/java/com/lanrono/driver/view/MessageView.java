/*
 * Receives an untyped List of orders and a reminder message to show in a dialog.
 */
package com.lanrono.driver.view;

import java.util.List;

public interface MessageView {
	void setOrders(List orders);
	void showRemindDialog(String msg);
}
