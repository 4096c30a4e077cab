/*
 * Posts account requests: verification code, registration, login, password reset and change,
 * profile fetch, avatar and nickname edits, image upload and version lookup. The calls used before
 * a session exists (getCode, regist, login, forgetPassWord) start from
 * HttpConfig.getDefaultParams(); the rest start from getUserParams(). The vcode that regist and
 * forgetPassWord send is the code requested through getCode, so getCode must run first in those
 * flows.
 */
package com.solvifen.app.http;

import com.solvifen.app.bean.User;
import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.response.HttpResCode;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResGetVersion;
import com.solvifen.app.http.response.HttpResLogin;
import com.solvifen.app.http.response.HttpResRegist;
import com.solvifen.app.http.response.HttpResUpLoadImg;
import com.solvifen.app.http.response.HttpResUserInfo;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import yu.ji.layout.Yu;

public class HttpUser {
	/**
	 * In this class the key "pn" carries the phone number, while in HttpPersonal and
	 * HttpRecruitment "pn" is the page number.
	 */
	private static final String PHONE = "pn";

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 *            手机号
	 * @param at
	 *            操作状态码
	 */
	public static final void getCode(String phone, int at, HttpResCode callBack) {
		RequestParams params = HttpConfig.getDefaultParams();
		params.put(PHONE, phone);
		// at is the operation status code from the doc above. It is sent unchanged next to the
		// phone number.
		params.put("at", at);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/getVerificationCode.do?",
						params, callBack);
	}

	/**
	 * 注册
	 * 
	 * @param vcode
	 * @param user
	 * @param callBack
	 */
	public static final void regist(String vcode, User user,
			HttpResRegist callBack) {
		RequestParams params = HttpConfig.getDefaultParams();
		params.put("vcode", vcode);
		params.put(PHONE, user.getPhone());
		params.put("pwd", user.getPassword());
		// pwd1 gets the same value as pwd, so the two always match. Any confirm-password
		// comparison has to happen before regist is called.
		params.put("pwd1", user.getPassword());
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/submitRegistration.do?",
						params, callBack);
	}

	/**
	 * 登录
	 * 
	 * @param user
	 * @param callBack
	 */
	public static final void login(User user, HttpResLogin callBack) {
		RequestParams params = HttpConfig.getDefaultParams();
		params.put(PHONE, user.getPhone());
		// Only phone and password are read from the User. Its other fields are ignored here.
		params.put("pwd", user.getPassword());
		Yu.Http()
				.post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/login.do?", params,
						callBack);
	}

	/**
	 * 忘记密码
	 * 
	 * @param vcode
	 * @param user
	 * @param callBack
	 */
	public static final void forgetPassWord(String vcode, User user,
			HttpResDefault callBack) {
		RequestParams params = HttpConfig.getDefaultParams();
		params.put("vcode", vcode);
		params.put(PHONE, user.getPhone());
		params.put("pwd", user.getPassword());
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/submitNewPassword.do?", params,
						callBack);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param callBack
	 */
	public static final void getUserInfo(HttpResUserInfo callBack) {
		RequestParams params = HttpConfig.getUserParams();
		Yu.Http()
				.post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/getUserInfo.do?",
						params, callBack);
	}

	/**
	 * 修改头像
	 * 
	 * @param img
	 *            图片
	 * @param callBack
	 */
	public static final void editUserHead(String img, HttpResDefault callBack) {
		RequestParams params = HttpConfig.getUserParams();
		// img is sent as a string, not a file. Binary upload goes through upLoadImg.
		params.put("img", img);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/editUserHead.do?", params,
						callBack);
	}

	/**
	 * 修改昵称
	 * 
	 * @param name
	 *            名字
	 * @param callBack
	 */
	public static final void editUserNickName(String name,
			HttpResDefault callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("name", name);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/editUsername.do?", params,
						callBack);
	}

	/**
	 * 修改密码
	 * 
	 * @param pwd
	 * @param npwd
	 * @param callBack
	 */
	public static final void editPassWord(String pwd, String npwd,
			HttpResDefault callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("pwd", pwd);
		// Both the current password (pwd) and the new one (npwd) are sent. The new one is not
		// checked locally.
		params.put("npwd", npwd);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/editPassword.do?", params,
						callBack);
	}

	/**
	 * 上传图片
	 * 
	 * @param type
	 * @param fileUrl
	 * @param callBack
	 */
	public static final void upLoadImg(int type, String fileUrl,
			HttpResUpLoadImg callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("type", type);
		try {
			// If the file does not exist, the exception is only printed and the post below still
			// goes out, carrying type and the user parameters.
			params.put("img", new File(fileUrl));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Yu.Http()
				.post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/uploadImg.do?",
						params, callBack);
	}

	/**
	 * 获取版本
	 */
	public static final void getVersion(HttpResGetVersion callBack) {
		// Even the version lookup starts from getUserParams, so it carries the same base user
		// parameters as the other signed-in calls.
		RequestParams params = HttpConfig.getUserParams();
		Yu.Http()
				.post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/getVersion.do?",
						params, callBack);
	}

}
