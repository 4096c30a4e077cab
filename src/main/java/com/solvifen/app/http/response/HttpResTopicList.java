/*
 * Turns a response whose result is a JSON array into a list of Topic, one per element in array
 * order. It passes the list, with an HttpResult from the full response, to the typed overload.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.Topic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResTopicList extends HttpResponseBase {

	/**
	 * Empty hook for callers to override. An empty array delivers an empty list.
	 */
	public void onSuccess(HttpResult result, List<Topic> data){}
	
	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		JSONArray resultArray = JsonUtils.getJSONArray(data, "result");
		List<Topic> topics = new ArrayList<Topic>();
		for (int i = 0; i < resultArray.length(); i++) {
			Topic topic = Topic.getJson(JsonUtils.getJSONObject(
					resultArray, i));			
			topics.add(topic);
		}
		onSuccess(HttpResult.getJson(data), topics);
	}

}
