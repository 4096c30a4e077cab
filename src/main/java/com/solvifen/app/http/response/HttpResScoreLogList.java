/*
 * Turns a response whose result is a JSON array into a list of Score_Log, one per element in array
 * order. It passes the list, with an HttpResult parsed from the whole response, to the typed
 * overload.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.Score_Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResScoreLogList extends HttpResponseBase {

	/**
	 * Empty hook for callers to override. An empty result array delivers an empty list.
	 */
	public void onSuccess(HttpResult result, List<Score_Log> data){}
	
	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		JSONArray resultArray = JsonUtils.getJSONArray(data, "result");
		List<Score_Log> score_logs = new ArrayList<Score_Log>();
		for (int i = 0; i < resultArray.length(); i++) {
			Score_Log score_Log = Score_Log.getJson(JsonUtils.getJSONObject(
					resultArray, i));			
			score_logs.add(score_Log);
		}
		onSuccess(HttpResult.getJson(data), score_logs);
	}

}
