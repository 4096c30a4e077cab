/*
 * Reads the content string nested inside the result object. It passes that string, with an
 * HttpResult parsed from the full response, to the empty typed overload for callers to override.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;

import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResZiFeiInfo extends HttpResponseBase {

	public void onSuccess(HttpResult result, String content){}
	
	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		String content ;
		JSONObject result = JsonUtils.getJSONObject(data, "result");
		content = JsonUtils.getString(result, "content");
		onSuccess(HttpResult.getJson(data), content);
	}

}
