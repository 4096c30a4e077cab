/*
 * Turns the response's "result" array into a list of News objects, one for each element and in
 * array order. It then delivers the list with the HttpResult parsed from the full response to the
 * empty two-argument hook.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.News;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResMainNews extends HttpResponseBase {

    public void onSuccess(HttpResult code, List<News> newsList) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        JSONArray resultsJsonArray = JsonUtils
                .getJSONArray(resp, "result");
        List<News> newsLists = new ArrayList<News>();
        // When the array is empty, no News is built and the hook gets an empty list.
        for (int i = 0; i < resultsJsonArray.length(); ++i) {
            News parse = News.getJson(JsonUtils.getJSONObject(
                    resultsJsonArray, i));
            newsLists.add(parse);
        }
        onSuccess(HttpResult.getJson(resp), newsLists);
    }
}
