/*
 * Builds a MyReply for each element of the response's "result" array, keeping array order. It
 * hands the list, with the HttpResult parsed from the whole response, to an empty hook.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.MyReply;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResMyReply extends HttpResponseBase {

    public void onSuccess(HttpResult code, List<MyReply> myReply) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        JSONArray jsonArray = JsonUtils.getJSONArray(resp, "result");
        List<MyReply> myReplys = new ArrayList<>();
        // With no elements the hook still runs and receives an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            myReplys.add(MyReply.getJson(JsonUtils.getJSONObject(jsonArray, i)));
        }
        onSuccess(HttpResult.getJson(resp), myReplys);
    }
}
