/*
 * Parses a topic detail response by building a TopicInfo from the result object through its
 * getJson. It then reads the img_list array separately into Img_Url items and sets that list on
 * the topic. The typed overload receives the topic with an HttpResult parsed from the full
 * response.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.Img_Url;
import com.solvifen.app.bean.TopicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResTopicInfo extends HttpResponseBase {

	public void onSuccess(HttpResult result, TopicInfo topicInfo){}
	
	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		JSONObject result = JsonUtils.getJSONObject(data,"result");
		TopicInfo topicInfo = TopicInfo.getJson(result);
		List<Img_Url> imgList = new ArrayList<Img_Url>();
		JSONArray array = JsonUtils.getJSONArray(result, "img_list");
		for(int i = 0;i<array.length();i++){
			Img_Url img_url = Img_Url.getJson(JsonUtils.getJSONObject(array, i));
			imgList.add(img_url);
		}
		// The image list is set before the callback so the override sees the topic with its images
		// in server order.
		topicInfo.setImg_list(imgList);
		onSuccess(HttpResult.getJson(data), topicInfo);
	}

}
