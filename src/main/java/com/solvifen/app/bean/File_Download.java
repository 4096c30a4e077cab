/*
 * Data holder for a four-field file entry with an id, title, brief and type, filled from a server
 * JSON object by the static getJson.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class File_Download {
	private int file_id;//文件id
	private String file_title;//标题
	private String file_brief;//简介
	private String file_type;//文件类型
	
	public int getFile_id() {
		return file_id;
	}
	public void setFile_id(int file_id) {
		this.file_id = file_id;
	}
	public String getFile_title() {
		return file_title;
	}
	public void setFile_title(String file_title) {
		this.file_title = file_title;
	}
	public String getFile_brief() {
		return file_brief;
	}
	public void setFile_brief(String file_brief) {
		this.file_brief = file_brief;
	}
	public String getFile_type() {
		return file_type;
	}
	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}
	

	/**
	 * Reads file_id with getInt and the three text keys with getString into a new instance. Unlike
	 * File, it has no VIP or downloadable flags, so it carries no access information.
	 */
	public static File_Download getJson(JSONObject json){
		File_Download fileDownload = new File_Download();
		fileDownload.setFile_id(JsonUtils.getInt(json, "file_id"));
		fileDownload.setFile_title(JsonUtils.getString(json, "file_title"));
		fileDownload.setFile_brief(JsonUtils.getString(json, "file_brief"));
		fileDownload.setFile_type(JsonUtils.getString(json, "file_type"));
		return fileDownload;
	}
}
