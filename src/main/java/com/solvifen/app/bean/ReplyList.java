/*
 * Holds one reply of a topic as read-only values, built only by getJson from one JSON object. Its
 * fields form two groups: the reply's own author, avatar, date, number and text, and the
 * reply_reply_* copy of the reply it quotes.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * One reply of a topic; the reply_reply_* fields describe the quoted reply, and an empty
 * reply_user_name means it quotes none.
 */
public class ReplyList {
	private int reply_id;
	private String head_url = "";
	private String user_name = "";
	private String reply_date = "";
	/**
	 * Kept as text, because the server's value is read with getString rather than getInt.
	 */
	private String reply_number = "";
	private String reply_content = "";
	private String reply_user_name = "";
	private String reply_reply_number = "";
	private String reply_reply_date = "";
	private String reply_reply_content = "";

	public int getReply_id() {
		return reply_id;
	}

	public String getHead_url() {
		return head_url;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getReply_date() {
		return reply_date;
	}

	public String getReply_number() {
		return reply_number;
	}

	public String getReply_content() {
		return reply_content;
	}

	public String getReply_user_name() {
		return reply_user_name;
	}

	public String getReply_reply_number() {
		return reply_reply_number;
	}

	public String getReply_reply_date() {
		return reply_reply_date;
	}

	public String getReply_reply_content() {
		return reply_reply_content;
	}

	/**
	 * Each key maps one to one onto the field of the same name. Only reply_id is read as an int,
	 * so the numbers and dates are kept exactly as received.
	 */
	public static ReplyList getJson(JSONObject json) {
		ReplyList bean = new ReplyList();
		bean.reply_id = JsonUtils.getInt(json, "reply_id");
		bean.head_url = JsonUtils.getString(json, "head_url");
		bean.user_name = JsonUtils.getString(json, "user_name");
		bean.reply_date = JsonUtils.getString(json, "reply_date");
		bean.reply_number = JsonUtils.getString(json, "reply_number");
		bean.reply_content = JsonUtils.getString(json, "reply_content");
		bean.reply_user_name = JsonUtils.getString(json, "reply_user_name");
		bean.reply_reply_number = JsonUtils.getString(json, "reply_reply_number");
		bean.reply_reply_date = JsonUtils.getString(json, "reply_reply_date");
		bean.reply_reply_content = JsonUtils.getString(json, "reply_reply_content");
		return bean;
	}
}
