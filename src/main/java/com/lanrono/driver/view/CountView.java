/*
 * Callbacks that hand the home screen its driver statistics, order counts, order type and hour
 * settings, on/off state with a caption, balance and driver profile. openOrderSuccess passes an
 * Order object instead of text.
 */
package com.lanrono.driver.view;

import com.lanrono.driver.Entity.Order;

public interface CountView {
	void showLocationPrompt(int mode);
	void showError(String msg);
	void logout();
	void setPerformance(String responseTime, String successRate, String ontimeRate);
	void showOrderCount(String count);
	void setNotCompleteOrders(String count);
	void setTuiguangNum(String num);
	void setStartHour(int count);
	void setEndHour(int count);
	void onCountChanged(int count);
	void setLevel(String level);
	void setOrderType(int count);
	/**
	 * Pairs a numeric state with the caption to display for it.
	 */
	void showState(int state, String caption);
	void showMoney(String money);
	void setDriverInfo(String nick, String headUrl);
	void openOrderSuccess(Order order);
}
