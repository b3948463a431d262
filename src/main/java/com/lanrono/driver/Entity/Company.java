/*
 * Pairs an integer ID with a company name string and has no logic beyond getters and setters.
 */
package com.lanrono.driver.Entity;

public class Company {
	private int ID;
	private String company;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
