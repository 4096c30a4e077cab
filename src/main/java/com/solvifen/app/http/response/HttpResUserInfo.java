/*
 * Builds a UserInfo from the response's result object through its getJson, after the base handler
 * runs. It passes the UserInfo, with an HttpResult from the full response, to the empty typed
 * overload.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.UserInfo;

import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResUserInfo extends HttpResponseBase {

	public void onSuccess(HttpResult result, UserInfo userInfo){}
	
	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		JSONObject result = JsonUtils.getJSONObject(data,"result");
		UserInfo userInfo = UserInfo.getJson(result);
		onSuccess(HttpResult.getJson(data), userInfo);
	}

}
