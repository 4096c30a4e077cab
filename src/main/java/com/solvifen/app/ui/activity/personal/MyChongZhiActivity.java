/*
 * Shows a web page for the value passed under the intent extra hao. The value is appended to a
 * fixed query-string prefix, logged and loaded into a WebView with JavaScript turned on, and the
 * title's left button closes the screen.
 */
package com.solvifen.app.ui.activity.personal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solvifen.app.R;

import yu.ji.layout.tools.YuLog;
import yu.ji.layout.ui.activity.YuActivity;

public class MyChongZhiActivity extends YuActivity {
	
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_congzhi);
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		String hao = getIntent().getStringExtra("hao");
		YuLog.LogD("hao:"+hao);
		
		String url="http://www.app-server.example:8080/financial/alipay/index.jsp?tradeNo=";
		
		url=url+hao;
		
		WebView vtWebView;
		vtWebView = (WebView) findViewById(R.id.congzhi_wb);
		
		// JavaScript is enabled before loadUrl so that the page's scripts can run from the first
		// load.
		vtWebView.getSettings().setJavaScriptEnabled(true);		//设置webView支持javascript脚本
		YuLog.LogD("url:"+url);
		vtWebView.loadUrl(url);		//执行url
	}
}
