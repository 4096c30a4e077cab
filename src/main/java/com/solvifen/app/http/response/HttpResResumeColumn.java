/*
 * Builds a ResumeInfo from a resume-column response by turning the year_birth, work_life,
 * education and expected_salary arrays under the result object into four lists of ResumeColumn.
 * The JSON overload runs the base handler first and fills the lists in that order. It then passes
 * the filled ResumeInfo, along with an HttpResult parsed from the whole response, to the typed
 * overload.
 */
package com.solvifen.app.http.response;

import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.ResumeColumn;
import com.solvifen.app.bean.ResumeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.tools.JsonUtils;

public class HttpResResumeColumn extends HttpResponseBase {

	/**
	 * Empty hook for callers to override. It runs only after all four lists are set on the
	 * ResumeInfo.
	 */
	public void onSuccess(HttpResult result, ResumeInfo resumeInfo){}
	
	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);
		// Each list keeps the server's array order, with one ResumeColumn per element, so an empty
		// array yields an empty list.
		List<ResumeColumn> year_birth = new ArrayList<ResumeColumn>();
		List<ResumeColumn> work_life = new ArrayList<ResumeColumn>();
		List<ResumeColumn> education = new ArrayList<ResumeColumn>();
		List<ResumeColumn> expected_salary = new ArrayList<ResumeColumn>();
		ResumeInfo info = new ResumeInfo();
		JSONObject result = JsonUtils.getJSONObject(data,"result");
		JSONArray year_birth_array = JsonUtils.getJSONArray(result, "year_birth");
		for(int i=0;i<year_birth_array.length();i++){
			year_birth.add(ResumeColumn.getJson(JsonUtils.getJSONObject(year_birth_array, i)));
		}
		JSONArray work_life_array = JsonUtils.getJSONArray(result, "work_life");
		for(int i=0;i<work_life_array.length();i++){
			work_life.add(ResumeColumn.getJson(JsonUtils.getJSONObject(work_life_array, i)));
		}
		JSONArray education_array = JsonUtils.getJSONArray(result, "education");
		for(int i=0;i<education_array.length();i++){
			education.add(ResumeColumn.getJson(JsonUtils.getJSONObject(education_array, i)));
		}
		JSONArray expected_salary_array = JsonUtils.getJSONArray(result, "expected_salary");
		for(int i=0;i<expected_salary_array.length();i++){
			expected_salary.add(ResumeColumn.getJson(JsonUtils.getJSONObject(expected_salary_array, i)));
		}
		info.setYear_birth(year_birth);
		info.setWork_life(work_life);
		info.setEducation(education);
		info.setExpected_salary(expected_salary);
		onSuccess(HttpResult.getJson(data),info);
	}

}
