/*
 * Parses each element of the response's "result" array into a Classroom, keeping array order. It
 * delivers the resulting list, together with the HttpResult parsed from the whole response, to an
 * empty hook that callers override after the base handler has run.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.Classroom;
import com.solvifen.app.bean.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResClassroom extends HttpResponseBase {

    public void onSuccess(HttpResult code,
                          List<Classroom> classroom) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        JSONArray resultsJsonArray = JsonUtils
                .getJSONArray(resp, "result");

        List<Classroom> classrooms = new ArrayList<Classroom>();
        // With zero elements the loop body never runs, and the hook gets an empty list.
        for (int i = 0; i < resultsJsonArray.length(); ++i) {
            Classroom parse = Classroom.getJson(JsonUtils.getJSONObject(
                    resultsJsonArray, i));
            classrooms.add(parse);
        }
        onSuccess(HttpResult.getJson(resp), classrooms);
    }
}
