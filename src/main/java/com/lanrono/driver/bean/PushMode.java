/*
 * Serializable data holder for a pushed order notice: an integer ID, a type string, start and end
 * addresses with coordinates, a voice file, a duang value, start and creation times, and a name
 * and head. Every field except ID is a string, coordinates included, and every string starts null.
 */
package com.lanrono.driver.bean;

import java.io.Serializable;

public class PushMode implements Serializable {
	private int ID;
	private String type;
	private String startAddress;
	private String endAddress;
	/**
	 * Coordinates are kept as text; Double.parseDouble throws on null or non-numeric values, so
	 * check before converting.
	 */
	private String startLat;
	private String startLng;
	private String endLat;
	private String endLng;
	/**
	 * Unlike CheckDriver, voiceFile has no default and stays null until set.
	 */
	private String voiceFile;
	private String duang;
	/**
	 * Times are stored as received, with no parsing or format check.
	 */
	private String startTime;
	private String createTime;
	private String name;
	private String head;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getStartLat() {
		return startLat;
	}

	public void setStartLat(String startLat) {
		this.startLat = startLat;
	}

	public String getStartLng() {
		return startLng;
	}

	public void setStartLng(String startLng) {
		this.startLng = startLng;
	}

	public String getEndLat() {
		return endLat;
	}

	public void setEndLat(String endLat) {
		this.endLat = endLat;
	}

	public String getEndLng() {
		return endLng;
	}

	public void setEndLng(String endLng) {
		this.endLng = endLng;
	}

	public String getVoiceFile() {
		return voiceFile;
	}

	public void setVoiceFile(String voiceFile) {
		this.voiceFile = voiceFile;
	}

	public String getDuang() {
		return duang;
	}

	public void setDuang(String duang) {
		this.duang = duang;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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
}
