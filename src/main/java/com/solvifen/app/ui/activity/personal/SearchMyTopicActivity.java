/*
 * Searches topics through HttpPersonal.searchUserTopic by a typed keyword and shows the results in
 * a pull-to-refresh list that can grow page by page. Tapping the search button stores the text in
 * key and starts a page-1 search. Pulling down reruns that key from page 1, and pulling up fetches
 * the next page and appends it. Both response handlers change mList, the list the adapter was
 * built with, in place, so each must call notifyDataSetChanged for the rows to update.
 */
package com.solvifen.app.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.Topic;
import com.solvifen.app.http.HttpPersonal;
import com.solvifen.app.http.response.HttpResTopicList;
import com.solvifen.app.ui.activity.forum.TopicListAdapter;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

/**
 * 搜索我的帖子页面
 */
public class SearchMyTopicActivity extends YuActivity implements View.OnClickListener {

	EditText mEdt;
	PullToRefreshListView mLv;

	TopicListAdapter mAdapter;
	/**
	 * Created once in initView and handed to the adapter, so it must be cleared or extended, never
	 * replaced, or the list would stop reflecting new results.
	 */
	List<Topic> mList;

	/**
	 * Page number sent with each search. A new search or a pull-down resets it to 1, and each
	 * pull-up raises it by one before the request goes out, and lowers it again when that page
	 * fails.
	 */
	int pn = 1;
	/**
	 * Set only when the search button is tapped; the pull gestures reuse it, so a pull before any
	 * search sends a null key.
	 */
	String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
	}

	private void initView() {
		mEdt = (EditText) findViewById(R.id.search_edit);
		mLv = (PullToRefreshListView) findViewById(R.id.search_lv);
		mList = new ArrayList<Topic>();
		mAdapter = new TopicListAdapter(getContext(), mList);
		mLv.setAdapter(mAdapter);
		// BOTH enables pull-down and pull-up, which onRefreshListener2 maps to a page-1 reload and
		// a next-page append.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.setOnRefreshListener(onRefreshListener2);
		findViewById(R.id.search_back).setOnClickListener(this);
		findViewById(R.id.search_search).setOnClickListener(this);
	}

	/**
	 * Only Append takes the paging branch; Update and Get both fall through to the page-1 search,
	 * which replaces the current results.
	 */
	private void startSearch(PullToRefresh pullType, String key) {
		if (pullType == PullToRefresh.Append) {
			// Raised before the request so the call asks for the next page, for example page 2
			// after the first search.
			pn++;
			HttpPersonal.searchUserTopic(key, pn, new HttpResTopicList() {
				@Override
				public void onSuccess(HttpResult result, List<Topic> list) {
					super.onSuccess(result, list);
					if (result.isNormal()) {
						if (list.size() == 0)
							showToast(R.string.no_more);
						// A page with zero items still counts as loaded, so pn stays raised and
						// the next pull-up asks for the page after it.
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
					// Undoes the increment, so a retry asks for the same page again.
					pn--;
				}
			});
		} else {
			pn = 1;
			HttpPersonal.searchUserTopic(key, pn, new HttpResTopicList() {
				@Override
				public void onSuccess(HttpResult result, List<Topic> list) {
					super.onSuccess(result, list);
					if (result.isNormal()) {
						if (list.size() == 0)
							showToast(R.string.error_unfind_aboout);
						// Cleared only after a normal response, so a failed reload leaves the old
						// results on screen.
						mList.clear();
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
					} else
						result.showError(getContext());
				}
			});
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			startSearch(PullToRefresh.Update, key);
			// Called as soon as the request is sent, not when it returns, so the indicator hides
			// before the data arrives.
			refreshView.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			startSearch(PullToRefresh.Append, key);
			refreshView.onRefreshComplete();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			finish();
			break;
		case R.id.search_search:
			// Taken as typed; an empty string is sent as the search key without any check.
			key = mEdt.getText().toString();
			startSearch(PullToRefresh.Get, key);
			break;
		default:
			break;
		}
	}
}
