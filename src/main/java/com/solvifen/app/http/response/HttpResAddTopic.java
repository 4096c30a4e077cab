/*
 * Reads the integer "topic_id" from the response's "result" object and passes it, with the
 * HttpResult parsed from the whole response, to an empty two-argument hook that subclasses
 * override.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;

import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResAddTopic extends HttpResponseBase {

    public void onSuccess(HttpResult code, int topic_id) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
		int topic_id = JsonUtils.getInt(JsonUtils
                .getJSONObject(resp, "result"), "topic_id");
		
        onSuccess(HttpResult.getJson(resp), topic_id);
    }
}
