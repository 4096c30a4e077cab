/*
 * Holds the detail view of one news item: getJson copies five text keys (title, content, date,
 * collection count and collected flag) from one JSON object into a new NewsInfo.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class NewsInfo {
	/*APP查看新闻快递详细情况*/
	private String news_title;             // 新闻标题
	private String news_content;           // 新闻内容    
	private String news_date;              // 新闻  日期   
	/**
	 * Kept as text like the other count fields, so it needs parsing before any arithmetic.
	 */
	private String collection_total;       // 收藏人数
	/**
	 * Text here, while TopicInfo keeps its is_collection as an int, so a check on this field
	 * compares strings, for example with equals.
	 */
	private String is_collection;          // 是否收藏
	
	public String getNews_title() {
		return news_title;
	}
	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}
	public String getNews_content() {
		return news_content;
	}
	public void setNews_content(String news_content) {
		this.news_content = news_content;
	}
	public String getNews_date() {
		return news_date;
	}
	public void setNews_date(String news_date) {
		this.news_date = news_date;
	}
	public String getCollection_total() {
		return collection_total;
	}
	public void setCollection_total(String collection_total) {
		this.collection_total = collection_total;
	}
	public String getIs_collection() {
		return is_collection;
	}
	public void setIs_collection(String is_collection) {
		this.is_collection = is_collection;
	}
	
	public static NewsInfo getJson(JSONObject obj){
		NewsInfo detail = new NewsInfo();
		
		detail.setNews_title(JsonUtils.getString(obj, "news_title"));
		detail.setNews_content(JsonUtils.getString(obj, "news_content"));
		detail.setNews_date(JsonUtils.getString(obj, "news_date"));
		detail.setCollection_total(JsonUtils.getString(obj, "collection_total"));
		detail.setIs_collection(JsonUtils.getString(obj, "is_collection"));
		
		return detail;
	}
}
