/*
 * Turns a response whose "result" is a JSON array into a list of CityList objects, one for each
 * element and in array order. It runs the base handler first, then hands the list and the
 * HttpResult parsed from the full response to the empty two-argument hook.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.CityList;
import com.solvifen.app.bean.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResCityList extends HttpResponseBase {

    public void onSuccess(HttpResult code,
                          List<CityList> cityLists) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        JSONArray resultsJsonArray = JsonUtils
                .getJSONArray(resp, "result");

        List<CityList> cityLists = new ArrayList<CityList>();
        // An empty "result" array leaves the list empty, so the hook receives an empty list, not
        // null.
        for (int i = 0; i < resultsJsonArray.length(); ++i) {
            CityList parse = CityList.getJson(JsonUtils.getJSONObject(
                    resultsJsonArray, i));
            cityLists.add(parse);
        }
        onSuccess(HttpResult.getJson(resp), cityLists);
    }
}
