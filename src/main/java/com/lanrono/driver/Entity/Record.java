/*
 * Holds one money record: a remark, a double amount and its creation time as a string, each with a
 * getter and setter and no checks.
 */
package com.lanrono.driver.Entity;

public class Record {
	private String remark;
	private double money;
	private String createTime;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
