/*
 * Builds and posts the requests behind the user's personal area: collections, lessons, questions,
 * received replies, applied jobs, resume, downloads, points, city list, sign-in, profile edits,
 * recharge orders and fee info. Every method takes the same path: get base parameters from
 * HttpConfig, put the call's own fields, then post them to a fixed endpoint together with the
 * typed response callback. No state is kept between calls and every method returns void, so
 * results reach the caller only through the callback, and no call depends on another having run
 * first.
 */
package com.solvifen.app.http;

import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.response.HttpResCityList;
import com.solvifen.app.http.response.HttpResCollection;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResDingDan;
import com.solvifen.app.http.response.HttpResJobList;
import com.solvifen.app.http.response.HttpResMemberScore;
import com.solvifen.app.http.response.HttpResMyDownload;
import com.solvifen.app.http.response.HttpResMyLesson;
import com.solvifen.app.http.response.HttpResMyReply;
import com.solvifen.app.http.response.HttpResResumeColumn;
import com.solvifen.app.http.response.HttpResResumeInfo;
import com.solvifen.app.http.response.HttpResScoreLogList;
import com.solvifen.app.http.response.HttpResTopicList;
import com.solvifen.app.http.response.HttpResZiFeiInfo;
import com.loopj.android.http.RequestParams;

import yu.ji.layout.Yu;
import yu.ji.layout.tools.YuLog;

/**
 * Static-only helper. Every method except getZiFeiInfo starts from HttpConfig.getUserParams(), so
 * they are meant for a logged-in user.
 */
public class HttpPersonal {
	/**
	 * 获取我的收藏
	 * 
	 * @param type
	 * @param pn
	 * @param callBack
	 */
	public static void getMyCollection(int type, int pn,
			HttpResCollection callBack) {
		RequestParams params = HttpConfig.getUserParams();
		// pn is the page number and is sent exactly as given. Nothing here checks its range, so 0
		// or a negative value reaches the server unchanged.
		params.put("type", type);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/getUserCollectionList.do?",
						params, callBack);
	}

	/**
	 * 取消收藏
	 * 
	 * @param oid
	 * @param type
	 * @param callBack
	 */
	public static void cancelCollect(int oid, int type,
			HttpResDefault callBack) {
		RequestParams params = HttpConfig.getUserParams();
		// The request carries both oid and type. Both must match the item being removed, typically
		// taken from a getMyCollection result.
		params.put("type", type);
		params.put("oid", oid);
		Yu.Http()
				.post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/cancelCollect.do?",
						params, callBack);
	}

	/**
	 * 搜索收藏
	 * 
	 * @param key
	 * @param pn
	 * @param callBack
	 */
	public static void searchCollection(String key, int pn,
			HttpResCollection callBack) {
		RequestParams params = HttpConfig.getUserParams();
		// key is put without trimming or a null or empty check. Whatever the caller passes,
		// including an empty string, is what the search endpoint receives.
		params.put("key", key);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/searchCollection.do?", params,
						callBack);
	}

	/**
	 * 获取用户管理下的课程信息
	 * 
	 * @param type
	 * @param iid
	 *            课程所属父栏目
	 * @param pn
	 * @param callBack
	 */
	public static void getMyLesson(int type, int iid, int pn,
			HttpResMyLesson callBack) {
		RequestParams params = HttpConfig.getUserParams();
		// iid is the lesson's parent column, per the doc above. It travels with type and pn, so
		// the same iid with a different type asks for a different list.
		params.put("iid", iid);
		params.put("type", type);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/getUserLessonList.do?", params,
						callBack);
	}

	/**
	 * 搜索我的课程
	 * 
	 * @param key
	 * @param pn
	 * @param callBack
	 */
	public static void searchMyLesson(String key, int pn,
			HttpResMyLesson callBack) {
		// Same key-and-page shape as searchCollection, but sent to the lesson search endpoint, so
		// results arrive as HttpResMyLesson.
		RequestParams params = HttpConfig.getUserParams();
		params.put("key", key);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/searchUserLesson.do?", params,
						callBack);
	}

	/**
	 * 获取用户管理下的提问
	 * 
	 * @param type
	 * @param iid
	 * @param pn
	 * @param callBack
	 */
	public static void getUserTopicList(int type, int iid, int pn,
			HttpResTopicList callBack) {
		// Uses the same type, iid and pn triple as getMyLesson. Only the endpoint and the response
		// type differ.
		RequestParams params = HttpConfig.getUserParams();
		params.put("type", type);
		params.put("iid", iid);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/getUserTopicList.do?", params,
						callBack);
	}

	/**
	 * 搜索用户的提问
	 * 
	 * @param key
	 * @param pn
	 * @param callBack
	 */
	public static void searchUserTopic(String key, int pn,
			HttpResTopicList callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("key", key);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/searchUserTopic.do?", params,
						callBack);
	}

	/**
	 * 删除提问
	 * 
	 * @param tid
	 * @param callBack
	 */
	public static void deleteUserTopic(int tid, HttpResDefault callBack) {
		// The delete goes out as soon as this is called, identified only by tid. Any confirmation
		// step belongs to the caller.
		RequestParams params = HttpConfig.getUserParams();
		params.put("tid", tid);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/deleteUserTopic.do?", params,
						callBack);
	}

	/**
	 * 获取收到的回复
	 * 
	 * @param pn
	 * @param callBack
	 */
	public static void getUserReceiverReplyList(int pn,
			HttpResMyReply callBack) {
		// Paging is the only filter here. Which replies count as received is decided entirely by
		// the user parameters and the endpoint.
		RequestParams params = HttpConfig.getUserParams();
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/getUserReceivedReplyList.do?",
						params, callBack);
	}

	/**
	 * 获取用户简历管理中的职位列表
	 * 
	 * @param pn
	 * @param callBack
	 */
	public static void getUserJobList(int pn, HttpResJobList callBack) {
		// The items listed here are where deleteUserJob gets the jid it needs.
		RequestParams params = HttpConfig.getUserParams();
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/getUserJobList.do?", params,
						callBack);
	}

	/**
	 * 删除用户简历管理中申请的职位
	 * 
	 * @param jid
	 * @param callBack
	 */
	public static void deleteUserJob(int jid, HttpResDefault callBack) {
		// jid names an applied job from getUserJobList. The request is sent with no local check
		// that the id exists.
		RequestParams params = HttpConfig.getUserParams();
		params.put("jid", jid);
		Yu.Http()
				.post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/deleteUserJob.do?",
						params, callBack);
	}

	/**
	 * 获取用户简历
	 * 
	 * @param callBack
	 */
	public static void getUserResumeInfo(HttpResResumeInfo callBack) {
		// Sends only the base user parameters. It differs from getResumeInfo just in endpoint and
		// response type (HttpResResumeInfo here, HttpResResumeColumn there).
		RequestParams params = HttpConfig.getUserParams();
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/getUserResumeInfo.do?", params,
						callBack);
	}

	/**
	 * 获取简历信息
	 * 
	 * @param callBack
	 */
	public static void getResumeInfo(HttpResResumeColumn callBack) {
		RequestParams params = HttpConfig.getUserParams();
		Yu.Http()
				.post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/getResumeInfo.do?",
						params, callBack);
	}

	/**
	 * 更新简历
	 * 
	 * @param callBack
	 */
	public static void saveResume(String position, String title, String photo,
			String name, int sex, String email, String phone, String year,
			int work_life, int education, int expected_salary,
			int expected_city, int expected_district, String personal_profile,
			String work_experience, HttpResDefault callBack) {
		// Every one of the fifteen fields is put on every save; there is no way to send only the
		// changed ones. Null text arguments are passed straight into params as they are.
		RequestParams params = HttpConfig.getUserParams();
		params.put("position", position);
		params.put("title", title);
		params.put("photo", photo);
		params.put("name", name);
		// sex, work_life, education, expected_salary, expected_city and expected_district are ints
		// and go out as numbers. Their meaning is whatever coding the server uses.
		params.put("sex", sex);
		params.put("email", email);
		params.put("phone", phone);
		// The argument named year is sent under the key year_birth. If the parameter is renamed,
		// keep this key as it is.
		params.put("year_birth", year);
		params.put("work_life", work_life);
		params.put("education", education);
		params.put("expected_salary", expected_salary);
		params.put("expected_city", expected_city);
		params.put("expected_district", expected_district);
		params.put("personal_profile", personal_profile);
		params.put("work_experience", work_experience);
		// The assembled parameter string is written to the debug log before the post.
		YuLog.LogD("params:" + params.toString());
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/saveResume.do?", params,
						callBack);
	}

	/**
	 * @param iid
	 *            资料分类
	 * @param pn
	 * @param callBack
	 */
	public static void getMyDownloadList(int iid, int pn,
			HttpResMyDownload callBack) {
		RequestParams params = HttpConfig.getUserParams();
		// iid selects the download category, per the doc above. Paging works as in the other list
		// calls.
		params.put("iid", iid);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/getUserDownloadList.do?",
						params, callBack);
	}

	/**
	 * 删除资料
	 * 
	 * @param fid
	 * @param callBack
	 */
	public static void deleteDownload(int fid, HttpResDefault callBack) {
		RequestParams params = HttpConfig.getUserParams();
		// fid identifies the downloaded item to remove. As with the other deletes, it is sent at
		// once with no check here.
		params.put("fid", fid);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/deleteUserDownload.do?",
						params, callBack);
	}

	/**
	 * 搜索我的资料
	 * 
	 * @param key
	 * @param pn
	 * @param callBack
	 */
	public static void searchMyDownload(String key, int pn,
			HttpResMyDownload callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("key", key);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/searchUserDownload.do?",
						params, callBack);
	}

	/**
	 * 获取memberscore
	 * 
	 * @param callBack
	 */
	public static void getMemberScore(HttpResMemberScore callBack) {
		// Like getCityList and signIn, this adds nothing to the base user parameters. The endpoint
		// alone decides what comes back.
		RequestParams params = HttpConfig.getUserParams();
		Yu.Http()
				.post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/getMemberScore.do?",
						params, callBack);
	}

	/**
	 * 请求城市列表
	 * 
	 * @param callBack
	 */
	public static void getCityList(HttpResCityList callBack) {
		RequestParams params = HttpConfig.getUserParams();
		Yu.Http().post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/getCityList.do?",
				params, callBack);
	}

	/**
	 * 签到
	 * 
	 * @param callBack
	 */
	public static void signIn(HttpResDefault callBack) {
		// Each call posts a new sign-in. Nothing in this method stops repeated calls.
		RequestParams params = HttpConfig.getUserParams();
		Yu.Http().post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/sign.do?", params,
				callBack);
	}

	/**
	 * @param name
	 *            姓名
	 * @param phone
	 *            电话
	 * @param addr
	 *            地址
	 * @param indu
	 *            行业
	 * @param pos
	 *            职位
	 * @param qq
	 *            qq
	 * @param email
	 *            邮箱
	 * @param company
	 *            公司
	 * @param callBack
	 */
	public static void editUserInfo(String name, String phone, String addr,
			String indu, String pos, String qq, String email, String company,
			HttpResDefault callBack) {
		// All eight profile fields are sent together on every call, so a caller changing one field
		// still has to supply the others.
		RequestParams params = HttpConfig.getUserParams();
		params.put("name", name);
		params.put("phone", phone);
		params.put("addr", addr);
		params.put("indu", indu);
		params.put("pos", pos);
		params.put("qq", qq);
		params.put("email", email);
		params.put("company", company);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/editUserinfo.do?", params,
						callBack);
	}

	/**
	 * 获取积分记录
	 * 
	 * @param callBack
	 */
	public static void getUserScoreLogList(int pn, HttpResScoreLogList callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://www.finance-app.example:8080/financial/api/getUserScoreLogList.do?",
						params, callBack);
	}

	/**
	 * 获取订单
	 * 
	 * @param callBack
	 */
	public static void getDingdan(int money, int type, HttpResDingDan callBack) {
		// money is an int, so only whole amounts can be sent. For example, 9.5 has to be converted
		// by the caller before it fits. The response is an order object (HttpResDingDan) from the
		// recharge endpoint.
		RequestParams params = HttpConfig.getUserParams();
		params.put("money", money);
		params.put("type", type);
		Yu.Http()
				.post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/toRecharge.do?",
						params, callBack);
	}

	/**
	 * 获取资费信息
	 * 
	 * @param callBack
	 */
	public static void getZiFeiInfo(HttpResZiFeiInfo callBack) {
		// The only method in this class built on getDefaultParams, so it carries no user fields.
		// The fixed key value "expenses" is the one parameter it adds.
		RequestParams params = HttpConfig.getDefaultParams();
		params.put("key", "expenses");
		Yu.Http().post(Yu.getContext(), "http://www.finance-app.example:8080/financial/api/getExpenses.do?",
				params, callBack);
	}

}
