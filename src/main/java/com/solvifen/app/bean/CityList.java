/*
 * Parses one city choice from a server JSON object: getJson makes a new bean and reads its only
 * value from the "city_name" key.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * One city choice of the résumé.
 */
public class CityList {
	private String city_name = "";

	public String getCity_name() {
		return city_name;
	}

	public static CityList getJson(JSONObject json) {
		CityList bean = new CityList();
		bean.city_name = JsonUtils.getString(json, "city_name");
		return bean;
	}
}
