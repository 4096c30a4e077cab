/*
 * Builds one LessonInfo from the response's "result" object and passes it, together with the
 * HttpResult parsed from the whole response, to an empty hook that subclasses override.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.LessonInfo;

import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResLessonInfo extends HttpResponseBase {

    public void onSuccess(HttpResult code, LessonInfo lessonInfo) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        JSONObject result = JsonUtils.getJSONObject(resp, "result");
        LessonInfo lessonInfo = LessonInfo.getJson(result);
        onSuccess(HttpResult.getJson(resp), lessonInfo);
    }
}
