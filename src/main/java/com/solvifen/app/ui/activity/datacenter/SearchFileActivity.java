/*
 * Runs a keyword file search and shows the results in a pull-to-refresh list backed by
 * FilelistAdapter. Tapping search stores the typed key and loads page 1; pulling down reloads page
 * 1 for the same key, and pulling up appends the next page. startSearch picks the logged-in or
 * anonymous endpoint on each call. Every callback writes into the shared mList that the adapter
 * displays, and pn tracks the current page.
 */
package com.solvifen.app.ui.activity.datacenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.File;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.http.HttpDataCenter;
import com.solvifen.app.http.response.HttpResFileList;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

public class SearchFileActivity extends YuActivity implements View.OnClickListener {

	PullToRefreshListView mLv;
	FilelistAdapter mAdapter;
	EditText mEdit;

	/**
	 * Shared with the adapter and only changed in place with clear and addAll, so the adapter
	 * keeps seeing the same object.
	 */
	List<File> mList;
	/**
	 * Last submitted search text; pull refreshes reuse it instead of reading the edit box again.
	 */
	String key;
	/**
	 * Number of the last page requested, starting at 1.
	 */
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
		mList = new ArrayList<File>();
		mAdapter = new FilelistAdapter(this, mList);
		mLv.setAdapter(mAdapter);
		// BOTH enables pull-down (reload) and pull-up (append), which map to the two methods of
		// onRefreshListener2.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.setOnRefreshListener(onRefreshListener2);
		findViewById(R.id.search_back).setOnClickListener(this);
		findViewById(R.id.search_search).setOnClickListener(this);
	}

	private void startSearch(PullToRefresh pullType, String key) {
		// Get and Update are handled alike: the page resets to 1 and the result replaces the list.
		if (pullType != PullToRefresh.Append) {
			pn = 1;
			// Login state is checked on each request, so the endpoint follows the state at the
			// moment of the search.
			if (MyApplication.getInstance().isLogin()) {
				HttpDataCenter.searchFileLogin(key, pn,
						new HttpResFileList() {

							@Override
							public void onSuccess(HttpResult result,
									List<File> list) {
								super.onSuccess(result, list);
								if (result.isNormal()) {
									// An empty first page shows a not-found toast and still clears
									// the list, so results from a previous key disappear.
									if (list.size() == 0) {
										showToast(R.string.error_unfind_aboout);
									}
									mList.clear();
									mList.addAll(list);
									mAdapter.notifyDataSetChanged();
								} else {
									result.showError(getContext());
								}
							}
						});
			} else {
				HttpDataCenter.searchFile(key, pn, new HttpResFileList() {

					@Override
					public void onSuccess(HttpResult result, List<File> list) {
						super.onSuccess(result, list);
						if (result.isNormal()) {
							if (list.size() == 0) {
								showToast(R.string.error_unfind_aboout);
							}
							mList.clear();
							mList.addAll(list);
							mAdapter.notifyDataSetChanged();
						} else {
							result.showError(getContext());
						}
					}
				});
			}
		} else {
			// pn is raised before the request and lowered again when that page fails, but not on
			// an empty page. After an empty page 2, the next pull asks for page 3.
			pn++;
			if (MyApplication.getInstance().isLogin()) {
				HttpDataCenter.searchFileLogin(key, pn,
						new HttpResFileList() {

							@Override
							public void onSuccess(HttpResult result,
									List<File> list) {
								super.onSuccess(result, list);
								if (result.isNormal()) {
									if (list.size() == 0) {
										showToast(R.string.no_more);
									}
									// Appended pages go after the existing rows; an empty page
									// leaves the list as it is and shows the no-more toast.
									mList.addAll(list);
									mAdapter.notifyDataSetChanged();
								} else {
									pn--;
									result.showError(getContext());
								}
							}
							@Override
							public void onFailure() {
								super.onFailure();
								pn--;
							}
						});
			} else {
				HttpDataCenter.searchFile(key, pn, new HttpResFileList() {

					@Override
					public void onSuccess(HttpResult result, List<File> list) {
						super.onSuccess(result, list);
						if (result.isNormal()) {
							if (list.size() == 0) {
								showToast(R.string.no_more);
							}
							mList.addAll(list);
							mAdapter.notifyDataSetChanged();
						} else {
							pn--;
							result.showError(getContext());
						}
					}
					@Override
					public void onFailure() {
						super.onFailure();
						pn--;
					}
				});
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
			// The key is taken verbatim, including an empty string.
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
			// The refresh indicator is closed as soon as the request starts, before its callback
			// runs.
			refreshView.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			startSearch(PullToRefresh.Append, key);
			refreshView.onRefreshComplete();
		}
	};
}
