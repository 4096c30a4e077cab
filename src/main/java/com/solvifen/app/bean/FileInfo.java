/*
 * Data holder for the full detail of one file: descriptive text, its address, access flags,
 * download count, size and a score. A static getJson fills a new instance from a server JSON
 * object. Unlike the list entry in File, it has no id field, so any code that needs the id has to
 * carry it alongside this object.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class FileInfo {
	private String file_title;//文件标题
	private String file_date;//上传日期
	private String file_industry;//所属行业
	private String file_content;//文件内容
	private String file_type;//文件类型
	private String file_url;//文件路径
	private int is_download;//是否可以下载
	private int is_vip;//VIP专属
	/**
	 * Held as text even though it is a count, so any arithmetic on it needs parsing first.
	 */
	private String download_total;//下载次数
    /**
     * An int read with getInt, so the value is limited to the int range of about 2.1 billion.
     */
    private int file_size;
    private int score; // 所用积分
    public String getFile_title() {
		return file_title;
	}

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getFile_size() {
        return file_size;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public void setFile_title(String file_title) {
		this.file_title = file_title;
	}

	public String getFile_date() {
		return file_date;
	}

	public void setFile_date(String file_date) {
		this.file_date = file_date;
	}

	public String getFile_industry() {
		return file_industry;
	}

	public void setFile_industry(String file_industry) {
		this.file_industry = file_industry;
	}

	public String getFile_content() {
		return file_content;
	}

	public void setFile_content(String file_content) {
		this.file_content = file_content;
	}

	public String getFile_type() {
		return file_type;
	}

	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public int getIs_download() {
		return is_download;
	}

	public void setIs_download(int is_download) {
		this.is_download = is_download;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public String getDownload_total() {
		return download_total;
	}

	public void setDownload_total(String download_total) {
		this.download_total = download_total;
	}
	
	/**
	 * Fills the seven string fields with getString and the four numeric ones (is_download, is_vip,
	 * file_size and score) with getInt, each from the key spelled like its field. download_total
	 * goes through getString and so stays text. Setter order does not matter because each call
	 * writes only its own field.
	 */
	public static FileInfo getJson(JSONObject json){
		FileInfo fileInfo = new FileInfo();
		fileInfo.setFile_title(JsonUtils.getString(json, "file_title"));
		fileInfo.setFile_date(JsonUtils.getString(json, "file_date"));
		fileInfo.setFile_industry(JsonUtils.getString(json, "file_industry"));
		fileInfo.setFile_content(JsonUtils.getString(json, "file_content"));
		fileInfo.setFile_type(JsonUtils.getString(json, "file_type"));
		fileInfo.setFile_url(JsonUtils.getString(json, "file_url"));
		fileInfo.setIs_download(JsonUtils.getInt(json, "is_download"));
		fileInfo.setIs_vip(JsonUtils.getInt(json, "is_vip"));
		fileInfo.setDownload_total(JsonUtils.getString(json, "download_total"));
        fileInfo.setFile_size(JsonUtils.getInt(json, "file_size"));
        fileInfo.setScore(JsonUtils.getInt(json, "score"));
		return fileInfo;
	}
}
