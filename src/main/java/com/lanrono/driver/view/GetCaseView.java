/*
 * Callbacks for the order screen: destination coordinates and addresses, the recording URL, the
 * order time and countdown ticks, plus loading, messages, the complaint dialog and leaving for
 * home.
 */
package com.lanrono.driver.view;

public interface GetCaseView {
	void setDestLat(String lat);
	void setDestLng(String lng);
	void setStartAddress(String address);
	void setEndAddress(String address);
	void setVoiceUrl(String url);
	void setStatusVisibility(int type);
	void setOrderTime(String time);
	void onTick(int time);
	void setOrderId(String orderId);
	/**
	 * The only getter here; the view hands back the order id as text.
	 */
	String getOrderId();
	void showLoading(Boolean show, String msg);
	void showMessage(String msg);
	void showComplaintDialog();
	void goHome();
}
