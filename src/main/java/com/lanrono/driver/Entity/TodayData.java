/*
 * Holds the driver's home screen data in one bean. Profile strings (name, head, title) sit next to
 * integer state and message-type codes, an int count for inYueYuOrder, the float shangFloat and an
 * int maxMoney. There are rate and count strings, a start and end hour as ints, and two nested
 * parts: Today for the day's totals and an Order for orderData. Nothing is computed here; every
 * value is stored as given and read back through getters.
 */
package com.lanrono.driver.Entity;

public class TodayData {
	private String name;
	private String head;
	private String title;
	/**
	 * A raw int code; this class gives its values no meaning and reads 0 until set.
	 */
	private int state;
	private int receiveMessageType;
	private int inYueYuOrder;
	private float shangFloat;
	private int maxMoney;
	private String avgResponse;
	private String successRate;
	private String onTimeRate;
	private String weiWanOrder;
	private String zhuanQian;
	/**
	 * Start and end hours are plain ints with no range check here, so any bounds must be enforced
	 * by the writer.
	 */
	private int starHour;
	private int endHour;
	private Today today;
	/**
	 * Reuses the Order bean and stays null until setOrderData is called.
	 */
	private Order orderData;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getReceiveMessageType() {
		return receiveMessageType;
	}

	public void setReceiveMessageType(int receiveMessageType) {
		this.receiveMessageType = receiveMessageType;
	}

	public int getInYueYuOrder() {
		return inYueYuOrder;
	}

	public void setInYueYuOrder(int inYueYuOrder) {
		this.inYueYuOrder = inYueYuOrder;
	}

	public float getShangFloat() {
		return shangFloat;
	}

	public void setShangFloat(float shangFloat) {
		this.shangFloat = shangFloat;
	}

	public int getMaxMoney() {
		return maxMoney;
	}

	public void setMaxMoney(int maxMoney) {
		this.maxMoney = maxMoney;
	}

	public String getAvgResponse() {
		return avgResponse;
	}

	public void setAvgResponse(String avgResponse) {
		this.avgResponse = avgResponse;
	}

	public String getSuccessRate() {
		return successRate;
	}

	public void setSuccessRate(String successRate) {
		this.successRate = successRate;
	}

	public String getOnTimeRate() {
		return onTimeRate;
	}

	public void setOnTimeRate(String onTimeRate) {
		this.onTimeRate = onTimeRate;
	}

	public String getWeiWanOrder() {
		return weiWanOrder;
	}

	public void setWeiWanOrder(String weiWanOrder) {
		this.weiWanOrder = weiWanOrder;
	}

	public String getZhuanQian() {
		return zhuanQian;
	}

	public void setZhuanQian(String zhuanQian) {
		this.zhuanQian = zhuanQian;
	}

	public int getStarHour() {
		return starHour;
	}

	public void setStarHour(int starHour) {
		this.starHour = starHour;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public Today getToday() {
		return today;
	}

	public void setToday(Today today) {
		this.today = today;
	}

	public Order getOrderData() {
		return orderData;
	}

	public void setOrderData(Order orderData) {
		this.orderData = orderData;
	}

	/**
	 * Static nested class for the day's totals: an int order count and the money amount kept as a
	 * string rather than a number.
	 */
	public static class Today {
		private int orderNumber;
		private String money;

		public int getOrderNumber() {
			return orderNumber;
		}

		public void setOrderNumber(int orderNumber) {
			this.orderNumber = orderNumber;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}
	}
}
