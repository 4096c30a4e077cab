/*
 * Builds a ReplyList for each element of the response's "result" array, in array order. After the
 * base handler runs, it hands the list and the HttpResult parsed from the whole response to an
 * empty hook meant for overriding.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.ReplyList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResReplyList extends HttpResponseBase {

    public void onSuccess(HttpResult code, List<ReplyList> replyLists) {
    }

    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        JSONArray resultsJsonArray = JsonUtils
                .getJSONArray(resp, "result");
        List<ReplyList> replyLists = new ArrayList<ReplyList>();
        // Position i of the list holds element i of the array; an empty array yields an empty
        // list.
        for (int i = 0; i < resultsJsonArray.length(); ++i) {
            ReplyList parse = ReplyList.getJson(JsonUtils.getJSONObject(
                    resultsJsonArray, i));
            replyLists.add(parse);
        }
        onSuccess(HttpResult.getJson(resp), replyLists);
    }
}
