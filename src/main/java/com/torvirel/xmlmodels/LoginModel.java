package com.torvirel.xmlmodels;

/**
 * Holds a single login status string ("TRUE" for a known dealer); the field is null until set.
 */
public class LoginModel {

	private String loginStatus;

	/**
	 * Stored exactly as given; no trimming or case change happens here.
	 */
	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getLoginStatus() {
		return loginStatus;
	}

}
