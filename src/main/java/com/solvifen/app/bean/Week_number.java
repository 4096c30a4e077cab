/*
 * Parses one week title of a schedule from JSON; getJson copies the "week_number" key into a new
 * bean as text.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * Title of one schedule week.
 */
public class Week_number {
	private String week_number = "";

	public String getWeek_number() {
		return week_number;
	}

	public static Week_number getJson(JSONObject json) {
		Week_number bean = new Week_number();
		bean.week_number = JsonUtils.getString(json, "week_number");
		return bean;
	}
}
