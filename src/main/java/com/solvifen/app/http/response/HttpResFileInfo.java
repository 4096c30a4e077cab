/*
 * Builds a single FileInfo from the response's "result" object after the base handler runs. It
 * then delivers that FileInfo, together with the HttpResult parsed from the whole response, to an
 * empty hook meant for overriding.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.FileInfo;
import com.solvifen.app.bean.HttpResult;

import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResFileInfo extends HttpResponseBase {

    public void onSuccess(HttpResult code,
                          FileInfo fileInfo) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        JSONObject result = JsonUtils.getJSONObject(resp, "result");
        FileInfo fileInfo = FileInfo.getJson(result);
        onSuccess(HttpResult.getJson(resp), fileInfo);
    }
}
