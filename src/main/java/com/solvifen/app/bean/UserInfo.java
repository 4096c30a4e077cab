/*
 * Read-only profile bean, filled only by getJson from one JSON object. All contact and job fields
 * stay text, while the two flags is_vip and is_sign are read as ints.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * Profile of the current user (getUserInfo.do). is_vip: 0 none, 1 365 VIP, 2 other member;
 * is_sign is 1 once the user has signed in today.
 */
public class UserInfo {
	private String head_url = "";
	private String username = "";
	private String position = "";
	private String address = "";
	private String email = "";
	private String qq = "";
	private String phone = "";
	private String industry = "";
	private String company = "";
	/**
	 * Read with getInt, so a value such as 2 is compared as a number, not as the text "2".
	 */
	private int is_vip;
	private int is_sign;

	public String getHead_url() {
		return head_url;
	}

	public String getUsername() {
		return username;
	}

	public String getPosition() {
		return position;
	}

	public String getAddress() {
		return address;
	}

	public String getEmail() {
		return email;
	}

	public String getQq() {
		return qq;
	}

	public String getPhone() {
		return phone;
	}

	public String getIndustry() {
		return industry;
	}

	public String getCompany() {
		return company;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public int getIs_sign() {
		return is_sign;
	}

	/**
	 * Keys match field names one to one, including the lower-case "username" and "qq". Each call
	 * builds a new bean, so a refreshed profile is a new object and earlier references keep the
	 * old values.
	 */
	public static UserInfo getJson(JSONObject json) {
		UserInfo bean = new UserInfo();
		bean.head_url = JsonUtils.getString(json, "head_url");
		bean.username = JsonUtils.getString(json, "username");
		bean.position = JsonUtils.getString(json, "position");
		bean.address = JsonUtils.getString(json, "address");
		bean.email = JsonUtils.getString(json, "email");
		bean.qq = JsonUtils.getString(json, "qq");
		bean.phone = JsonUtils.getString(json, "phone");
		bean.industry = JsonUtils.getString(json, "industry");
		bean.company = JsonUtils.getString(json, "company");
		bean.is_vip = JsonUtils.getInt(json, "is_vip");
		bean.is_sign = JsonUtils.getInt(json, "is_sign");
		return bean;
	}
}
