/*
 * Requests course data (the online and offline lesson lists and the schedule) and sends lesson
 * registration and video-play calls. Each request is one POST through Yu.Http(), and the reply
 * goes to the caller's handler. The read-only lists come in pairs that differ only in their base
 * parameters: getDefaultParams for the plain form and getUserParams for the *Login twin.
 * Registration and playVideo exist only in the user form, so they always carry whatever
 * getUserParams supplies. No method holds state, so the calls can be made in any order.
 */
package com.solvifen.app.http;

import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.response.HttpResClassroom;
import com.solvifen.app.http.response.HttpResCourseList;
import com.solvifen.app.http.response.HttpResDefault;
import com.loopj.android.http.RequestParams;

import yu.ji.layout.Yu;

public class HttpCourse {
	// 获取在线课程列表
	public static void getOnlineCourseList(HttpResClassroom callBack) {
		// The online list takes no arguments, so only the base parameters are posted.
		RequestParams params = HttpConfig.getDefaultParams();
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getOnlineLessonList.do?", params,
						callBack);
	}

	// 获取在线课程列表
	public static void getOnlineCourseListLogin(HttpResClassroom callBack) {
		RequestParams params = HttpConfig.getUserParams();
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getOnlineLessonList.do?", params,
						callBack);
	}

	// 获取线下课程列表
	public static void getOfflineCourseList(int iid, int pn,
			HttpResClassroom callBack) {
		// Unlike the online list, the offline list is sent iid and pn, both as given with no range
		// check.
		RequestParams params = HttpConfig.getDefaultParams();
		params.put("iid", iid);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getOfflineLessonList.do?", params,
						callBack);
	}

	// 获取线下课程列表
	public static void getOfflineCourseListLogin(int iid, int pn,
			HttpResClassroom callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("iid", iid);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getOfflineLessonList.do?", params,
						callBack);
	}

	// 获取课表
	public static void getCourseList(HttpResCourseList callBack) {
		// The schedule uses its own HttpResCourseList handler type rather than HttpResClassroom.
		RequestParams params = HttpConfig.getDefaultParams();
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getScheduleList.do?", params,
						callBack);
	}

	// 获取课表
	public static void getCourseListLogin(HttpResCourseList callBack) {
		RequestParams params = HttpConfig.getUserParams();
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getScheduleList.do?", params,
						callBack);
	}

	// 报名
	public static void submitLessonRegister(int lid, int crid, String name,
			int sex, String phone, String comp, String indu, String pos,
			String qq, String email, HttpResDefault callBack) {
		// Registration has no default-params variant and is always sent with the user base set.
		RequestParams params = HttpConfig.getUserParams();
		params.put("lid", lid);
		params.put("crid", crid);
		params.put("name", name);
		// The form fields go through without validation; sex is put as an int and the remaining
		// fields as text.
		params.put("sex", sex);
		params.put("phone", phone);
		params.put("comp", comp);
		params.put("indu", indu);
		params.put("pos", pos);
		params.put("qq", qq);
		params.put("email", email);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/submitLessonRegister.do?", params,
						callBack);
	}

	// 播放课程视频
	public static void playVideo(int lid, HttpResDefault callBack) {
		// Only the lesson id is posted, with the user base set, and the reply goes to a generic
		// HttpResDefault, so no video data is parsed in this method.
		RequestParams params = HttpConfig.getUserParams();
		params.put("lid", lid);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/playVideo.do?", params,
						callBack);
	}
}
