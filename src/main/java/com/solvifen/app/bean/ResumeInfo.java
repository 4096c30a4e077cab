/*
 * Groups four lists of ResumeColumn entries, one each for birth year, work life, education and
 * expected salary. It has no parser of its own. Each list is null until its setter runs, and the
 * getters return the stored list rather than a copy.
 */
package com.solvifen.app.bean;

import java.util.List;

/**
 * Holds the option lists for four resume columns; HttpResResumeColumn fills them.
 */
public class ResumeInfo {
	private List<ResumeColumn> year_birth;
	private List<ResumeColumn> work_life;
	private List<ResumeColumn> education;
	private List<ResumeColumn> expected_salary;
	
	public List<ResumeColumn> getYear_birth() {
		return year_birth;
	}
	public void setYear_birth(List<ResumeColumn> year_birth) {
		this.year_birth = year_birth;
	}
	public List<ResumeColumn> getWork_life() {
		return work_life;
	}
	public void setWork_life(List<ResumeColumn> work_life) {
		this.work_life = work_life;
	}
	public List<ResumeColumn> getEducation() {
		return education;
	}
	public void setEducation(List<ResumeColumn> education) {
		this.education = education;
	}
	public List<ResumeColumn> getExpected_salary() {
		return expected_salary;
	}
	public void setExpected_salary(List<ResumeColumn> expected_salary) {
		this.expected_salary = expected_salary;
	}
}
