/*
 * Maps one classroom JSON object onto a LessonInfo_classroom. getJson reads an int id, three text
 * fields and the int is_register through JsonUtils, then writes the whole source object to the
 * debug log before returning. LessonInfo.getJson calls it once per element of a lesson's
 * classroom_list.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;
import yu.ji.layout.tools.YuLog;

public class LessonInfo_classroom {
	private int classroom_id;																	// 课堂ID
	private String classroom_name;																// 课种名称
	private String classroom_date;																// 课种日期
	private String classroom_address;															// 课种地点
	/**
	 * Read as an int from the is_register key; this class gives its values no meaning, so callers
	 * decide how to test it.
	 */
	private int is_register;
	
	public int getIs_register() {
		return is_register;
	}
	public void setIs_register(int is_register) {
		this.is_register = is_register;
	}
	public int getClassroom_id() {
		return classroom_id;
	}
	public void setClassroom_id(int classroom_id) {
		this.classroom_id = classroom_id;
	}
	public String getClassroom_name() {
		return classroom_name;
	}
	public void setClassroom_name(String classroom_name) {
		this.classroom_name = classroom_name;
	}
	public String getClassroom_date() {
		return classroom_date;
	}
	public void setClassroom_date(String classroom_date) {
		this.classroom_date = classroom_date;
	}
	public String getClassroom_address() {
		return classroom_address;
	}
	public void setClassroom_address(String classroom_address) {
		this.classroom_address = classroom_address;
	}
	public static LessonInfo_classroom getJson(JSONObject obj) {
		LessonInfo_classroom classroom = new LessonInfo_classroom();
		
		classroom.setClassroom_id(JsonUtils.getInt(obj, "classroom_id"));
		classroom.setClassroom_name(JsonUtils.getString(obj, "classroom_name"));
		classroom.setClassroom_date(JsonUtils.getString(obj, "classroom_date"));
		classroom.setClassroom_address(JsonUtils.getString(obj, "classroom_address"));
		classroom.setIs_register(JsonUtils.getInt(obj, "is_register"));
		
		// Runs after all fields are set, so a lesson with five classrooms logs five lines, each
		// holding the full object text.
		YuLog.LogD("获取到的json数据：" + obj.toString());
		return classroom;
	}
}
