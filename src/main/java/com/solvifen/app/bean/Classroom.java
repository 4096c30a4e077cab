/*
 * Plain data holder for one lesson as sent by the server, with a getter and setter for each field
 * and a static getJson that builds an instance from a JSON object. The VIP and special-topic flags
 * and the lesson type arrive as integers, not booleans. The duration and tag are kept as text, so
 * callers compare or display them exactly as the server sent them.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class Classroom {
	private int lesson_id;//课程id
	private String lesson_name;//课程名称	
	private String lesson_intro;//课程简介
	private String cover_url;//封面路径
	private String lesson_duration;//课程时长
	/**
	 * Kept as the raw integer from the key is_vip; no conversion to a boolean happens in this
	 * class.
	 */
	private int is_vip;//是否VIP
	private int is_subject;//是否是专题课程
	private String lesson_tag;//课程标签
    private int lesson_type; // 课程类型
    public int getLesson_type() {
        return lesson_type;
    }
    public void setLesson_type(int lesson_type) {
        this.lesson_type = lesson_type;
    }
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
	public String getCover_url() {
		return cover_url;
	}
	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}
	public String getLesson_duration() {
		return lesson_duration;
	}
	public void setLesson_duration(String lesson_duration) {
		this.lesson_duration = lesson_duration;
	}
	public int getIs_vip() {
		return is_vip;
	}
	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}
	public int getIs_subject() {
		return is_subject;
	}
	public void setIs_subject(int is_subject) {
		this.is_subject = is_subject;
	}
	public String getLesson_tag() {
		return lesson_tag;
	}
	public void setLesson_tag(String lesson_tag) {
		this.lesson_tag = lesson_tag;
	}
	
	/**
	 * Builds a fresh Classroom by reading the key of the same name for each field through
	 * JsonUtils, with one setter per key. The four integer fields use getInt and the five text
	 * fields use getString. lesson_type is read last, but the order has no effect because each
	 * setter writes only its own field. Whatever JsonUtils yields for an absent key is stored
	 * unchanged.
	 */
	public static Classroom getJson(JSONObject json){
		Classroom classroom = new Classroom();
		classroom.setLesson_id(JsonUtils.getInt(json, "lesson_id"));
		classroom.setLesson_name(JsonUtils.getString(json, "lesson_name"));
		classroom.setLesson_intro(JsonUtils.getString(json, "lesson_intro"));
		classroom.setCover_url(JsonUtils.getString(json, "cover_url"));
		classroom.setLesson_duration(JsonUtils.getString(json, "lesson_duration"));
		classroom.setIs_vip(JsonUtils.getInt(json, "is_vip"));
		classroom.setIs_subject(JsonUtils.getInt(json, "is_subject"));
		classroom.setLesson_tag(JsonUtils.getString(json, "lesson_tag"));
		classroom.setLesson_type(JsonUtils.getInt(json, "lesson_type"));
		return classroom;
	}
	
}
