/*
 * Parses one option of a résumé option list from JSON: getJson creates a new bean that holds the
 * "text" key, exposed read-only.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * One choice of a résumé option list.
 */
public class ResumeColumn {
	private String text = "";

	public String getText() {
		return text;
	}

	public static ResumeColumn getJson(JSONObject json) {
		ResumeColumn bean = new ResumeColumn();
		bean.text = JsonUtils.getString(json, "text");
		return bean;
	}
}
