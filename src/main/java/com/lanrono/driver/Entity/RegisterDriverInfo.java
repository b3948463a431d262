/*
 * Carries the registration data for a driver across screens. It holds the mobile and SMS code, a
 * payout account (type, number, name), car model, number, seat count, type and colour, the
 * driver's name and number, and the chosen company's ID. It also has three image fields. Every
 * member is a plain getter/setter pair with no validation.
 */
package com.lanrono.driver.Entity;

import java.io.Serializable;

/**
 * Serializable so the collected data can be passed between registration steps as an Intent extra.
 */
public class RegisterDriverInfo implements Serializable {
	private String mobile;
	private String code;
	private String accountType;
	private String accountNumber;
	private String accountName;
	private String carModel;
	private String carNumber;
	private String name;
	private String driverNumber;
	/**
	 * An int, so it reads 0 until a company is chosen and set.
	 */
	private int companyID;
	private String seatNum;
	private String carType;
	private String carColor;
	/**
	 * The three image fields start as empty strings rather than null, so a reader that was never
	 * given an image gets "" back and can append or compare without a null check.
	 */
	private String head = "";
	private String driverImage = "";
	private String carPic = "";

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getCarModel() {
		return carModel;
	}

	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDriverNumber() {
		return driverNumber;
	}

	public void setDriverNumber(String driverNumber) {
		this.driverNumber = driverNumber;
	}

	public int getCompanyID() {
		return companyID;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public String getSeatNum() {
		return seatNum;
	}

	public void setSeatNum(String seatNum) {
		this.seatNum = seatNum;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarColor() {
		return carColor;
	}

	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getDriverImage() {
		return driverImage;
	}

	public void setDriverImage(String driverImage) {
		this.driverImage = driverImage;
	}

	public String getCarPic() {
		return carPic;
	}

	public void setCarPic(String carPic) {
		this.carPic = carPic;
	}
}
