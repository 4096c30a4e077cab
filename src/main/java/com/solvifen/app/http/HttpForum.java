/*
 * Talks to the forum endpoints: topic lists and details, posting topics, reading and adding
 * replies, searching topics and collecting a topic. Every method builds one parameter set, adds
 * its arguments and posts through Yu.Http() with the caller's handler. No method returns a value
 * or keeps state. Only getTopicList and getTopicInfo have plain versions built on
 * getDefaultParams. Every other call, including reads such as getReplyList and searchTopic, always
 * starts from getUserParams.
 */
package com.solvifen.app.http;

import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.response.HttpResAddTopic;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResReplyList;
import com.solvifen.app.http.response.HttpResTopicInfo;
import com.solvifen.app.http.response.HttpResTopicList;
import com.loopj.android.http.RequestParams;

import yu.ji.layout.Yu;

public class HttpForum {
	// 获取话题列表
	public static void getTopicList(int iid, int pn, HttpResTopicList callBack) {
		// The plain list sends iid and pn on the default base set; its *Login twin sends the same
		// keys on the user base set.
		RequestParams params = HttpConfig.getDefaultParams();
		params.put("iid", iid);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getTopicList.do?", params,
						callBack);
	}

	// 获取话题列表
	public static void getTopicListLogin(int iid, int pn,
			HttpResTopicList callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("iid", iid);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getTopicList.do?", params,
						callBack);
	}

	// 获取话题资料
	public static void getTopicInfo(int tid, HttpResTopicInfo callBack) {
		// Details are keyed by tid alone, and the reply goes to the HttpResTopicInfo handler type.
		RequestParams params = HttpConfig.getDefaultParams();
		params.put("tid", tid);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getTopicInfo.do?", params,
						callBack);
	}

	// 获取话题资料
	public static void getTopicInfoLogin(int tid, HttpResTopicInfo callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("tid", tid);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getTopicInfo.do?", params,
						callBack);
	}

	// 添加话题
	public static void addTopic(int iid, String title, String imgs,
			String content, HttpResAddTopic callBack) {
		// Adding a topic has no plain form. imgs is put as a single String field, not as a file
		// part, so this call uploads no image data.
		RequestParams params = HttpConfig.getUserParams();
		params.put("iid", iid);
		params.put("title", title);
		params.put("imgs", imgs);
		params.put("content", content);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/addTopic.do?", params,
						callBack);
	}

	// 获取回复列表
	public static void getReplyList(int tid, int pn, HttpResReplyList callBack) {
		// Unlike the topic reads, the reply list has no plain version and always uses the user
		// base set.
		RequestParams params = HttpConfig.getUserParams();
		params.put("tid", tid);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getReplyList.do?", params,
						callBack);
	}

	// 添加回复
	public static void addReply(int tid, int rid, String ct,
			HttpResDefault callBack) {
		RequestParams params = HttpConfig.getUserParams();
		// tid and rid are both required ints, so a caller cannot omit rid; ct is sent unchanged as
		// a String.
		params.put("tid", tid);
		params.put("rid", rid);
		params.put("ct", ct);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/addReply.do?", params, callBack);
	}

	// 搜索话题
	public static void searchTopic(String key, int pn, HttpResTopicList callBack) {
		// Topic search uses only the user base set, unlike the news and file searches, which also
		// have plain forms.
		RequestParams params = HttpConfig.getUserParams();
		params.put("key", key);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/searchTopic.do?", params,
						callBack);
	}
	
	//话题收藏
	public static void collectTopic(int tid, HttpResDefault callBack) {
		RequestParams params = HttpConfig.getUserParams();
		// Collecting a topic posts only tid with the user parameters, and the reply goes to
		// HttpResDefault.
		params.put("tid", tid);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/collectTopic.do?", params,
						callBack);
	}
	
}
