/*
 * Pairs a tool id with an image address and builds that pair from JSON through getJson.
 */
package com.solvifen.app.bean;

import org.json.JSONObject;

import yu.ji.layout.tools.JsonUtils;

public class Function_Img {
	private int function_id;//职场工具ID
	private String function_img;//图片地址

	
	public int getFunction_id() {
		return function_id;
	}


	public void setFunction_id(int function_id) {
		this.function_id = function_id;
	}


	public String getFunction_img() {
		return function_img;
	}


	public void setFunction_img(String function_img) {
		this.function_img = function_img;
	}


	/**
	 * Reads function_id as an integer and function_img as a string, from the keys of the same
	 * names, into a new instance.
	 */
	public static Function_Img getJson(JSONObject json){
		Function_Img function_Img = new Function_Img();
		function_Img.setFunction_id(JsonUtils.getInt(json, "function_id"));
		function_Img.setFunction_img(JsonUtils.getString(json, "function_img"));
		return function_Img;
	}
	
}
