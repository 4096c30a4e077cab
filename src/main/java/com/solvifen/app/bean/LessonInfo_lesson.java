/*
 * Holds one episode of a lesson: getJson copies the int lesson_id and the text lesson_set from a
 * JSON object, and LessonInfo.getJson calls it for each lesson_list element.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class LessonInfo_lesson {
	private int lesson_id;																		// 课程ID
	/**
	 * Kept as text, so the episode number cannot be used as a number without parsing.
	 */
	private String lesson_set;																	// 课程集数
	
	public int getLesson_id() {
		return lesson_id;
	}
	public void setLesson_id(int lesson_id) {
		this.lesson_id = lesson_id;
	}
	public String getLesson_set() {
		return lesson_set;
	}
	public void setLesson_set(String lesson_set) {
		this.lesson_set = lesson_set;
	}
	
	public static LessonInfo_lesson getJson(JSONObject obj) {
		LessonInfo_lesson lesson = new LessonInfo_lesson();
		
		lesson.setLesson_id(JsonUtils.getInt(obj, "lesson_id"));
		lesson.setLesson_set(JsonUtils.getString(obj, "lesson_set"));
		
		return lesson;
	}
}
