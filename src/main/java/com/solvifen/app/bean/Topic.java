/*
 * Holds one topic row, parsed by getJson, which reads the id and the has_img flag as ints and the
 * title, content, date, collection count and reply count as text, all through JsonUtils. Every
 * call builds a new Topic. There are no nested lists, so each field is a single scalar.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * One row of a topic list.
 */
public class Topic {
	private int 	topic_id;                                       // 帖子id
	private String topic_title;                                     // 帖子标题
	private String topic_content;                                   // 帖子内容
	/**
	 * Read as an int; this class assigns no meaning to its values, so tests against it must follow
	 * the server's codes.
	 */
	private int  has_img ;                                       // 帖子是否有图片
	private String topic_date;                                    // 帖子发帖时间
	/**
	 * Counts are stored as text here, as in the other beans, so sorting by them as numbers needs a
	 * parse; for example "10" sorts before "9" as text.
	 */
	private String collection_total;                              // 收藏人数
	private String reply_total;	                                  // 回复帖子人数
	
	public int getTopic_id() {
		return topic_id;
	}
	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}
	public String getTopic_title() {
		return topic_title;
	}
	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}
	public String getTopic_content() {
		return topic_content;
	}
	public void setTopic_content(String topic_content) {
		this.topic_content = topic_content;
	}
	public int getHas_img() {
		return has_img;
	}
	public void setHas_img(int has_img) {
		this.has_img = has_img;
	}
	public String getTopic_date() {
		return topic_date;
	}
	public void setTopic_date(String topic_date) {
		this.topic_date = topic_date;
	}
	public String getCollection_total() {
		return collection_total;
	}
	public void setCollection_total(String collection_total) {
		this.collection_total = collection_total;
	}
	public String getReply_total() {
		return reply_total;
	}
	public void setReply_total(String reply_total) {
		this.reply_total = reply_total;
	}
	
	public static Topic getJson(JSONObject obj){
		Topic topic = new Topic();
		topic.setTopic_id(JsonUtils.getInt(obj, "topic_id"));
		topic.setTopic_title(JsonUtils.getString(obj, "topic_title"));
		topic.setTopic_content(JsonUtils.getString(obj, "topic_content"));
		topic.setHas_img(JsonUtils.getInt(obj, "has_img"));
		topic.setTopic_date(JsonUtils.getString(obj, "topic_date"));
		topic.setCollection_total(JsonUtils.getString(obj, "collection_total"));
		topic.setReply_total(JsonUtils.getString(obj, "reply_total"));
		return topic;
	}
}
