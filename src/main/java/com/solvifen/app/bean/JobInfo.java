/*
 * Data holder for the full detail of one job posting: title, company and its address, publish
 * date, salary, requirements, two separate intro texts and industry, all kept as strings. The
 * static getJson is the only builder in the class and fills a new instance from a server JSON
 * object. Unlike JobList, this class carries no job id.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class JobInfo {
	private String job_name;// 职位名称
	private String company_name;// 公司名称
	private String company_address;// 公司地址
	private String publish_date;//发布日期
	private String job_salary;// 薪资
	private String job_requirement;// 任职要求
	private String job_intro1;// 工作简介
	private String job_intro2;// 岗位职责
	private String job_industry;// 所属行业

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

	public String getCompany_address() {
		return company_address;
	}

	public void setCompany_address(String company_address) {
		this.company_address = company_address;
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

	public String getJob_requirement() {
		return job_requirement;
	}

	public void setJob_requirement(String job_requirement) {
		this.job_requirement = job_requirement;
	}

	public String getJob_intro1() {
		return job_intro1;
	}

	public void setJob_intro1(String job_intro1) {
		this.job_intro1 = job_intro1;
	}

	public String getJob_intro2() {
		return job_intro2;
	}

	public void setJob_intro2(String job_intro2) {
		this.job_intro2 = job_intro2;
	}

	public String getJob_industry() {
		return job_industry;
	}

	public void setJob_industry(String job_industry) {
		this.job_industry = job_industry;
	}

	/**
	 * Reads all nine keys with getString, each key spelled like its field, so the salary and
	 * publish date stay as the server's text rather than numbers or dates. job_intro1 and
	 * job_intro2 come from separate keys and are never merged.
	 */
	public static JobInfo getJson(JSONObject json) {
		JobInfo jobInfo = new JobInfo();
		jobInfo.setCompany_name(JsonUtils.getString(json, "company_name"));
		jobInfo.setJob_name(JsonUtils.getString(json, "job_name"));
		jobInfo.setCompany_address(JsonUtils.getString(json, "company_address"));
		jobInfo.setPublish_date(JsonUtils.getString(json, "publish_date"));

		jobInfo.setJob_salary(JsonUtils.getString(json, "job_salary"));
		jobInfo.setJob_requirement(JsonUtils.getString(json, "job_requirement"));
		jobInfo.setJob_intro1(JsonUtils.getString(json, "job_intro1"));
		jobInfo.setJob_intro2(JsonUtils.getString(json, "job_intro2"));
		jobInfo.setJob_industry(JsonUtils.getString(json, "job_industry"));
		return jobInfo;

	}
}
