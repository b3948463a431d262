/*
 * Holds a driver's profile as shown to them. Name, score, head, success rate, average response,
 * title and the cha fields are stored as strings, so any formatting is whatever was stored. There
 * are two isRenZheng flags and a notice count. An optional nested BankAccount pairs a bank name
 * with an account string. Every member is a plain field with a getter and setter and no checks.
 */
package com.lanrono.driver.Entity;

public class PersonInfo {
	private String name;
	private String score;
	private String head;
	private String successRate;
	private String avgResponse;
	private String title;
	private boolean isRenZhengCar;
	private boolean isRenZhengDriver;
	private int noticeCount;
	private String chaScore;
	private String chatitle;
	/**
	 * Null until setBankAccount is called, so readers must allow for no bank account.
	 */
	private BankAccount bankAccount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getSuccessRate() {
		return successRate;
	}

	public void setSuccessRate(String successRate) {
		this.successRate = successRate;
	}

	public String getAvgResponse() {
		return avgResponse;
	}

	public void setAvgResponse(String avgResponse) {
		this.avgResponse = avgResponse;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The getter keeps the field's is prefix and adds another; the flag is false until set.
	 */
	public boolean isIsRenZhengCar() {
		return isRenZhengCar;
	}

	public void setIsRenZhengCar(boolean isRenZhengCar) {
		this.isRenZhengCar = isRenZhengCar;
	}

	public boolean isIsRenZhengDriver() {
		return isRenZhengDriver;
	}

	public void setIsRenZhengDriver(boolean isRenZhengDriver) {
		this.isRenZhengDriver = isRenZhengDriver;
	}

	public int getNoticeCount() {
		return noticeCount;
	}

	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}

	public String getChaScore() {
		return chaScore;
	}

	public void setChaScore(String chaScore) {
		this.chaScore = chaScore;
	}

	public String getChatitle() {
		return chatitle;
	}

	public void setChatitle(String chatitle) {
		this.chatitle = chatitle;
	}

	public BankAccount getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(BankAccount bankAccount) {
		this.bankAccount = bankAccount;
	}

	/**
	 * Static nested class, so it can be built and filled on its own and then attached through
	 * setBankAccount.
	 */
	public static class BankAccount {
		private String bankName;
		private String account;

		public String getBankName() {
			return bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}
	}
}
