/*
 * Searches forum topics by keyword and shows the results in a list that can be pulled from both
 * ends. Tapping the search button stores the edit text as key and loads page one; pulling down
 * reloads page one with the same key, and pulling up asks for the next page and appends it. The
 * counter pn holds the last page asked for, and mList is the list the adapter draws, so both are
 * updated inside the response callbacks of startSearch.
 */
package com.solvifen.app.ui.activity.forum;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.Topic;
import com.solvifen.app.http.HttpForum;
import com.solvifen.app.http.response.HttpResTopicList;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

public class SearchTopicActivity extends YuActivity implements View.OnClickListener {
	PullToRefreshListView	mLv;
	EditText				mEdit;
	List<Topic>				mList;
	TopicListAdapter		mAdapter;
	/**
	 * Last page requested; it is reset to 1 on a fresh search and raised by one for each append.
	 */
	int						pn		= 1;
	/**
	 * Keyword from the last tap on the search button; pull gestures reuse it rather than reading
	 * the edit box again, so text typed since then is ignored until the button is pressed.
	 */
	String					key;
	private PullToRefreshBase.OnRefreshListener2<ListView>	onRefreshListener2	= new PullToRefreshBase.OnRefreshListener2<ListView>() {

																	@Override
																	public void onPullDownToRefresh(
																			PullToRefreshBase<ListView> refreshView) {
																		startSearch(PullToRefresh.Update, key);
																		// onRefreshComplete runs as soon as the request is
																		// sent, not when its response arrives, so the
																		// refresh indicator hides before the results appear.
																		refreshView.onRefreshComplete();
																	}

																	@Override
																	public void onPullUpToRefresh(
																			PullToRefreshBase<ListView> refreshView) {
																		startSearch(PullToRefresh.Append, key);
																		refreshView.onRefreshComplete();
																	}
																};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
	}

	private void initView() {
		mEdit = (EditText) findViewById(R.id.search_edit);
		mLv = (PullToRefreshListView) findViewById(R.id.search_lv);

		mList = new ArrayList<Topic>();
		mAdapter = new TopicListAdapter(this, mList);
		mLv.setAdapter(mAdapter);
		// BOTH turns on the pull-down and the pull-up gestures.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.setOnRefreshListener(onRefreshListener2);

		findViewById(R.id.search_back).setOnClickListener(this);
		findViewById(R.id.search_search).setOnClickListener(this);

	}

	private void startSearch(PullToRefresh pullType, String key) {
		// Any type other than Append (Get from the button, Update from a pull-down) starts again
		// at page 1 and replaces the whole list.
		if (pullType != PullToRefresh.Append) {
			pn = 1;
			HttpForum.searchTopic(key, pn, new HttpResTopicList() {

				@Override
				public void onSuccess(HttpResult result, List<Topic> list) {
					super.onSuccess(result, list);
					if (result.isNormal()) {
						// An empty first page still clears the list, so old results vanish, and a
						// toast reports that nothing was found.
						if (list.size() == 0)
							showToast(R.string.error_unfind_aboout);
						mList.clear();
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
					} else {
						result.showError(SearchTopicActivity.this);
					}

				}
			});
		} else {
			// The page counter moves forward before the request is sent, and back when that page
			// fails. An empty page only toasts no_more and adds nothing.
			pn++;
			HttpForum.searchTopic(key, pn, new HttpResTopicList() {

				@Override
				public void onSuccess(HttpResult result, List<Topic> list) {
					super.onSuccess(result, list);
					if (result.isNormal()) {
						if (list.size() == 0)
							showToast(R.string.no_more);
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
					} else {
						// With pages 1 and 2 loaded, pn became 3 for this request and goes back to
						// 2 here, so the next pull-up asks for page 3 again.
						pn--;
						result.showError(SearchTopicActivity.this);
					}
				}
				// A transport failure also undoes the increment; the first-page request has no
				// such override, since it does not touch pn after sending.
				@Override
				public void onFailure() {
					super.onFailure();
					pn--;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			finish();
			break;
		case R.id.search_search:
			key = mEdit.getText().toString();
			startSearch(PullToRefresh.Get, key);
			break;
		}
	}
}
