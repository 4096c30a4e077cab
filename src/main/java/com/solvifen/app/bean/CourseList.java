/*
 * Holds a list of week headings alongside a list of course lists, one per heading. Nothing here
 * checks that the two lists have the same length, so callers must keep them aligned by index.
 */
package com.solvifen.app.bean;

import java.util.List;

public class CourseList {
	private List<Week_number> week_numbers; //标题list
	private List<List<Course>> coursesList;//各个标题的list

	public List<Week_number> getWeek_numbers() {
		return week_numbers;
	}

	public void setWeek_numbers(List<Week_number> week_numbers) {
		this.week_numbers = week_numbers;
	}

	public List<List<Course>> getCoursesList() {
		return coursesList;
	}

	public void setCoursesList(List<List<Course>> coursesList) {
		this.coursesList = coursesList;
	}

}
