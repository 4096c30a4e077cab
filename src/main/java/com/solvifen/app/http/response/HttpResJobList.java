package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.JobList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

/**
 * Maps every element of the response's "result" array to a JobList, keeping the server's order.
 * After the base handler runs, it passes the list and the HttpResult parsed from the whole
 * response to the empty hook.
 */
public class HttpResJobList extends HttpResponseBase {

    public void onSuccess(HttpResult code, List<JobList> jobLists) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        JSONArray resultsJsonArray = JsonUtils
                .getJSONArray(resp, "result");
        List<JobList> jobLists = new ArrayList<>();
        // The list grows by exactly one entry per array element; zero elements give an empty list.
        for (int i = 0; i < resultsJsonArray.length(); ++i) {
            JobList parse = JobList.getJson(JsonUtils.getJSONObject(
                    resultsJsonArray, i));
            jobLists.add(parse);
        }
        onSuccess(HttpResult.getJson(resp), jobLists);
    }
}
