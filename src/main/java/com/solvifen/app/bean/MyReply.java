/*
 * Read-only bean for one reply addressed to the user, filled only by getJson from one JSON object.
 * The two ids link the row back to its topic and reply, and the text fields are copied key for key
 * under the same names.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * A reply that another user wrote to one of my topics or replies.
 */
public class MyReply {
	private int topic_id;
	private int reply_id;
	private String user_name = "";
	private String user_content = "";
	private String reply_time = "";
	private String reply_content = "";
	private String topic_title = "";
	private String head_url = "";

	public int getTopic_id() {
		return topic_id;
	}

	public int getReply_id() {
		return reply_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_content() {
		return user_content;
	}

	public String getReply_time() {
		return reply_time;
	}

	public String getReply_content() {
		return reply_content;
	}

	public String getTopic_title() {
		return topic_title;
	}

	public String getHead_url() {
		return head_url;
	}

	/**
	 * Builds a fresh instance for each object, so no bean is shared between list rows. Only
	 * topic_id and reply_id go through getInt; every other key goes through getString.
	 */
	public static MyReply getJson(JSONObject json) {
		MyReply bean = new MyReply();
		bean.topic_id = JsonUtils.getInt(json, "topic_id");
		bean.reply_id = JsonUtils.getInt(json, "reply_id");
		bean.user_name = JsonUtils.getString(json, "user_name");
		bean.user_content = JsonUtils.getString(json, "user_content");
		bean.reply_time = JsonUtils.getString(json, "reply_time");
		bean.reply_content = JsonUtils.getString(json, "reply_content");
		bean.topic_title = JsonUtils.getString(json, "topic_title");
		bean.head_url = JsonUtils.getString(json, "head_url");
		return bean;
	}
}
