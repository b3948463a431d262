/*
 * Describes one order as a plain bean. It has an integer ID and demand type, a lat/lng coordinate
 * pair, start and end address strings and a voice file reference. It also has the creation time as
 * a string, subsidy and money amounts as doubles, a name and the passenger's mobile. TodayData
 * holds one of these as orderData. No member validates or converts its value.
 */
package com.lanrono.driver.Entity;

import java.io.Serializable;

/**
 * Serializable, so the whole order can be put into an Intent or Bundle extra.
 */
public class Order implements Serializable {
	private int ID;
	private int demandType;
	private double lat;
	private double lng;
	private String startAddress;
	private String endAddress;
	private String voiceFile;
	/**
	 * Kept as the raw string; nothing here parses or formats it.
	 */
	private String createTime;
	private double subsidyMoney;
	private String name;
	private double money;
	private String passengerMobile;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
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

	public String getVoiceFile() {
		return voiceFile;
	}

	public void setVoiceFile(String voiceFile) {
		this.voiceFile = voiceFile;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public double getSubsidyMoney() {
		return subsidyMoney;
	}

	public void setSubsidyMoney(double subsidyMoney) {
		this.subsidyMoney = subsidyMoney;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getPassengerMobile() {
		return passengerMobile;
	}

	public void setPassengerMobile(String passengerMobile) {
		this.passengerMobile = passengerMobile;
	}
}
