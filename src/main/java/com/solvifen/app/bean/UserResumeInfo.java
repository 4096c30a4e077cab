/*
 * Holds the user's résumé as read back from the server, built only by getJson. Free-text fields
 * such as the profile and work experience stay strings. sex and the four choice fields are ints
 * read with getInt.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

/**
 * My résumé. sex: 0 男, otherwise 女; the int fields are spinner positions.
 */
public class UserResumeInfo {
	private String position = "";
	private String title = "";
	private String photo = "";
	private String name = "";
	private String email = "";
	private String phone = "";
	/**
	 * Read with getString, so the year is kept exactly as the server sends it rather than as a
	 * number.
	 */
	private String year_birth = "";
	private String personal_profile = "";
	private String work_experience = "";
	private int sex;
	private int work_life;
	private int education;
	private int expected_salary;
	/**
	 * A bean made only by its constructor has 0 here, the same value as the first choice.
	 */
	private int expected_city;

	public String getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getPhoto() {
		return photo;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getYear_birth() {
		return year_birth;
	}

	public String getPersonal_profile() {
		return personal_profile;
	}

	public String getWork_experience() {
		return work_experience;
	}

	public int getSex() {
		return sex;
	}

	public int getWork_life() {
		return work_life;
	}

	public int getEducation() {
		return education;
	}

	public int getExpected_salary() {
		return expected_salary;
	}

	public int getExpected_city() {
		return expected_city;
	}

	/**
	 * Fourteen keys map one to one onto fields of the same name, and a new bean is made on each
	 * call.
	 */
	public static UserResumeInfo getJson(JSONObject json) {
		UserResumeInfo bean = new UserResumeInfo();
		bean.position = JsonUtils.getString(json, "position");
		bean.title = JsonUtils.getString(json, "title");
		bean.photo = JsonUtils.getString(json, "photo");
		bean.name = JsonUtils.getString(json, "name");
		bean.email = JsonUtils.getString(json, "email");
		bean.phone = JsonUtils.getString(json, "phone");
		bean.year_birth = JsonUtils.getString(json, "year_birth");
		bean.personal_profile = JsonUtils.getString(json, "personal_profile");
		bean.work_experience = JsonUtils.getString(json, "work_experience");
		bean.sex = JsonUtils.getInt(json, "sex");
		bean.work_life = JsonUtils.getInt(json, "work_life");
		bean.education = JsonUtils.getInt(json, "education");
		bean.expected_salary = JsonUtils.getInt(json, "expected_salary");
		bean.expected_city = JsonUtils.getInt(json, "expected_city");
		return bean;
	}
}
