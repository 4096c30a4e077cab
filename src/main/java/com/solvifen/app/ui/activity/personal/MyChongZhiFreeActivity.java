/*
 * Takes an amount typed by the user and asks HttpPersonal.getDingdan to create an order with that
 * amount and type 0. On success it opens MyChongZhiActivity with the returned hao as its extra.
 * initView wires the submit button, and dingdan handles the callback. There a failed result either
 * shows a fixed message for code -1 or lets the result show its own error.
 */
package com.solvifen.app.ui.activity.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.http.HttpPersonal;
import com.solvifen.app.http.response.HttpResDingDan;

import yu.ji.layout.ui.activity.YuActivity;

public class MyChongZhiFreeActivity extends YuActivity {
	
	EditText  mEdit;
	View mSubmit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi_free);
		initView();
	}
	
	private void initView(){
		mEdit = (EditText) findViewById(R.id.chongzhi_edit);
		mSubmit = findViewById(R.id.chongzhi_submit);
		
		mSubmit.setOnClickListener( new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// An empty field is stopped here with a prompt; otherwise the text is parsed as a
				// whole number and sent as the amount.
				if(mEdit.getText().toString().isEmpty()){
					showToast("请输入充值金额");
				}else{
					dingdan(Integer.parseInt(mEdit.getText().toString()),0);
				}
			}
		});
	}
	
	private void dingdan(int money,int type){
		HttpPersonal.getDingdan(money, type, new HttpResDingDan(){
			@Override
			public void onSuccess(HttpResult result, String hao) {
				super.onSuccess(result, hao);
				if(result.isSuccess()){
					Intent intent = new Intent(getContext(),MyChongZhiActivity.class);
					intent.putExtra("hao", hao);
					startActivity(intent);
				}else if(result.getCode()==-1){
					showToast("异常");
				}else{
					result.showError(getContext());
				}
			}
		});
	}
	
}
