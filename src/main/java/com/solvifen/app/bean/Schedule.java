/*
 * Schedules are built in two steps: getJson reads name and week_curr from JSON, and courseList
 * stays null until setCourseList is called.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * Weekly schedule: its name and the 1-based current week. courseList is filled by the parser.
 */
public class Schedule {
	private String name = "";
	private int week_curr;
	private CourseList courseList;

	public String getName() {
		return name;
	}

	public int getWeek_curr() {
		return week_curr;
	}

	public CourseList getCourseList() {
		return courseList;
	}

	public void setCourseList(CourseList courseList) {
		this.courseList = courseList;
	}

	/**
	 * A caller that uses getCourseList straight after getJson gets null.
	 */
	public static Schedule getJson(JSONObject json) {
		Schedule bean = new Schedule();
		bean.name = JsonUtils.getString(json, "name");
		bean.week_curr = JsonUtils.getInt(json, "week_curr");
		return bean;
	}
}
