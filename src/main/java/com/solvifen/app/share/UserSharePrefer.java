/*
 * Keeps the signed-in user's fields in the preference store named app_info, one key per field,
 * through the YuSharePreference get and edit helpers. Getters fall back to a default when a key
 * was never written: an empty string for text fields, 0 for the VIP value and false for the login
 * flag.
 */
package com.solvifen.app.share;

import com.solvifen.app.bean.User;

import yu.ji.layout.preference.YuSharePreference;

public class UserSharePrefer extends YuSharePreference {
	private static final String NAME = "app_info";
	private static UserSharePrefer mPre;

	public UserSharePrefer() {
		super(NAME);
	}

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards. The
	 * public constructor can still make other instances over the same store.
	 */
	public static UserSharePrefer getInstance() {
		if (mPre == null) {
			mPre = new UserSharePrefer();
		}
		return mPre;
	}

	private static final String UID = "uid";
	private static final String UUID = "uuid";
	private static final String USERNAME = "username";
	private static final String PASSWORD = "password";
	private static final String NICKNAME = "nickname";
	private static final String HEAD_URL = "head_url";
	private static final String IS_VIP = "is_vip";
	private static final String IS_LOGIN = "is_login";

	public String getUid() {
		return getStringValue(UID, "");
	}

	public void setUid(String uid) {
		editStringValue(UID, uid);
	}

	public String getUuid() {
		return getStringValue(UUID, "");
	}

	public void setUuid(String uuid) {
		editStringValue(UUID, uuid);
	}

	public String getUserName() {
		return getStringValue(USERNAME, "");
	}

	public void setUserName(String user_name) {
		editStringValue(USERNAME, user_name);
	}

	public String getPassWord() {
		return getStringValue(PASSWORD, "");
	}

	public void setPassWord(String pass_word) {
		editStringValue(PASSWORD, pass_word);
	}

	public String getNickName() {
		return getStringValue(NICKNAME, "");
	}

	public void setNickName(String nick_name) {
		editStringValue(NICKNAME, nick_name);
	}

	public String getHead_Url() {
		return getStringValue(HEAD_URL, "");
	}

	public void setHead_Url(String head_url) {
		editStringValue(HEAD_URL, head_url);
	}

	public int getIs_Vip() {
		return getIntValue(IS_VIP, 0);
	}

	public void setIs_Vip(int is_vip) {
		editIntValue(IS_VIP, is_vip);
	}

	public boolean getIs_Login() {
		return getBooleanValue(IS_LOGIN, false);
	}

	public void setIs_Login(boolean is_login) {
		editBooleanValue(IS_LOGIN, is_login);
	}

	/*
	 * 修改用户信息
	 */
	public void upData(User user) {
		// Copies six fields from the User, leaving the stored user name and login flag unchanged,
		// so login state has to be written separately with setIs_Login.
		setUid(user.getUid());
		setUuid(user.getUuid());
		setPassWord(user.getPassword());
		setNickName(user.getNickName());
		setHead_Url(user.getHead_Url());
		setIs_Vip(user.getIs_vip());
	}

}
