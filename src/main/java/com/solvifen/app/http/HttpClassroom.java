/*
 * Issues POST requests for the classroom lesson list, the details of one lesson and lesson search.
 * Each call builds a parameter set, adds its arguments and hands the request and the caller's
 * handler to Yu.Http(). Every method returns void, so results reach the caller only through the
 * callback. Each endpoint has two entry points that differ only in their base parameters: one
 * starts from HttpConfig.getDefaultParams(), and its *Login twin starts from
 * HttpConfig.getUserParams().
 */
package com.solvifen.app.http;

import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.response.HttpResClassroom;
import com.solvifen.app.http.response.HttpResLessonInfo;
import com.loopj.android.http.RequestParams;

import yu.ji.layout.Yu;

public class HttpClassroom {
	// 获取学堂列表
	public static void getClassroomList(int iid, int tid, int pn,
			HttpResClassroom callBack) {
		// The base set holds no user fields; the keys added next are the same three the login
		// variant adds.
		RequestParams params = HttpConfig.getDefaultParams();
		params.put("iid", iid);
		params.put("tid", tid);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getPortableLessonList.do?", params,
						callBack);
	}
	
	// 获取学堂列表
	public static void getClassroomListLogin(int iid, int tid, int pn,
			HttpResClassroom callBack) {
		// This differs from getClassroomList only in its base set, which comes from getUserParams,
		// so the same endpoint receives whatever fields that set carries.
		RequestParams params = HttpConfig.getUserParams();
		params.put("iid", iid);
		params.put("tid", tid);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getPortableLessonList.do?", params,
						callBack);
	}

	// 获取课程信息
	public static void getLessonInfo(int lid, HttpResLessonInfo callBack) {
		// The lesson is identified by lid alone, and the reply goes to the HttpResLessonInfo
		// handler type rather than the list handler.
		RequestParams params = HttpConfig.getDefaultParams();
		params.put("lid", lid);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getLessonInfo.do?", params,
						callBack);
	}

	// 获取课程信息
	public static void getLessonInfoLogin(int lid, HttpResLessonInfo callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("lid", lid);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getLessonInfo.do?", params,
						callBack);
	}

	// 搜索课程
	public static void searchLesson(String key, int type, int pn,
			HttpResClassroom callBack) {
		// Search replies go to the same HttpResClassroom handler type as the list calls, so one
		// handler class serves both endpoints.
		RequestParams params = HttpConfig.getDefaultParams();
		params.put("key", key);
		params.put("type", type);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/searchLesson.do?", params,
						callBack);
	}

	// 搜索课程
	public static void searchLessonLogin(String key, int type, int pn,
			HttpResClassroom callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("key", key);
		params.put("type", type);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/searchLesson.do?", params,
						callBack);
	}
}
