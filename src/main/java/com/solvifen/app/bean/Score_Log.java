/*
 * Parses one entry of the points history from JSON into a read-only bean; getJson copies the
 * content and time strings as received, without parsing the time.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * One line of the points history; log_time reads "yyyy-MM-dd HH:mm:ss".
 */
public class Score_Log {
	private String log_content = "";
	private String log_time = "";

	public String getLog_content() {
		return log_content;
	}

	public String getLog_time() {
		return log_time;
	}

	public static Score_Log getJson(JSONObject json) {
		Score_Log bean = new Score_Log();
		bean.log_content = JsonUtils.getString(json, "log_content");
		bean.log_time = JsonUtils.getString(json, "log_time");
		return bean;
	}
}
