/*
 * Reads the integer "code" from the response's "result" object and passes it to the hook as cd.
 * The hook's own code parameter is the HttpResult parsed from the whole response.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;

import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResCode extends HttpResponseBase {

    public void onSuccess(HttpResult code, int cd) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        int code = JsonUtils.getInt(JsonUtils
                .getJSONObject(resp, "result"), "code");
        onSuccess(HttpResult.getJson(resp), code);
    }
}
