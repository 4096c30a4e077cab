/*
 * Builds a UserResumeInfo from the result object through its getJson, after the base handler runs.
 * It hands that object, with an HttpResult from the full response, to the empty typed overload.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.UserResumeInfo;

import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResResumeInfo extends HttpResponseBase {

	public void onSuccess(HttpResult result, UserResumeInfo resumeInfo){}
	
	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		JSONObject result = JsonUtils.getJSONObject(data,"result");
		UserResumeInfo resumeInfo = UserResumeInfo.getJson(result);
		onSuccess(HttpResult.getJson(data), resumeInfo);
	}

}
