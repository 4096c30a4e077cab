/*
 * Data holder for one saved article entry, with getters, setters and a static getJson that maps
 * the server's JSON keys onto its five fields.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class Collection {
	private int collection_id;// 资讯ID
	private String collection_title;// 标题
	private String collection_brief;// 摘要
	private String collection_img;// 图片地址
	private String collection_date;// 添加时间

	public int getCollection_id() {
		return collection_id;
	}

	public void setCollection_id(int collection_id) {
		this.collection_id = collection_id;
	}

	public String getCollection_title() {
		return collection_title;
	}

	public void setCollection_title(String collection_title) {
		this.collection_title = collection_title;
	}

	public String getCollection_brief() {
		return collection_brief;
	}

	public void setCollection_brief(String collection_brief) {
		this.collection_brief = collection_brief;
	}

	public String getCollection_img() {
		return collection_img;
	}

	public void setCollection_img(String collection_img) {
		this.collection_img = collection_img;
	}

	public String getCollection_date() {
		return collection_date;
	}

	public void setCollection_date(String collection_date) {
		this.collection_date = collection_date;
	}

	/**
	 * Reads collection_id as an integer and the title, brief, date and image as strings, each from
	 * the JSON key spelled like its field. The date is set before the image, but that order
	 * changes nothing because every setter writes only its own field.
	 */
	public static Collection getJson(JSONObject json) {
		Collection collection = new Collection();
		collection.setCollection_id(JsonUtils.getInt(json, "collection_id"));
		collection.setCollection_title(JsonUtils.getString(json,
				"collection_title"));
		collection.setCollection_brief(JsonUtils.getString(json,
				"collection_brief"));
		collection.setCollection_date(JsonUtils.getString(json,
				"collection_date"));
		collection.setCollection_img(JsonUtils.getString(json,
				"collection_img"));
		return collection;
	}
}
