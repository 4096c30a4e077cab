package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;

import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResGetVersion extends HttpResponseBase {

    /**
     * Empty hook; version and url are the "version" and "download_url" fields of the same "result"
     * object.
     */
    public void onSuccess(HttpResult code, String version,
                          String url) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);

        JSONObject object = JsonUtils
                .getJSONObject(resp, "result");
        String version = JsonUtils.getString(object, "version");
        String url = JsonUtils.getString(object,
                "download_url");


        onSuccess(HttpResult.getJson(resp), version, url);
    }
}
