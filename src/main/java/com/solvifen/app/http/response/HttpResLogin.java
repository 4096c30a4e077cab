/*
 * Parses the "result" object into a User and saves it through the UserSharePrefer singleton. It
 * then calls the empty hook with that user and the parsed HttpResult.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.User;
import com.solvifen.app.share.UserSharePrefer;

import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResLogin extends HttpResponseBase {

    public void onSuccess(HttpResult code,
                          User user) {
    }


    @Override
    public void onSuccess(JSONObject resp) {
        super.onSuccess(resp);

        JSONObject object = JsonUtils
                .getJSONObject(resp, "result");
        User user = User.getJson(object);

        // Saving happens before the hook runs, so an override already finds the new user stored.
        UserSharePrefer.getInstance().upData(user);

        onSuccess(HttpResult.getJson(resp), user);
    }
}
