/*
 * Gathers shared request settings: the top-level column ids, request parameters with and without
 * the signed-in identity, and the text for each error status.
 */
package com.solvifen.app.config;

import com.loopj.android.http.RequestParams;
import com.solvifen.app.share.UserSharePrefer;

/**
 * 网络请求配置：栏目id、公共参数和错误提示
 */
public class HttpConfig {
	/**
	 * Top-level column ids (cfid of getColumnChild.do): 0 courses, 1 portable classroom, 2 data centre,
	 * 3 forum, 4 recruitment, 5 news flash.
	 */
	public static final int[] COLUMN_ID = { 1, 2, 3, 4, 5, 6 };

	/**
	 * A new instance on every call, because callers put their own keys into it.
	 */
	public static RequestParams getDefaultParams() {
		return new RequestParams();
	}

	/**
	 * The default parameters plus the signed-in identity stored at login, read afresh on every call.
	 */
	public static RequestParams getUserParams() {
		RequestParams params = getDefaultParams();
		// uid and uuid are read from UserSharePrefer when the params are built, so params built
		// before login carry the values stored at that time.
		params.put("uid", UserSharePrefer.getInstance().getUid());
		params.put("uuid", UserSharePrefer.getInstance().getUuid());
		return params;
	}

	/**
	 * The message for a response status other than 0, or null when there is none.
	 */
	public static String getErrorHint(int status) {
		// Status 0 and any unlisted code give null. For example, 4 gives "原密码错误" and 7 gives null.
		switch (status) {
		case 1:
			return "请先登录";
		case 2:
			return "参数错误";
		case 3:
			return "内容不存在";
		case 4:
			return "原密码错误";
		case 5:
			return "服务器异常";
		default:
			return null;
		}
	}
}
