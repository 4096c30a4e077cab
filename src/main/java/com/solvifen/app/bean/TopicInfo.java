/*
 * Holds the full view of one topic: author id, name and avatar, title, content, date, counts and
 * the collected flag. getJson reads those nine scalar keys through JsonUtils into a new TopicInfo,
 * with is_collection as the only int. The image list is set separately through setImg_list.
 * Getters return stored values as they are, including the list reference.
 */
package com.solvifen.app.bean;

import java.util.List;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class TopicInfo {
	private String topic_title;                                     // 帖子标题
	/**
	 * The user id is read as text, while the ids in Topic and the lesson beans are ints, so
	 * comparisons use equals.
	 */
	private String user_id;                                      // 用户id
	private String user_name;                                    // 用户名
	private String head_url;                                     // 用户的头像
	private String  topic_content ;                               // 帖子内容
	/**
	 * Not filled by getJson; HttpResTopicInfo sets it from the "img_list" array.
	 */
	private List<Img_Url> img_list;         //图片
	private String topic_date;                                   // 帖子发布时间
	/**
	 * Counts are text; compare them as numbers only after parsing.
	 */
	private String collection_total;                              // 收藏数量
	private String reply_total;		                              // 回复数量
	/**
	 * An int here, while NewsInfo keeps its is_collection as text, so the two flags are tested
	 * differently.
	 */
	private int is_collection;                                   // 0：没收藏 1：已经收藏
	public int getIs_collection() {
		return is_collection;
	}
	public void setIs_collection(int is_collection) {
		this.is_collection = is_collection;
	}
	
	public String getTopic_title() {
		return topic_title;
	}
	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getHead_url() {
		return head_url;
	}
	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}
	public String getTopic_content() {
		return topic_content;
	}
	public void setTopic_content(String topic_content) {
		this.topic_content = topic_content;
	}
	/**
	 * Null until setImg_list is called, because getJson never touches it; iterate only after a
	 * null check.
	 */
	public List<Img_Url> getImg_list() {
		return img_list;
	}
	public void setImg_list(List<Img_Url> img_list) {
		this.img_list = img_list;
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
	
	/**
	 * The keys are read in a fixed order with no has checks, so unlike NewsFlashNewsList no field
	 * is optional here; what an absent key yields depends on JsonUtils.
	 */
	public static TopicInfo getJson(JSONObject obj){
		TopicInfo topicInfo = new TopicInfo();
		topicInfo.setTopic_title(JsonUtils.getString(obj, "topic_title"));
		topicInfo.setUser_id(JsonUtils.getString(obj, "user_id"));
		topicInfo.setUser_name(JsonUtils.getString(obj, "user_name"));
		topicInfo.setHead_url(JsonUtils.getString(obj, "head_url"));
		topicInfo.setTopic_content(JsonUtils.getString(obj, "topic_content"));
		topicInfo.setTopic_date(JsonUtils.getString(obj, "topic_date"));
		topicInfo.setCollection_total(JsonUtils.getString(obj, "collection_total"));
		topicInfo.setReply_total(JsonUtils.getString(obj, "reply_total"));
		topicInfo.setIs_collection(JsonUtils.getInt(obj, "is_collection"));
		return topicInfo;
	}
}
