/*
 * Data holder for one scheduled lesson entry, built from JSON by getJson, which also rewrites the
 * separators in the schedule date before storing it.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class Course {
	private int lesson_id;
	private String lesson_name;// 课程名称
	private String schedule_day;// 日期名称
	private String lesson_speaker;//讲师名称
	private String schedule_date;//日期，"-" 替换为 "/"

	public int getLesson_id() {
		return lesson_id;
	}

	public void setLesson_id(int lesson_id) {
		this.lesson_id = lesson_id;
	}

	public String getSchedule_day() {
		return schedule_day;
	}

	public void setSchedule_day(String schedule_day) {
		this.schedule_day = schedule_day;
	}

	public String getSchedule_date() {
		return schedule_date;
	}

	public void setSchedule_date(String schedule_date) {
		this.schedule_date = schedule_date;
	}

	public String getLesson_name() {
		return lesson_name;
	}

	public void setLesson_name(String lesson_name) {
		this.lesson_name = lesson_name;
	}

	public String getLesson_speaker() {
		return lesson_speaker;
	}

	public void setLesson_speaker(String lesson_speaker) {
		this.lesson_speaker = lesson_speaker;
	}

	/**
	 * Copies the speaker, day name, lesson name and id straight from json; only schedule_date is
	 * transformed on the way in.
	 */
	public static Course getJson(JSONObject json) {
		Course course = new Course();
		course.setLesson_speaker( JsonUtils.getString(json, "lesson_speaker"));
		course.setSchedule_day( JsonUtils.getString(json, "schedule_day"));
		course.setLesson_name( JsonUtils.getString(json, "lesson_name"));
		course.setLesson_id(JsonUtils.getInt(json, "lesson_id"));
		// Every hyphen becomes a slash, not just the first one, so a value of 1-2-3 is stored as
		// 1/2/3.
		course.setSchedule_date(JsonUtils.getString(json, "schedule_date").replace("-", "/"));
		return course;
	}
}
