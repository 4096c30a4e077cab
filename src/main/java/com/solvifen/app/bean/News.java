/*
 * Represents one banner item. getJson reads article_id as an int and banner_title, banner_img,
 * column_id and lesson_type as text from one JSON object, returning a new News on each call. The
 * getters and setters only store and return the values.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * Banner entry. column_id is a String, so its 0 to 3 codes are compared as text.
 */
public class News {
	private int article_id;                // 文章id
	private String banner_img;             // 文章图片          
	private String banner_title;           // 文章标题
    /**
     * Compare with equals on the text, for example "1".equals(getColumn_id()), since == on Strings
     * compares references.
     */
    private String column_id;              // 栏目ID           0课程               1知识币           2积分            3新闻
    /**
     * Read as text; this class fixes no set of values for it.
     */
    private String lesson_type;            // 课程类型
	
    
	public String getLesson_type() {
		return lesson_type;
	}

	public void setLesson_type(String lesson_type) {
		this.lesson_type = lesson_type;
	}

	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public String getBanner_title() {
		return banner_title;
	}

	public void setBanner_title(String banner_title) {
		this.banner_title = banner_title;
	}

	public String getBanner_img() {
		return banner_img;
	}

	public void setBanner_img(String banner_img) {
		this.banner_img = banner_img;
	}
	
	public String getColumn_id() {
		return column_id;
	}

	public void setColumn_id(String column_id) {
		this.column_id = column_id;
	}

	public static News getJson(JSONObject obj){
		News news = new News();
		// article_id is the only int key; the rest stay as text.
		news.setArticle_id(JsonUtils.getInt(obj, "article_id"));
		news.setBanner_title(JsonUtils.getString(obj, "banner_title"));
		news.setBanner_img(JsonUtils.getString(obj, "banner_img"));
		news.setColumn_id(JsonUtils.getString(obj, "column_id"));
		news.setLesson_type(JsonUtils.getString(obj, "lesson_type"));
		return news;
	}
	
	
}
