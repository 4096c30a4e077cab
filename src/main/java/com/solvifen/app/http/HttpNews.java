/*
 * Fetches news content: the home banner list, column children, paged news lists, one news item and
 * news search, and sends a collect action. Each method builds one parameter set, adds any
 * arguments and posts through Yu.Http(). The caller's typed handler (HttpResMainNews,
 * HttpResColume, HttpResNewsList, HttpResNewsInfo or HttpResDefault) is the only path by which a
 * result comes back. The reads come in pairs that differ only in their base parameters:
 * getDefaultParams in the plain form and getUserParams in the *Login form. collectNews exists only
 * with user parameters.
 */
package com.solvifen.app.http;

import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.response.HttpResColume;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResMainNews;
import com.solvifen.app.http.response.HttpResNewsInfo;
import com.solvifen.app.http.response.HttpResNewsList;
import com.loopj.android.http.RequestParams;

import yu.ji.layout.Yu;

public class HttpNews {
	// 获取首页轮播列表
	public static void getMainNewList(HttpResMainNews callBack) {
		// The banner list takes no arguments, so only the base set is posted.
		RequestParams params = HttpConfig.getDefaultParams();
		Yu.Http().post(Yu.getContext(),
				"http://server.example:8080/financial/api/getBannerList.do?", params, callBack);
	}

	// 获取首页轮播列表
	public static void getMainNewListLogin(HttpResMainNews callBack) {
		RequestParams params = HttpConfig.getUserParams();
		Yu.Http().post(Yu.getContext(),
				"http://server.example:8080/financial/api/getBannerList.do?", params, callBack);
	}

	// 获取栏目
	public static void getColume(int cfid, int type, HttpResColume callBack) {
		// cfid and type are sent to getColumnChild as given, and the result goes to HttpResColume.
		RequestParams params = HttpConfig.getDefaultParams();
		params.put("cfid", cfid);
		params.put("type", type);
		Yu.Http().post(Yu.getContext(),
				"http://server.example:8080/financial/api/getColumnChild.do?", params, callBack);
	}

	// 获取栏目
	public static void getColumeLogin(int cfid, int type, HttpResColume callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("cfid", cfid);
		params.put("type", type);
		Yu.Http().post(Yu.getContext(),
				"http://server.example:8080/financial/api/getColumnChild.do?", params, callBack);
	}

	// 获取快讯资讯列表
	public static void getNewsFlashNewsList(int ccid, int pn,
			HttpResNewsList callBack) {
		RequestParams params = HttpConfig.getDefaultParams();
		// ccid and pn are sent as given with no range check; the search calls below use the same
		// HttpResNewsList handler type.
		params.put("ccid", ccid);
		params.put("pn", pn);
		Yu.Http().post(Yu.getContext(),
				"http://server.example:8080/financial/api/getNewsList.do?", params, callBack);
	}

	// 获取快讯资讯列表
	public static void getNewsFlashNewsListLogin(int ccid, int pn,
			HttpResNewsList callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("ccid", ccid);
		params.put("pn", pn);
		Yu.Http().post(Yu.getContext(),
				"http://server.example:8080/financial/api/getNewsList.do?", params, callBack);
	}

	// 获取快讯资讯资料
	public static void getNewsInfo(int nid, HttpResNewsInfo callBack) {
		RequestParams params = HttpConfig.getDefaultParams();
		// Details are keyed by nid alone.
		params.put("nid", nid);
		Yu.Http().post(Yu.getContext(),
				"http://server.example:8080/financial/api/getNewsInfo.do?", params, callBack);
	}

	// 获取快讯资讯资料
	public static void getNewsInfoLogin(int nid, HttpResNewsInfo callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("nid", nid);
		Yu.Http().post(Yu.getContext(),
				"http://server.example:8080/financial/api/getNewsInfo.do?", params, callBack);
	}

	// 搜索资讯
	public static void search(String key, int pn, HttpResNewsList callBack) {
		// search and searchLogin reuse the HttpResNewsList handler type of the list calls, so list
		// replies and search replies share one handler class.
		RequestParams params = HttpConfig.getDefaultParams();
		params.put("key", key);
		params.put("pn", pn);
		Yu.Http().post(Yu.getContext(),
				"http://server.example:8080/financial/api/searchNews.do?", params, callBack);
	}

	// 搜索资讯
	public static void searchLogin(String key, int pn,
			HttpResNewsList callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("key", key);
		params.put("pn", pn);
		Yu.Http().post(Yu.getContext(),
				"http://server.example:8080/financial/api/searchNews.do?", params, callBack);
	}
	
	// 收藏
	public static void collectNews(int nid, HttpResDefault callBack) {
		// Collecting has no plain form and always sends nid with the user base set.
		RequestParams params = HttpConfig.getUserParams();
		params.put("nid", nid);
		Yu.Http().post(Yu.getContext(),
				"http://server.example:8080/financial/api/collectNews.do?", params, callBack);
	}
}
