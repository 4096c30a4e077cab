/*
 * Holds one entry of a news-flash list. getJson reads news_id as an int and the brief, date, title
 * and collection count as text through JsonUtils. It sets the image only if its key exists and
 * returns a new object on each call.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class NewsFlashNewsList {
	private int news_id;                                        // 新闻快讯id
	private String news_brief;                               // 新闻简介
	/**
	 * Kept as the server's text; no date parsing happens here.
	 */
	private String news_date;                          // 新闻发表时间
	private String news_title;     
	/**
	 * Callers that load the image should check for null, since getJson may leave it unset.
	 */
	private String news_img;
	/**
	 * Collection count kept as text, so a numeric sort or sum needs parsing first.
	 */
	private String collection_total;
	
	public int getNews_id() {
		return news_id;
	}
	public void setNews_id(int news_id) {
		this.news_id = news_id;
	}
	public String getNews_brief() {
		return news_brief;
	}
	public void setNews_brief(String news_brief) {
		this.news_brief = news_brief;
	}
	public String getNews_date() {
		return news_date;
	}
	public void setNews_date(String news_date) {
		this.news_date = news_date;
	}
	public String getNews_title() {
		return news_title;
	}
	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}
	public String getNews_img() {
		return news_img;
	}
	public void setNews_img(String news_img) {
		this.news_img = news_img;
	}
	public String getCollection_total() {
		return collection_total;
	}
	public void setCollection_total(String collection_total) {
		this.collection_total = collection_total;
	}
	
	public static NewsFlashNewsList getJson(JSONObject obj){
		NewsFlashNewsList newslist = new NewsFlashNewsList();
		newslist.setNews_id(JsonUtils.getInt(obj, "news_id"));
		newslist.setNews_brief(JsonUtils.getString(obj, "news_brief"));
		newslist.setNews_date(JsonUtils.getString(obj, "news_date"));
		newslist.setNews_title(JsonUtils.getString(obj, "news_title"));
		newslist.setCollection_total(JsonUtils.getString(obj, "collection_total"));
		// news_img is the only optional key; when it is absent the field stays null.
		if(obj.has("news_img")){
			newslist.setNews_img(JsonUtils.getString(obj, "news_img"));
		}
		return newslist;
	}
}
