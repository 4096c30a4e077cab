/*
 * Shows one news item. onCreate reads the id from the intent, requests the item and renders its
 * title, date, collect count and HTML body into the views. The collect control either sends a
 * collect request for a logged-in user or offers login or registration in a dialog. Every server
 * answer arrives in an anonymous callback that changes the views directly, so the views must be
 * bound before any request starts.
 */
package com.solvifen.app.ui.activity.newsflash;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.NewsInfo;
import com.solvifen.app.http.HttpNews;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResNewsInfo;
import com.solvifen.app.ui.activity.WelcomeActivity;
import com.solvifen.app.ui.activity.user.LoginActivity;
import com.solvifen.app.ui.widget.MyDialog;

import yu.ji.layout.tools.DriverTool;
import yu.ji.layout.ui.activity.YuActivity;

/**
 * 资讯详情. Started with the int extra "news_id"; shows the item and lets a logged-in user collect it.
 */
public class NewsInfoActivity extends YuActivity implements View.OnClickListener {

	TextView mTitle;
	TextView mData;
	TextView mCtotal;
	TextView mCollect;
	WebView mContent;

	/**
	 * Kept after onCreate so the collect click sends the same id that was loaded.
	 */
	int news_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_info);
		initView();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.newsinfo_title);
		mData = (TextView) findViewById(R.id.newsinfo_data);
		mCtotal = (TextView) findViewById(R.id.newsinfo_collect);
		mCollect = (TextView) findViewById(R.id.newsinfo_title_collect);
		mContent = (WebView) findViewById(R.id.newsinfo_content);

		findViewById(R.id.newsinfo_title_left).setOnClickListener(this);
		mCollect.setOnClickListener(this);

		// Without a "news_id" extra this is -1, and -1 is sent to the server as is.
		news_id = getIntent().getIntExtra("news_id", -1);
		// Runs after findViewById has bound every view, because the callback writes into them.
		getNewsInfo(news_id);
	}

	/**
	 * Logged-in users are sent through getNewsInfoLogin, so that is_collection is theirs.
	 */
	private void getNewsInfo(int nid) {
		HttpResNewsInfo callBack = new HttpResNewsInfo() {
			@Override
			public void onSuccess(HttpResult result, NewsInfo news) {
				super.onSuccess(result, news);
				// A non-normal result leaves the views unchanged and only shows the error.
				if (result.isNormal()) {
					mTitle.setText(news.getNews_title());
					mData.setText(news.getNews_date());
					mCtotal.setText(news.getCollection_total());
					// "1" means already collected; it is compared as text.
					if ("1".equals(news.getIs_collection())) {
						setCollected();
					}
					// Same template and font size as FileInfoActivity: size_20 turned back into
					// dp, minus 2, as the CSS pixel size.
					float density = getResources().getDimensionPixelSize(R.dimen.size_20) / (DriverTool.getDisplayMetrics().densityDpi / 160f);
					// Example: if size_20 resolves to 40 px on a 320 dpi screen, 40 / 2 gives 20
					// dp and the CSS size is 18px.
					int textZoom = (int) density - 2;
					// The format string writes 100%% so that String.format keeps a literal percent
					// sign; %d takes the font size and %s takes the news HTML.
					mContent.loadDataWithBaseURL(
							"",
							String.format("<html><head><meta name='viewport' content='initial-scale=1.0, user-scalable=no' /><style>*{margin:0;padding:0;}html,body{background:#ffffff;}#body{padding:0 10px;}#body img{max-width:100%%;}#body p{padding:5px 0;line-height:1.5;font-size:%dpx;}</style></head><body><div id='body'>%s</div></body></html>",
									textZoom, news.getNews_content()),
							"text/html", "utf-8", null);
				} else {
					result.showError(getContext());
				}
			}
		};
		if (MyApplication.getInstance().isLogin()) {
			HttpNews.getNewsInfoLogin(nid, callBack);
		} else {
			HttpNews.getNewsInfo(nid, callBack);
		}
	}

	/**
	 * Disabling the control blocks further collect clicks on this screen. It is set both when the
	 * loaded item is already collected and after a successful collect.
	 */
	private void setCollected() {
		mCollect.setEnabled(false);
		mCollect.setText("已收藏");
	}

	/**
	 * Only success disables the collect control. Codes 1 and -1 get their own toasts. Any other
	 * failure uses the generic error display.
	 */
	private void startCollect(int nid) {
		HttpNews.collectNews(nid, new HttpResDefault() {
			@Override
			public void onSuccess(HttpResult result) {
				super.onSuccess(result);
				if (result.isSuccess()) {
					showToast(R.string.collect_success);
					setCollected();
				} else if (result.getCode() == 1) {
					showToast(R.string.collect_already);
				} else if (result.getCode() == -1) {
					showToast(R.string.collect_defeat);
				} else {
					result.showError(getContext());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newsinfo_title_left:
			finish();
			break;
		case R.id.newsinfo_title_collect:
			// Login is checked at click time, so a user who logged in after this screen opened can
			// collect directly.
			if (MyApplication.getInstance().isLogin()) {
				startCollect(news_id);
			} else {
				showDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提示登录或注册Dialog
	 */
	private void showDialog() {
		// A new Builder is made on each call, so each dialog is built fresh and not reused across
		// clicks.
		final MyDialog.Builder myDialog = new MyDialog.Builder(this);
		myDialog.setTitle("请选择：");
		myDialog.setMessage("您还未登录！请先登录或注册。");
		myDialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Positive opens LoginActivity and neutral opens WelcomeActivity. The Builder's
				// own click handler dismisses the dialog after either listener runs.
				startActivity(LoginActivity.class);
			}
		});
		myDialog.setNeutralButton("注册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(WelcomeActivity.class);
			}
		});
		myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// create() returns the dialog this Builder already built, so this cancels the one
				// on screen rather than a new one.
				myDialog.create().cancel();
			}
		});
		myDialog.create().show();
	}
}
