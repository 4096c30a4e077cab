/*
 * Builds a list of Collection objects from the response's "result" array, one for each element and
 * in the same order. It then calls the empty two-argument hook with that list and the HttpResult
 * parsed from the full response.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.Collection;
import com.solvifen.app.bean.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResCollection extends HttpResponseBase {

    public void onSuccess(HttpResult code,
                          List<Collection> collection) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        JSONArray resultsJsonArray = JsonUtils
                .getJSONArray(resp, "result");
        List<Collection> collections = new ArrayList<Collection>();
        // Each index i maps to list position i, so a three-element array gives a list of three; an
        // empty array gives an empty list.
        for (int i = 0; i < resultsJsonArray.length(); ++i) {
            Collection parse = Collection.getJson(JsonUtils
                    .getJSONObject(resultsJsonArray, i));
            collections.add(parse);
        }
        onSuccess(HttpResult.getJson(resp), collections);
    }
}
