/*
 * Lesson search screen: the typed text, the "type" intent extra and a page number are sent to
 * HttpClassroom, and the matches fill the list. The search button runs Get, pull-down runs Update
 * and pull-up runs Append. Each request uses the login or anonymous variant, picked from
 * MyApplication's login state when the request starts. Get and Update replace the shared
 * classrooms list, which the adapter displays, while Append adds to its end. The pn field carries
 * the page number from one call to the next.
 */
package com.solvifen.app.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.Classroom;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.http.HttpClassroom;
import com.solvifen.app.http.response.HttpResClassroom;
import com.solvifen.app.ui.activity.classroom.ClassroomListAdapter;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

public class SearchLessonActivity extends YuActivity implements
		View.OnClickListener {

	EditText mEdit;
	PullToRefreshListView mLv;
	ClassroomListAdapter adapter;

	List<Classroom> classrooms;
	/**
	 * Read once from the "type" intent extra, or -1 when the extra is absent, and sent unchanged
	 * with every search.
	 */
	int type;
	/**
	 * The 1-based page number sent with every search. It is reset to 1 for Get and Update, and
	 * raised by one before each Append request, and lowered again when that page fails.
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
		classrooms = new ArrayList<Classroom>();
		adapter = new ClassroomListAdapter(this, classrooms);
		mLv.setAdapter(adapter);
		// BOTH allows pull-down and pull-up, which the listener below maps to Update and Append.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.setOnRefreshListener(onRefreshListener2);
		findViewById(R.id.search_back).setOnClickListener(this);
		findViewById(R.id.search_search).setOnClickListener(this);

		Intent intent = getIntent();
		type = intent.getIntExtra("type", -1);
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			startSearch(PullToRefresh.Update);
			// The refresh indicator is closed as soon as the request starts, so the list changes
			// later, when the response arrives.
			refreshView.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			startSearch(PullToRefresh.Append);
			refreshView.onRefreshComplete();
		}
	};

	private void startSearch(PullToRefresh pullType) {
		// Get and Update follow the same path: page 1, with the results replacing the list.
		if (pullType != PullToRefresh.Append) {
			pn = 1;
			if (MyApplication.getInstance().isLogin()) {
				HttpClassroom.searchLessonLogin(mEdit.getText().toString(),
						type, pn, new HttpResClassroom() {
							@Override
							public void onSuccess(HttpResult result,
									List<Classroom> list) {
								super.onSuccess(result, list);
								if (result.isNormal()) {
									// An empty first page shows the not-found toast and still
									// clears the list, so earlier results disappear.
									if (list.size() == 0) {
										showToast(R.string.error_unfind_aboout);
									}
									// The list is cleared and refilled in place because the
									// adapter holds this same list instance. A new list would not
									// be shown.
									classrooms.clear();
									classrooms.addAll(list);
									adapter.notifyDataSetChanged();

								} else {
									result.showError(getContext());
								}
							}
						});
			} else {
				HttpClassroom.searchLesson(mEdit.getText().toString(), type,
						pn, new HttpResClassroom() {
							@Override
							public void onSuccess(HttpResult result,
									List<Classroom> list) {
								super.onSuccess(result, list);
								if (result.isNormal()) {
									if (list.size() == 0) {
										showToast(R.string.error_unfind_aboout);
									}
									classrooms.clear();
									classrooms.addAll(list);
									adapter.notifyDataSetChanged();

								} else {
									result.showError(getContext());
								}
							}
						});
			}

		} else {
			// An empty Append result only shows the no-more toast and leaves the list as it is. pn
			// is raised before the request and lowered again when that page fails.
			pn++;
			if (MyApplication.getInstance().isLogin()) {
				HttpClassroom.searchLessonLogin(mEdit.getText().toString(),
						type, pn, new HttpResClassroom() {
							@Override
							public void onSuccess(HttpResult result,
									List<Classroom> list) {
								super.onSuccess(result, list);
								if (result.isNormal()) {
									if (list.size() == 0) {
										showToast(R.string.no_more);
									}
									classrooms.addAll(list);
									adapter.notifyDataSetChanged();
								} else {
									// An error result lowers pn so the next pull-up asks for the
									// same page again. For example, pn goes from 2 to 3 for the
									// request and back to 2 on the error.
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
				HttpClassroom.searchLesson(mEdit.getText().toString(), type,
						pn, new HttpResClassroom() {
							@Override
							public void onSuccess(HttpResult result,
									List<Classroom> list) {
								super.onSuccess(result, list);
								if (result.isNormal()) {
									if (list.size() == 0) {
										showToast(R.string.no_more);
									}
									classrooms.addAll(list);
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
		// Whatever the box holds is searched as it is, including empty text.
		case R.id.search_search:
			startSearch(PullToRefresh.Get);
			break;
		default:
			break;
		}

	}

}
