/*
 * Generic server reply envelope: a success flag, a msg that callers toast on failure, a showMsg,
 * an untyped data payload and an order string. DialogCallback reads data through toString and
 * reparses it as JSON.
 */
package com.lanrono.driver.bean;

public class ReturnMode {
	private boolean success;
	private String msg;
	private String showMsg;
	private Object data;
	private String order;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getShowMsg() {
		return showMsg;
	}

	public void setShowMsg(String showMsg) {
		this.showMsg = showMsg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
