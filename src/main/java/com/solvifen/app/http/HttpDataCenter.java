/*
 * Reaches the file library: paged file lists, the details of one file, file search and a download
 * request. Each request is posted once through Yu.Http(), and results are delivered only to the
 * passed handler. The list, info and search calls come in plain and *Login pairs that differ only
 * in whether the base set comes from getDefaultParams or getUserParams. The download call exists
 * only with user parameters.
 */
package com.solvifen.app.http;

import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResFileInfo;
import com.solvifen.app.http.response.HttpResFileList;
import com.loopj.android.http.RequestParams;

import yu.ji.layout.Yu;

public class HttpDataCenter {
	// 获取资料列表
	public static void getFileList(int iid, int pn, HttpResFileList callBack) {
		// iid and pn are sent as given, with no range check.
		RequestParams params = HttpConfig.getDefaultParams();
		params.put("iid", iid);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getFileList.do?", params,
						callBack);
	}

	// 获取资料列表
	public static void getFileListLogin(int iid, int pn,
			HttpResFileList callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("iid", iid);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getFileList.do?", params,
						callBack);
	}

	// 获取资料信息
	public static void getDownloadInfo(int fid, HttpResFileInfo callBack) {
		// Details are keyed by fid alone, and the reply goes to the HttpResFileInfo handler type.
		RequestParams params = HttpConfig.getDefaultParams();
		params.put("fid", fid);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getFileInfo.do?", params,
						callBack);
	}

	// 获取资料信息
	public static void getDownloadInfoLogin(int fid, HttpResFileInfo callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("fid", fid);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/getFileInfo.do?", params,
						callBack);
	}

	// 搜索文件列表
	public static void searchFile(String key, int pn, HttpResFileList callBack) {
		// Unlike getFileList, this call sends no iid, only key and pn, and its reply goes to the
		// same HttpResFileList handler type.
		RequestParams params = HttpConfig.getDefaultParams();
		params.put("key", key);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/searchFile.do?", params,
						callBack);
	}

	// 搜索文件列表
	public static void searchFileLogin(String key, int pn,
			HttpResFileList callBack) {
		RequestParams params = HttpConfig.getUserParams();
		params.put("key", key);
		params.put("pn", pn);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/searchFile.do?", params,
						callBack);
	}

	// 下载资料
	public static void downlaodFile(int fid, HttpResDefault callBack) {
		// Posts to the downloadFile endpoint with a generic HttpResDefault handler; this method
		// sends only the request and transfers no file bytes itself.
		RequestParams params = HttpConfig.getUserParams();
		params.put("fid", fid);
		Yu.Http()
				.post(Yu.getContext(),
						"http://server.example:8080/financial/api/downloadFile.do?", params, callBack);
	}
}
