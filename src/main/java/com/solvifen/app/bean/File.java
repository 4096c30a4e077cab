/*
 * Data holder for one file list entry. It has an id, title, brief and type, plus integer VIP-only
 * and downloadable flags, with getters, setters and a static getJson that fills a new instance
 * from a server JSON object.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class File {
	private int file_id;//文件id
	private String file_title;//文件标题
	private String file_brief;//文件简介
	private String file_type;//文件类型
	private int is_vip;//VIP专享
	private int is_download;//是否可以下载
	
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
	public int getIs_vip() {
		return is_vip;
	}
	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}
	public int getIs_download() {
		return is_download;
	}
	public void setIs_download(int is_download) {
		this.is_download = is_download;
	}
	
	/**
	 * Each setter receives the value stored under the key of the same name. file_id, is_vip and
	 * is_download are read with getInt and the rest with getString, so the two flags stay as
	 * whatever integers the server sent.
	 */
	public static File getJson(JSONObject json){
		File file = new File();
		file.setFile_id(JsonUtils.getInt(json, "file_id"));
		file.setFile_brief(JsonUtils.getString(json, "file_brief"));
		file.setFile_title(JsonUtils.getString(json, "file_title"));
		file.setFile_type(JsonUtils.getString(json, "file_type"));
		file.setIs_vip(JsonUtils.getInt(json, "is_vip"));
		file.setIs_download(JsonUtils.getInt(json, "is_download"));
		return file;
	}
	

}
