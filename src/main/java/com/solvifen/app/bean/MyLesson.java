/*
 * A short lesson record: getJson copies the int lesson_id and the text keys lesson_name,
 * lesson_intro and img_url from one JSON object into a fresh MyLesson.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class MyLesson {
	/**
	 * The only int field; the lesson's other values are kept as text.
	 */
	private int lesson_id;
	private String  lesson_name;
	private String lesson_intro;
	private String img_url;
	
	public int getLesson_id() {
		return lesson_id;
	}
	public void setLesson_id(int lesson_id) {
		this.lesson_id = lesson_id;
	}
	public String getLesson_name() {
		return lesson_name;
	}
	public void setLesson_name(String lesson_name) {
		this.lesson_name = lesson_name;
	}
	public String getLesson_intro() {
		return lesson_intro;
	}
	public void setLesson_intro(String lesson_intro) {
		this.lesson_intro = lesson_intro;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	
	/**
	 * Reads all four keys without has checks, builds a new object per call and keeps nothing else.
	 */
	public static MyLesson getJson(JSONObject obj) {
		MyLesson lesson = new MyLesson();
		lesson.setLesson_id(JsonUtils.getInt(obj, "lesson_id"));
		lesson.setLesson_name(JsonUtils.getString(obj, "lesson_name"));
		lesson.setLesson_intro(JsonUtils.getString(obj, "lesson_intro"));
		lesson.setImg_url(JsonUtils.getString(obj, "img_url"));
		
		return lesson;
	}
	
}
