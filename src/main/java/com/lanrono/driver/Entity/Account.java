/*
 * Holds two float money amounts for an account, available and messageMoney, each read and written
 * through a plain getter and setter.
 */
package com.lanrono.driver.Entity;

public class Account {
	private float available;
	private float messageMoney;

	public float getAvailable() {
		return available;
	}

	public void setAvailable(float available) {
		this.available = available;
	}

	public float getMessageMoney() {
		return messageMoney;
	}

	public void setMessageMoney(float messageMoney) {
		this.messageMoney = messageMoney;
	}
}
