/*
 * Carries a member's score, membership state and level text, parsed from one JSON object by
 * getJson. Only the four scalar keys are read there, and the two lists stay null until their
 * setters are called.
 */
package com.solvifen.app.bean;

import java.util.List;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class MemberScore {
	/**
	 * Text, not a number, so score arithmetic needs an explicit parse.
	 */
	private String user_score;        // 积分
	private int is_vip;               // 是否是会员 1：新会员 2：老会员 0：不是会员
	private String member_level;      // 会员等级
	private String member_intro;      // 会员简介
	/**
	 * Never filled by getJson; stays null unless setFunction_img_list is called.
	 */
	private List<Function_Img> function_img_list;
	/**
	 * Same as function_img_list: left null by getJson.
	 */
	private List<Score_Log> score_log_list;
	
	public List<Score_Log> getScore_log_list() {
		return score_log_list;
	}
	public int getIs_vip() {
		return is_vip;
	}
	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}
	public String getMember_intro() {
		return member_intro;
	}
	public void setMember_intro(String member_intro) {
		this.member_intro = member_intro;
	}
	public void setScore_log_list(List<Score_Log> score_log_list) {
		this.score_log_list = score_log_list;
	}
	public List<Function_Img> getFunction_img_list() {
		return function_img_list;
	}
	public void setFunction_img_list(List<Function_Img> function_img_list) {
		this.function_img_list = function_img_list;
	}
	public String getMember_level() {
		return member_level;
	}
	public void setMember_level(String member_level) {
		this.member_level = member_level;
	}
	public String getUser_score() {
		return user_score;
	}
	public void setUser_score(String userScore) {
		this.user_score = userScore;
	}

	/**
	 * Builds a fresh MemberScore on each call, so two calls with the same obj give separate
	 * objects.
	 */
	public static MemberScore getJson(JSONObject obj) {
		MemberScore memberScore = new MemberScore();
		
		memberScore.setUser_score(JsonUtils.getString(obj, "user_score"));
		memberScore.setIs_vip(JsonUtils.getInt(obj, "is_vip"));
		memberScore.setMember_level(JsonUtils.getString(obj, "member_level"));
		memberScore.setMember_intro(JsonUtils.getString(obj, "member_intro"));
		
		return memberScore;
	}
}
