/*
 * Parses the response's "result" object into one NewsInfo after the base handler runs. It then
 * passes the NewsInfo and the HttpResult parsed from the full response to the empty hook.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.NewsInfo;

import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResNewsInfo extends HttpResponseBase {

    public void onSuccess(HttpResult code,
                          NewsInfo news) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        JSONObject jsonObject = JsonUtils
                .getJSONObject(resp, "result");
        NewsInfo newsInfo = NewsInfo.getJson(jsonObject);
        onSuccess(HttpResult.getJson(resp), newsInfo);
    }
}
