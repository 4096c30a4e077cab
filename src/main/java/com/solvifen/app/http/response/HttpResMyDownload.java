/*
 * Parses each element of the response's "result" array into a File_Download, in array order. The
 * list goes to an empty hook together with the HttpResult parsed from the full response.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.File_Download;
import com.solvifen.app.bean.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResMyDownload extends HttpResponseBase {

    public void onSuccess(HttpResult code,
                          List<File_Download> file_download) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);
        JSONArray jsonArray = JsonUtils.getJSONArray(resp, "result");
        List<File_Download> file_download = new ArrayList<>();
        // An array of length zero skips the loop, so the hook receives an empty list rather than
        // null.
        for (int i = 0; i < jsonArray.length(); i++) {
            file_download.add(File_Download.getJson(JsonUtils.getJSONObject(jsonArray, i)));
        }
        onSuccess(HttpResult.getJson(resp), file_download);
    }
}
