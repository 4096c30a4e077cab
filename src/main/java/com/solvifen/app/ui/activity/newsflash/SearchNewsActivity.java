/*
 * Searches news by keyword and pages the results into a pull-to-refresh list. The search button
 * stores the text and loads page 1; pulling down reloads page 1, and pulling up fetches the next
 * page. mList is shared with the adapter, so every change to it is followed by
 * notifyDataSetChanged.
 */
package com.solvifen.app.ui.activity.newsflash;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.NewsFlashNewsList;
import com.solvifen.app.http.HttpNews;
import com.solvifen.app.http.response.HttpResNewsList;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

/**
 * Search screen for news. pn is the page number of the last page requested. The rows open
 * NewsInfoActivity themselves.
 */
public class SearchNewsActivity extends YuActivity implements View.OnClickListener {

	PullToRefreshListView mLv;
	newsFlashNewsListAdapter mAdapter;
	EditText mEdit;

	List<NewsFlashNewsList> mList;
	/**
	 * Null until the search button is first pressed, so a pull before any search sends null as the
	 * keyword.
	 */
	String key;
	int pn = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
	}

	private void initView() {
		mEdit = (EditText) findViewById(R.id.search_edit);
		mLv = (PullToRefreshListView) findViewById(R.id.search_lv);
		mList = new ArrayList<NewsFlashNewsList>();
		mAdapter = new newsFlashNewsListAdapter(this, mList);
		mLv.setAdapter(mAdapter);
		// BOTH turns on pull-down for reload and pull-up for the next page.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.setOnRefreshListener(onRefreshListener2);
		findViewById(R.id.search_back).setOnClickListener(this);
		findViewById(R.id.search_search).setOnClickListener(this);
	}

	/**
	 * Get and Update restart at page 1 and replace the list. Append asks for the next page and
	 * adds it to the end. Logged-in users are sent through searchLogin instead of search.
	 */
	private void startSearch(PullToRefresh pullType, String key) {
		if (pullType != PullToRefresh.Append) {
			// Resetting pn first means a reload after several pages asks for page 1 again; for
			// example, pn 4 becomes 1.
			pn = 1;
			HttpResNewsList callBack = new HttpResNewsList() {

				@Override
				public void onSuccess(HttpResult result, List<NewsFlashNewsList> news) {
					super.onSuccess(result, news);
					if (result.isNormal()) {
						if (news.size() == 0) {
							showToast(R.string.error_unfind_aboout);
						}
						// The list is cleared only after a normal answer, so a failed reload keeps
						// the old rows on screen.
						mList.clear();
						mList.addAll(news);
						mAdapter.notifyDataSetChanged();
					} else {
						result.showError(getContext());
					}
				}
			};
			if (MyApplication.getInstance().isLogin()) {
				HttpNews.searchLogin(key, pn, callBack);
			} else {
				HttpNews.search(key, pn, callBack);
			}
		} else {
			// pn is raised before the request and lowered again when that page fails, but not on an
			// empty page.
			pn++;
			HttpResNewsList callBack = new HttpResNewsList() {

				@Override
				public void onSuccess(HttpResult result, List<NewsFlashNewsList> news) {
					super.onSuccess(result, news);
					if (result.isNormal()) {
						if (news.size() == 0) {
							showToast(R.string.no_more);
						}
						// New rows go after the existing ones. An empty page adds nothing and
						// leaves pn one higher, so the next pull asks for the page after it.
						mList.addAll(news);
						mAdapter.notifyDataSetChanged();
					} else {
						pn--;
						result.showError(getContext());
					}
				}
				@Override
				public void onFailure() {
					super.onFailure();
					// Undoing the increment on a network failure makes the next pull ask for the
					// same page. For example, a failed request for page 3 leaves pn at 2, so the
					// next pull asks for 3 again.
					pn--;
				}
			};
			if (MyApplication.getInstance().isLogin()) {
				HttpNews.searchLogin(key, pn, callBack);
			} else {
				HttpNews.search(key, pn, callBack);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			finish();
			break;
		case R.id.search_search:
			// The text is stored so pull-to-refresh repeats the last search.
			key = mEdit.getText().toString();
			startSearch(PullToRefresh.Get, key);
			break;
		default:
			break;
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			startSearch(PullToRefresh.Update, key);
			// Called straight after the request is sent, so the refresh indicator hides before the
			// results arrive.
			refreshView.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			startSearch(PullToRefresh.Append, key);
			refreshView.onRefreshComplete();
		}
	};
}
