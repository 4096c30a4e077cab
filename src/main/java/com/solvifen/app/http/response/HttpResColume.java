/*
 * Converts every element of the response's "result" array into a Column, keeping array order.
 * After the base handler runs, it passes the columns and the HttpResult parsed from the whole
 * response to an empty hook meant for overriding.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.Column;
import com.solvifen.app.bean.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResColume extends HttpResponseBase {

    public void onSuccess(HttpResult code, List<Column> columns) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);

        JSONArray resultsJsonArray = JsonUtils
                .getJSONArray(resp, "result");

        List<Column> columns = new ArrayList<Column>();
        // A "result" array of length zero yields an empty column list, not null.
        for (int i = 0; i < resultsJsonArray.length(); ++i) {
            Column parse = Column.getJson(JsonUtils.getJSONObject(
                    resultsJsonArray, i));
            columns.add(parse);
        }
        onSuccess(HttpResult.getJson(resp), columns);

    }
}
