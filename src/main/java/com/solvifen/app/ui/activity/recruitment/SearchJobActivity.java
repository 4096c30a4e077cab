/*
 * Runs a keyword job search with paged results. Tapping the search button reads the edit text into
 * key and loads page 1. Pulling down reloads page 1 for the same key, and pulling up appends the
 * next page. startSearch picks the logged-in or anonymous request, replaces or extends mList, and
 * shows a toast when a page comes back empty. pn is incremented before each appended page and put
 * back when that page fails.
 */
package com.solvifen.app.ui.activity.recruitment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.JobList;
import com.solvifen.app.http.HttpRecruitment;
import com.solvifen.app.http.response.HttpResJobList;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

public class SearchJobActivity extends YuActivity implements OnClickListener {

	EditText mEdt;
	PullToRefreshListView mLv;
	List<JobList> mList;
	JobListAdapter adapter;
	/**
	 * Last submitted search text; both pulls reuse it, so a pull before the first search passes
	 * null.
	 */
	String key;
	/**
	 * Reset to 1 for a new search or a pull down, and incremented before each Append request; a
	 * page that fails puts it back.
	 */
	int pn = 1;
	
	private OnRefreshListener2<ListView> onRefreshListener2 = new OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			startSearch(PullToRefresh.Update, key);
			// Ends the refresh indicator right after the request starts, not when it returns.
			refreshView.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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
		mEdt = (EditText)findViewById(R.id.search_edit);
		mLv = (PullToRefreshListView)findViewById(R.id.search_lv);
		mList = new ArrayList<JobList>();
		adapter = new JobListAdapter(this, mList);
		mLv.setAdapter(adapter);
		mLv.setMode(Mode.BOTH);
		mLv.setOnRefreshListener(onRefreshListener2);
		findViewById(R.id.search_back).setOnClickListener(this);
		findViewById(R.id.search_search).setOnClickListener(this);
	}
	
	
	private void startSearch(PullToRefresh pullType, String key) {
		// Get from the search button and Update from a pull down both restart at page 1 and
		// replace the results.
		if (pullType != PullToRefresh.Append) {
			pn = 1;
			if (MyApplication.getInstance().isLogin()) {
				HttpRecruitment.searchJobLogin(key, pn, new HttpResJobList() {
					@Override
					public void onSuccess(HttpResult result, List<JobList> list) {
						super.onSuccess(result, list);
						if (result.isNormal()) {
							// An empty first page shows the not-found toast; the list is still
							// cleared, so earlier results disappear.
							if (list.size() == 0) {
								showToast(R.string.error_unfind_aboout);
							}
							mList.clear();
							mList.addAll(list);
							adapter.notifyDataSetChanged();
						} else {
							result.showError(getContext());
						}
					}
				});
			} else {
				HttpRecruitment.searchJob(key, pn, new HttpResJobList() {
					@Override
					public void onSuccess(HttpResult result, List<JobList> list) {
						super.onSuccess(result, list);
						if (result.isNormal()) {
							if (list.size() == 0) {
								showToast(R.string.error_unfind_aboout);
							}
							mList.clear();
							mList.addAll(list);
							adapter.notifyDataSetChanged();
						} else {
							result.showError(getContext());
						}
					}
				});
			}
		} else {
			// Incremented before the request; from page 2 the next pull up asks for page 3.
			pn++;
			if (MyApplication.getInstance().isLogin()) {
				HttpRecruitment.searchJobLogin(key, pn, new HttpResJobList() {
					@Override
					public void onSuccess(HttpResult result, List<JobList> list) {
						super.onSuccess(result, list);
						if (result.isNormal()) {
							// An empty appended page shows the no-more toast, and pn keeps its new
							// value.
							if (list.size() == 0) {
								showToast(R.string.no_more);
							}
							mList.addAll(list);
							adapter.notifyDataSetChanged();
						} else {
							// On an error result the page goes back, so the next pull up requests
							// the same page.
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
				HttpRecruitment.searchJob(key, pn, new HttpResJobList() {
					@Override
					public void onSuccess(HttpResult result, List<JobList> list) {
						super.onSuccess(result, list);
						if (result.isNormal()) {
							if (list.size() == 0) {
								showToast(R.string.no_more);
							}
							mList.addAll(list);
							adapter.notifyDataSetChanged();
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
			// The text is read when the button is tapped and stored in key for the later pulls.
			key = mEdt.getText().toString();
			startSearch(PullToRefresh.Get, key);
			break;
		}
	}

}
