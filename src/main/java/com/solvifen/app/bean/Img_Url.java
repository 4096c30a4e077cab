/*
 * Parses one topic picture from JSON into a read-only bean; getJson copies "img_url" and
 * "img_width" into a new instance, and only getters expose them.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * One picture of a topic, with its size in px.
 */
public class Img_Url {
	private String img_url = "";
	private int img_width;

	public String getImg_url() {
		return img_url;
	}

	public int getImg_width() {
		return img_width;
	}

	public static Img_Url getJson(JSONObject json) {
		Img_Url bean = new Img_Url();
		bean.img_url = JsonUtils.getString(json, "img_url");
		bean.img_width = JsonUtils.getInt(json, "img_width");
		return bean;
	}
}
