/*
 * Builds a MemberScore from the response's "result" object. It then fills the score's log list and
 * function image list from the "score_log_list" and "function_img_list" arrays. Only after both
 * lists are set does it pass the MemberScore, with the parsed HttpResult, to the empty hook.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.Function_Img;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.MemberScore;
import com.solvifen.app.bean.Score_Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResMemberScore extends HttpResponseBase {

    public void onSuccess(HttpResult code,
                          MemberScore memberScore) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        MemberScore memberScore = new MemberScore();

        JSONObject jsonObject = JsonUtils
                .getJSONObject(resp, "result");

        memberScore = MemberScore.getJson(jsonObject);

        List<Score_Log> scoreLogsList = new ArrayList<>();
        JSONArray score_Logs = JsonUtils.getJSONArray(jsonObject, "score_log_list");
        for (int i = 0; i < score_Logs.length(); i++) {
            scoreLogsList.add(Score_Log.getJson(JsonUtils.getJSONObject(score_Logs, i)));
        }
        // Setting the list after getJson means the object's score log list is always the one built
        // by this loop, in array order.
        memberScore.setScore_log_list(scoreLogsList);

        List<Function_Img> functionImgs = new ArrayList<>();
        JSONArray function_imgs = JsonUtils.getJSONArray(jsonObject, "function_img_list");
        for (int i = 0; i < function_imgs.length(); i++) {
            functionImgs.add(Function_Img.getJson(JsonUtils.getJSONObject(function_imgs, i)));
        }
        // Likewise, the function image list is replaced with the one built here; an empty array
        // gives an empty list.
        memberScore.setFunction_img_list(functionImgs);

        onSuccess(HttpResult.getJson(resp), memberScore);
    }
}
