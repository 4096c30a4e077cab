/*
 * Posts job requests: list, detail, search and apply. List, detail and search each come in two
 * forms. The plain form starts from HttpConfig.getDefaultParams(), and the Login form starts from
 * getUserParams() but sends the same fields to the same endpoint, so the base parameters are the
 * only difference. Callers choose the form by login state. applyJob exists only in the
 * user-parameter form.
 */
package com.solvifen.app.http;

import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResJobInfo;
import com.solvifen.app.http.response.HttpResJobList;
import com.loopj.android.http.RequestParams;

import yu.ji.layout.Yu;

public class HttpRecruitment {

	/**
	 * 获取招聘信息
	 * @param ccid 栏目
	 * @param tm 排序方式
	 * @param pn 页数
	 * @param callBack
	 */
	public static void getJobList(int ccid,int tm,int pn,HttpResJobList callBack){
			// ccid is the column and tm the sort mode. All three values are sent unchanged, with
			// no range check.
			RequestParams params = HttpConfig.getDefaultParams();
			params.put("ccid", ccid);
			params.put("tm", tm);
			params.put("pn", pn);
			Yu.Http().post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/getJobList.do?", params, callBack);
	}
	
	/**
	 * 获取招聘信息 登录后
	 * @param ccid 栏目
	 * @param tm 排序方式
	 * @param pn 页数
	 * @param callBack
	 */
	public static void getJobListLogin(int ccid,int tm,int pn,HttpResJobList callBack){
			RequestParams params = HttpConfig.getUserParams();
			params.put("ccid", ccid);
			params.put("tm", tm);
			params.put("pn", pn);
			Yu.Http().post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/getJobList.do?", params, callBack);
	}
	
	/**
	 * 获取招聘详细信息
	 * @param jid 职位id
	 * @param callBack
	 */
	public static void getJobInfo(int jid,HttpResJobInfo callBack){
			// jid is the job id, typically taken from a getJobList or searchJob result.
			RequestParams params = HttpConfig.getDefaultParams();
			params.put("jid", jid);
			Yu.Http().post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/getJobInfo.do?", params, callBack);
	}
	
	/**
	 * 获取招聘详细信息 登录后
	 * @param jid 职位id
	 * @param callBack
	 */
	public static void getJobInfoLogin(int jid,HttpResJobInfo callBack){
			RequestParams params = HttpConfig.getUserParams();
			params.put("jid", jid);
			Yu.Http().post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/getJobInfo.do?", params, callBack);
	}
	
	/**
	 * 申请职位
	 * @param jid
	 * @param callBack
	 */
	public static void applyJob(int jid,HttpResDefault callBack){
			// Needs user parameters, since applying is tied to the user. The outcome arrives only
			// as an HttpResDefault.
			RequestParams params = HttpConfig.getUserParams();
			params.put("jid", jid);
			Yu.Http().post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/applyJob.do?", params, callBack);
	}
	
	/**
	 * 搜索职位
	 * @param key
	 * @param pn
	 * @param callBack
	 */
	public static void searchJob(String key,int pn,HttpResJobList callBack){
			// The key is sent as given, including empty or null. pn pages the results as in
			// getJobList.
			RequestParams params = HttpConfig.getDefaultParams();
			params.put("key", key);
			params.put("pn", pn);
			Yu.Http().post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/searchJob.do?", params, callBack);
	}
	
	/**
	 * 搜索职位 登录后
	 * @param key
	 * @param pn
	 * @param callBack
	 */
	public static void searchJobLogin(String key,int pn,HttpResJobList callBack){
			RequestParams params = HttpConfig.getUserParams();
			params.put("key", key);
			params.put("pn", pn);
			Yu.Http().post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/searchJob.do?", params, callBack);
	}
}
