/*
 * Turns one lesson's JSON object into a LessonInfo, a plain holder of text fields, two int flags
 * and two child lists. The static getJson reads each scalar key through JsonUtils. Then, for each
 * of the keys lesson_list and classroom_list that is present, it walks the array and hands each
 * element to LessonInfo_lesson.getJson or LessonInfo_classroom.getJson. Parsed children keep their
 * array order. Every call builds a fresh object and fresh lists, so nothing is shared between
 * calls.
 */
package com.solvifen.app.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class LessonInfo {
	private String img_url;																// 课程图片
	private String lesson_name;															// 课程名称
	private String cover_url;															// 视频封面
	private String lesson_video;														// 课程视频地址
	private String lesson_speaker;														// 主讲老师
	private String speaker_intro;														// 老师简介
	private String lesson_time;															// 上课时间
	private String lesson_address;														// 上课地点
	private String lesson_cost;															// 上课花费
	private String lesson_intent;														// 课程意图
	private String lesson_benefit;														// 学员收益
	private String lesson_outline;														// 课程大纲
	private int is_play;                                                                // 课程是否有权限播放  0：无权限播放  1：有权限播放
	private int score;                                                                  // 播放该视频所需要的积分
	
	/**
	 * Episodes of the lesson, one per element of the lesson_list array. It is null when that key
	 * was missing from the parsed JSON and empty when the array had no elements.
	 */
	private List<LessonInfo_lesson> lesson_list;
	/**
	 * Class sessions from the classroom_list array, with the same null versus empty rule as
	 * lesson_list.
	 */
	private List<LessonInfo_classroom> classroom_list;
	
	public int getIs_play() {
		return is_play;
	}
	public void setIs_play(int is_play) {
		this.is_play = is_play;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getLesson_name() {
		return lesson_name;
	}
	public void setLesson_name(String lesson_name) {
		this.lesson_name = lesson_name;
	}
	public String getCover_url() {
		return cover_url;
	}
	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}
	public String getLesson_video() {
		return lesson_video;
	}
	public void setLesson_video(String lesson_video) {
		this.lesson_video = lesson_video;
	}
	public String getLesson_speaker() {
		return lesson_speaker;
	}
	public void setLesson_speaker(String lesson_speaker) {
		this.lesson_speaker = lesson_speaker;
	}
	public String getSpeaker_intro() {
		return speaker_intro;
	}
	public void setSpeaker_intro(String speaker_intro) {
		this.speaker_intro = speaker_intro;
	}
	public String getLesson_time() {
		return lesson_time;
	}
	public void setLesson_time(String lesson_time) {
		this.lesson_time = lesson_time;
	}
	public String getLesson_address() {
		return lesson_address;
	}
	public void setLesson_address(String lesson_address) {
		this.lesson_address = lesson_address;
	}
	public String getLesson_cost() {
		return lesson_cost;
	}
	public void setLesson_cost(String lesson_cost) {
		this.lesson_cost = lesson_cost;
	}
	public String getLesson_intent() {
		return lesson_intent;
	}
	public void setLesson_intent(String lesson_intent) {
		this.lesson_intent = lesson_intent;
	}
	public String getLesson_benefit() {
		return lesson_benefit;
	}
	public void setLesson_benefit(String lesson_benefit) {
		this.lesson_benefit = lesson_benefit;
	}
	public String getLesson_outline() {
		return lesson_outline;
	}
	public void setLesson_outline(String lesson_outline) {
		this.lesson_outline = lesson_outline;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from it changes this
	 * LessonInfo; callers must check for null first.
	 */
	public List<LessonInfo_lesson> getLesson_list() {
		return lesson_list;
	}
	public void setLesson_list(List<LessonInfo_lesson> lesson_list) {
		this.lesson_list = lesson_list;
	}
	public List<LessonInfo_classroom> getClassroom_list() {
		return classroom_list;
	}
	public void setClassroom_list(List<LessonInfo_classroom> classroom_list) {
		this.classroom_list = classroom_list;
	}
	
	/**
	 * Builds a LessonInfo from obj. The scalar keys are read without a has check, so what a
	 * missing key or a value of another type yields rests on JsonUtils. Example: an object holding
	 * lesson_list with two entries and no classroom_list yields a lesson list of size 2 and a null
	 * classroom list.
	 */
	public static LessonInfo getJson(JSONObject obj) {
		LessonInfo lesson = new LessonInfo();
		
		lesson.setImg_url(JsonUtils.getString(obj, "img_url"));
		lesson.setLesson_name(JsonUtils.getString(obj, "lesson_name"));
		lesson.setCover_url(JsonUtils.getString(obj, "cover_url"));
		lesson.setLesson_video(JsonUtils.getString(obj, "lesson_video"));
		lesson.setLesson_speaker(JsonUtils.getString(obj, "lesson_speaker"));
		lesson.setSpeaker_intro(JsonUtils.getString(obj, "speaker_intro"));
		lesson.setLesson_time(JsonUtils.getString(obj, "lesson_time"));
		lesson.setLesson_address(JsonUtils.getString(obj, "lesson_address"));
		lesson.setLesson_cost(JsonUtils.getString(obj, "lesson_cost"));
		lesson.setLesson_intent(JsonUtils.getString(obj, "lesson_intent"));
		lesson.setLesson_benefit(JsonUtils.getString(obj, "lesson_benefit"));
		lesson.setLesson_outline(JsonUtils.getString(obj, "lesson_outline"));
		// score and is_play are the only ints read here; lesson_cost, although a cost, stays text,
		// so any arithmetic on it needs a parse by the caller.
		lesson.setScore(JsonUtils.getInt(obj, "score"));
		lesson.setIs_play(JsonUtils.getInt(obj, "is_play"));
		
		// The list is built only when the key exists, and an empty array gives an empty list.
		if(obj.has("lesson_list")) {
			List<LessonInfo_lesson> lesson_list = new ArrayList<LessonInfo_lesson>();
			JSONArray lesson_array = JsonUtils.getJSONArray(obj, "lesson_list");
			// Index i runs from 0 to length minus 1, so the list keeps server order and element i
			// becomes list entry i.
			for (int i = 0; i < lesson_array.length(); i++) {
				LessonInfo_lesson child_lesson = LessonInfo_lesson.getJson(
						JsonUtils.getJSONObject(lesson_array, i));
				lesson_list.add(child_lesson);
			}
			lesson.setLesson_list(lesson_list);
		}

		// Same rule as lesson_list: an absent key keeps classroom_list null.
		if(obj.has("classroom_list")) {
			List<LessonInfo_classroom> classroom_list = new ArrayList<LessonInfo_classroom>();
			JSONArray classroom_array = JsonUtils.getJSONArray(obj, "classroom_list");
			// Each classroom element is parsed, and logged, by LessonInfo_classroom.getJson.
			for (int i = 0; i < classroom_array.length(); i++) {
				LessonInfo_classroom classroom = LessonInfo_classroom.getJson(
						JsonUtils.getJSONObject(classroom_array, i));
				classroom_list.add(classroom);
			}
			
			lesson.setClassroom_list(classroom_list);
		}
		
		return lesson;
	}
}
