/*
 * Reads the result field as a plain string, not an object, and passes it with an HttpResult from
 * the full response to the empty typed overload.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;

import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResUpLoadImg extends HttpResponseBase {

	public void onSuccess(HttpResult result, String img_url){}
	
	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		String img_url = JsonUtils.getString(data, "result");
		onSuccess(HttpResult.getJson(data), img_url);
	}

}
