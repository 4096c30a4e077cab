/*
 * Maps one entry of the column tree between JSON and code. getJson reads "column_id" and
 * "column_name" into a new bean, and the setters let other code build or change entries by hand.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * A column of the server's column tree: tabs and filter menus.
 */
public class Column {
	private int column_id;
	private String column_name = "";

	public int getColumn_id() {
		return column_id;
	}

	public void setColumn_id(int column_id) {
		this.column_id = column_id;
	}

	public String getColumn_name() {
		return column_name;
	}

	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}

	public static Column getJson(JSONObject json) {
		Column bean = new Column();
		bean.column_id = JsonUtils.getInt(json, "column_id");
		bean.column_name = JsonUtils.getString(json, "column_name");
		return bean;
	}
}
