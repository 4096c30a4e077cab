/*
 * Searches the user's downloads by keyword and pages the results into MyDownLoadAdapter. Pressing
 * search saves the typed text as key and loads page 1, and a pull-down reloads page 1 for the same
 * key. A pull-up requests the following page and appends it. mList, shown by the adapter, and the
 * pn counter are shared by both paths.
 */
package com.solvifen.app.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvifen.app.R;
import com.solvifen.app.bean.File_Download;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.http.HttpPersonal;
import com.solvifen.app.http.response.HttpResMyDownload;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

public class SearchMyDownloadActivity extends YuActivity implements
		View.OnClickListener {
	EditText mEdt;
	PullToRefreshListView mLv;
	List<File_Download> mList;
	MyDownLoadAdapter mAdapter;
	/**
	 * Page number for the search. It is reset to 1 on a new search or pull-down and raised by one
	 * per pull-up, and lowered again when that page fails.
	 */
	int pn = 1;
	/**
	 * Keyword captured when the search button is pressed; later pulls send this saved value, not
	 * the current field text.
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
		mList = new ArrayList<File_Download>();
		mAdapter = new MyDownLoadAdapter(getContext(), mList);
		mLv.setAdapter(mAdapter);
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.setOnRefreshListener(onRefreshListener2);
		findViewById(R.id.search_back).setOnClickListener(this);
		findViewById(R.id.search_search).setOnClickListener(this);
	}

	/**
	 * On pull-down the indicator is closed right after the request goes out; on pull-up the append
	 * callbacks close it.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			startSearch(PullToRefresh.Update, key);
			refreshView.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			startSearch(PullToRefresh.Append, key);
		}
	};

	/**
	 * Both Get and Update reset to page 1. For example, pages 1 and 2 are loaded and a pull-up
	 * asks for 3. On failure pn returns to 2, so the next pull-up retries page 3.
	 */
	private void startSearch(PullToRefresh pullType, String key) {
		if (pullType != PullToRefresh.Append) {
			pn = 1;
			HttpPersonal.searchMyDownload(key, pn, new HttpResMyDownload() {
				@Override
				public void onSuccess(HttpResult result,
						List<File_Download> list) {
					super.onSuccess(result, list);
					if (result.isNormal()) {
						// The not-found toast does not keep old rows: the list is cleared and left
						// empty.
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
			// pn moves forward before the request, and back when that page fails.
			pn++;
			HttpPersonal.searchMyDownload(key, pn, new HttpResMyDownload() {
				@Override
				public void onSuccess(HttpResult result,
						List<File_Download> list) {
					super.onSuccess(result, list);
					// Called first, so the indicator closes whether or not the reply is normal.
					mLv.onRefreshComplete();
					if (result.isNormal()) {
						// A page with no items shows the no-more toast and keeps pn where it was
						// raised.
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
					mLv.onRefreshComplete();
					pn--;
				}
			});
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.search_back:
			finish();
			break;
		case R.id.search_search:
			key = mEdt.getText().toString();
			startSearch(PullToRefresh.Get, key);
			break;

		default:
			break;
		}
	}
}
