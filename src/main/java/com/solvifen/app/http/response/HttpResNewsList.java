/*
 * Maps each element of the response's "result" array to a NewsFlashNewsList, keeping array order.
 * It delivers the list with the parsed HttpResult to the empty two-argument hook.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.NewsFlashNewsList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResNewsList extends HttpResponseBase {

    public void onSuccess(HttpResult code, List<NewsFlashNewsList> news) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        JSONArray jsonArray = JsonUtils.getJSONArray(resp, "result");
        List<NewsFlashNewsList> newsLists = new ArrayList<>();
        // A "result" array of length zero makes the hook receive an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            newsLists.add(NewsFlashNewsList.getJson(JsonUtils.getJSONObject(jsonArray, i)));
        }
        onSuccess(HttpResult.getJson(resp), newsLists);
    }
}
