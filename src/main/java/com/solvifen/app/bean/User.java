/*
 * Carries the login request's credentials and the identity the server returns in one bean. getJson
 * reads uid, uuid, nickname, head_url and is_vip into a new instance.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * Signed-in session returned by login and registration. Phone and password are set by the
 * screen before the request; the server's result fills the rest.
 */
public class User {
	private String phone = "";
	private String password = "";
	private String uid = "";
	private String uuid = "";
	private String nickName = "";
	private String head_Url = "";
	private int is_vip;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUid() {
		return uid;
	}

	public String getUuid() {
		return uuid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHead_Url() {
		return head_Url;
	}

	public int getIs_vip() {
		return is_vip;
	}

	/**
	 * The returned bean is new, so phone and password set on the request's bean are not carried
	 * over. The JSON key "nickname" feeds the field nickName.
	 */
	public static User getJson(JSONObject json) {
		User bean = new User();
		bean.uid = JsonUtils.getString(json, "uid");
		bean.uuid = JsonUtils.getString(json, "uuid");
		bean.nickName = JsonUtils.getString(json, "nickname");
		bean.head_Url = JsonUtils.getString(json, "head_url");
		bean.is_vip = JsonUtils.getInt(json, "is_vip");
		return bean;
	}
}
