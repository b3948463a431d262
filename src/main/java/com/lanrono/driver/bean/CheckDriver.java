/*
 * Serializable data holder for one order entry: order id and demand type, a coordinate pair, start
 * and end addresses and a start time, a name, head and mobile, a fare and a subsidy amount, and a
 * voice file reference. It carries no logic; every field is read and written through a plain
 * getter and setter, and being Serializable it can travel in Intent extras or Bundles.
 */
package com.lanrono.driver.bean;

import java.io.Serializable;

public class CheckDriver implements Serializable {
	private String orderId;
	private int demandType;
	/**
	 * Coordinates are doubles here, unlike PushMode, which keeps them as strings.
	 */
	private double lat;
	private double lng;
	private String startAddress;
	private String endAddress;
	private String startTime;
	private String name;
	private String head;
	private String mobile;
	/**
	 * Unset amounts read as 0.0; as doubles they can carry binary rounding, so format them to two
	 * decimals for display.
	 */
	private double money;
	private double subsidymoney;
	/**
	 * voiceFile starts as an empty string rather than null, so its length can be tested without a
	 * null check unless setVoiceFile(null) is called.
	 */
	private String voiceFile = "";

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getDemandType() {
		return demandType;
	}

	public void setDemandType(int demandType) {
		this.demandType = demandType;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public double getSubsidymoney() {
		return subsidymoney;
	}

	public void setSubsidymoney(double subsidymoney) {
		this.subsidymoney = subsidymoney;
	}

	public String getVoiceFile() {
		return voiceFile;
	}

	public void setVoiceFile(String voiceFile) {
		this.voiceFile = voiceFile;
	}
}
