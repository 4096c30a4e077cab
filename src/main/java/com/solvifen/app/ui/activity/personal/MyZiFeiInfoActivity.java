/*
 * Fetches an HTML fragment from the server and shows it in a WebView, wrapped in a page whose
 * paragraph font size comes from a dimension resource. onCreate binds the views and then requests
 * the content, and the title button closes the screen.
 */
package com.solvifen.app.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.http.HttpPersonal;
import com.solvifen.app.http.response.HttpResZiFeiInfo;

import yu.ji.layout.tools.DriverTool;
import yu.ji.layout.ui.activity.YuActivity;

public class MyZiFeiInfoActivity extends YuActivity implements OnClickListener {
	private WebView mContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_zifei);
		initView();
		getZiFeiInfo();
	}
	
	private void initView(){
		mContent=(WebView)findViewById(R.id.my_zifei_wv);
		//title
		findViewById(R.id.title_left).setOnClickListener(this);
	}
	
	private void getZiFeiInfo(){
		HttpPersonal.getZiFeiInfo(new HttpResZiFeiInfo(){
			@Override
			public void onSuccess(HttpResult result, String content) {
				super.onSuccess(result, content);
				// Only isSuccess results are rendered; otherwise the WebView is left as it was.
				if(result.isSuccess()){
					// Turns the size_20 pixel dimension back into dp by dividing by
					// densityDpi/160, then subtracts 2 for the CSS pixel size.
					float size = getResources().getDimensionPixelSize(R.dimen.size_20)/(DriverTool.getDisplayMetrics().densityDpi/160F);
					// Example: a size_20 of 40 px at densityDpi 320 gives 40 / 2.0 = 20, and
					// subtracting 2 gives 18. The cast truncates, so 20.7 becomes 20 before the
					// subtraction.
					int resultSize = (int)size-2;
					// "%%" is a literal "%" for max-width; the content goes in as raw HTML.
					String attentionTxt = String.format("<html><head><meta name='viewport' content='initial-scale=1.0, user-scalable=no' /><style>*{margin:0;padding:0;}html,body{background:#ffffff;}#body{padding:0 10px;}#body img{max-width:100%%;}#body p{padding:5px 0;line-height:1.5;font-size:%dpx;}</style></head><body><div id='body'>%s</div></body></html>", resultSize,content);
					mContent.loadDataWithBaseURL("", attentionTxt, "text/html", "utf-8", null);
				}else{
					result.showError(getContext());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}
}
