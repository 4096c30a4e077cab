/*
 * Parses the response's "result" object into one JobInfo after running the base handler. It then
 * calls the two-argument hook with that JobInfo and the HttpResult parsed from the full response.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.JobInfo;

import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResJobInfo extends HttpResponseBase {

    /**
     * Empty hook; jobInfo is the JobInfo built from the "result" object.
     */
    public void onSuccess(HttpResult code, JobInfo jobInfo) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        JSONObject jsonObject = JsonUtils
                .getJSONObject(resp, "result");
        JobInfo jobInfo = JobInfo.getJson(jsonObject);
        onSuccess(HttpResult.getJson(resp), jobInfo);
    }
}
