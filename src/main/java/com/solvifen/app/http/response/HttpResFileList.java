/*
 * Parses each element of the response's "result" array into a File, in array order. The list goes
 * to the empty two-argument hook along with the HttpResult parsed from the full response.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.File;
import com.solvifen.app.bean.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResFileList extends HttpResponseBase {

    public void onSuccess(HttpResult code, List<File> files) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        List<File> files = new ArrayList<>();
        JSONArray jsonArray = JsonUtils.getJSONArray(resp, "result");
        // An empty array skips the loop, so the hook receives an empty list.
        for(int i = 0;i < jsonArray.length();i++){
            files.add(File.getJson(JsonUtils.getJSONObject(jsonArray,i)));
        }
        onSuccess(HttpResult.getJson(resp), files);
    }
}
