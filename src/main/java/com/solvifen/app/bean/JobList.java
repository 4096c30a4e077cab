/*
 * Data holder for one row of a job list: id, title, company, education and experience
 * requirements, publish date, salary, short intro and an integer apply value. It has getters,
 * setters and a static getJson that fills a new instance from a server JSON object. JobInfo holds
 * the longer detail text but has no id, so this id is what links a row to its detail.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class JobList {

	private int job_id;//招聘id
	private String job_name;// 职位名称
	private String company_name;// 公司名称
	private String job_education;// 学历要求
	private String work_life;//工龄要求
	private String publish_date;//发布日期
	private String job_salary;//薪资
	private String job_intro;//职位简介
	/**
	 * Integer read from the key apply; this class gives it no further meaning and no range check.
	 */
	private int apply;
	
	public int getJob_id() {
		return job_id;
	}
	public void setJob_id(int job_id) {
		this.job_id = job_id;
	}
	public String getJob_name() {
		return job_name;
	}
	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getJob_education() {
		return job_education;
	}
	public void setJob_education(String job_education) {
		this.job_education = job_education;
	}
	public String getWork_life() {
		return work_life;
	}
	public void setWork_life(String work_life) {
		this.work_life = work_life;
	}
	public String getPublish_date() {
		return publish_date;
	}
	public void setPublish_date(String publish_date) {
		this.publish_date = publish_date;
	}
	public String getJob_salary() {
		return job_salary;
	}
	public void setJob_salary(String job_salary) {
		this.job_salary = job_salary;
	}
	public String getJob_intro() {
		return job_intro;
	}
	public void setJob_intro(String job_intro) {
		this.job_intro = job_intro;
	}
	
	public int getApply() {
		return apply;
	}
	public void setApply(int apply) {
		this.apply = apply;
	}
	/**
	 * job_id and apply come from getInt and the other seven keys from getString. The setter order
	 * differs from the field order, but each call touches only its own field, so the result is the
	 * same.
	 */
	public static JobList getJson(JSONObject json){
		JobList jobList = new JobList();
		jobList.setJob_id(JsonUtils.getInt(json, "job_id"));
		jobList.setJob_name(JsonUtils.getString(json, "job_name"));
		jobList.setCompany_name(JsonUtils.getString(json, "company_name"));
		jobList.setApply(JsonUtils.getInt(json, "apply"));
		jobList.setJob_education(JsonUtils.getString(json, "job_education"));
		jobList.setWork_life(JsonUtils.getString(json, "work_life"));
		jobList.setPublish_date(JsonUtils.getString(json, "publish_date"));
		jobList.setJob_salary(JsonUtils.getString(json, "job_salary"));
		jobList.setJob_intro(JsonUtils.getString(json, "job_intro"));
		return jobList;
	}
}
