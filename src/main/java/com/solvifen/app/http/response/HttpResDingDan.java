/*
 * Reads the string "order_no" from the response's "result" object and hands it, with the
 * HttpResult parsed from the full response, to an empty two-argument hook.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;

import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResDingDan extends HttpResponseBase {

    public void onSuccess(HttpResult code, String str) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);

        String str = JsonUtils.getString(JsonUtils
                .getJSONObject(resp, "result"), "order_no");
        onSuccess(HttpResult.getJson(resp), str);
    }
}
