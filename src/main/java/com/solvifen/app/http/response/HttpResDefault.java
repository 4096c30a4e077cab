/*
 * Passes only the HttpResult parsed from the response to an empty one-argument hook; no "result"
 * field is read here.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;

import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;

public class HttpResDefault extends HttpResponseBase {

    public void onSuccess(HttpResult code) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        onSuccess(HttpResult.getJson(resp));
    }
}
