/*
 * Holds the two outcome numbers of a server reply: a top-level status and a code nested in the
 * result object. Each defaults to -1 until it is parsed. getJson reads both values, isNormal and
 * isSuccess test them against 0, and showError turns the status into a toast through HttpConfig's
 * hint lookup.
 */
package com.solvifen.app.bean;

import android.content.Context;

import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * 返回结果实体类
 */
public class HttpResult {
    private int status = -1;// 0 表示正常
    private int code = -1; // 0 表示成功

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns this so that setStatus and setCode calls can be chained.
     */
    public HttpResult setStatus(int status) {
        this.status = status;
        return this;
    }

    public HttpResult setCode(int code) {
        this.code = code;
        return this;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isNormal() {
        return status == 0;
    }

    /**
     * Looks up the hint for status, not for code. When no hint exists for that status, the fixed
     * fallback text is shown instead.
     */
    public void showError(Context context) {
        String msg = HttpConfig.getErrorHint(status);
        if (msg != null) {
            ToastUtil.showToast(context, msg);
        } else {
            ToastUtil.showToast(context, "未知错误");
        }
    }

    public static HttpResult getJson(JSONObject json) {
        HttpResult result = new HttpResult();
        result.setStatus(JsonUtils.getInt(json, "status"));
        // A missing or non-object "result" leaves code at -1, so isSuccess() is false.
        try {
            result.setCode(JsonUtils.getInt(json.getJSONObject("result"), "code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
