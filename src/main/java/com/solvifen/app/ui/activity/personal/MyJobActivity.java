/*
 * Shows the user's jobs from the server in a pull-to-refresh list that pages in both directions. A
 * tap opens a job's detail screen, and a long press followed by confirmation deletes the job. pn
 * records the last page merged into mList. A page-1 fetch resets pn and mList, while a pull-up
 * appends page pn + 1 and advances pn only when that page succeeds. The long press stores the job
 * id in jid for the popup's confirm button, and a successful delete fetches page 1 again.
 */
package com.solvifen.app.ui.activity.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.JobList;
import com.solvifen.app.http.HttpPersonal;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResJobList;
import com.solvifen.app.ui.activity.recruitment.JobInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

public class MyJobActivity extends YuActivity implements // 我的职位（申请）(编辑)
		OnClickListener {
	/**
	 * Last page merged into mList; starts at 1 to match the first fetch.
	 */
	int pn = 1;
	MyJobAdapter mAdapter;
	PullToRefreshListView mLv;

	List<JobList> mList;
	/**
	 * Job id from the last long press, read when the delete confirm button is clicked.
	 */
	int jid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_job);
		initView();
	}

	private void initView() {
		mLv = (PullToRefreshListView) findViewById(R.id.myjob_lv);
		mList = new ArrayList<JobList>();
		mAdapter = new MyJobAdapter(getContext(), mList);
		mLv.setAdapter(mAdapter);
		mLv.setOnItemClickListener(itemClickListener);
		mLv.getRefreshableView().setOnItemLongClickListener(itemLongClickListener);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
		mLv.setMode(Mode.BOTH);
		mLv.setOnRefreshListener(onRefreshListener2);

		findViewById(R.id.myjob_title_left).setOnClickListener(this);
		findViewById(R.id.myjob_title_resume).setOnClickListener(this);
		getUserJobListData(PullToRefresh.Get, pn);

	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(getContext(), JobInfoActivity.class);
			// Subtract one for the pull-to-refresh header row.
			intent.putExtra("jid", mList.get(position - 1).getJob_id());
			intent.putExtra("apply", 1);
			startActivity(intent);
		}
	};

	private OnItemLongClickListener itemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position - 1 skips the header row; the id is held in jid until the confirm button
			// reads it.
			jid = mList.get(position - 1).getJob_id();
			showPopWindow(getContext(), view);
			// Returning true consumes the long press so the tap handler does not also open the
			// job.
			return true;
		}

	};
	private OnRefreshListener2<ListView> onRefreshListener2 = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// pn is passed but ignored here: Update, like Get, always fetches page 1.
			getUserJobListData(PullToRefresh.Update, pn);
			refreshView.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Asks for page pn + 1; e.g. after two pages pn is 2, so page 3 is requested and, on
			// success, pn becomes 3.
			getUserJobListData(PullToRefresh.Append, pn);
			refreshView.onRefreshComplete();
		}
	};

	private void deleteUserJob(int job_id) {
		HttpPersonal.deleteUserJob(job_id, new HttpResDefault() {

			@Override
			public void onSuccess(HttpResult result) {
				super.onSuccess(result);
				if (result.isNormal()) {
					showToast(R.string.delete_success);
					// Reloads from page 1, which also resets pn, so the list matches the server
					// after the removal.
					getUserJobListData(PullToRefresh.Get, pn);
				} else if (result.getCode() == -1) {
					showToast(R.string.delete_defeat);
				} else {
					result.showError(getContext());
				}
			}
		});
	}

	@SuppressLint("InlinedApi")
	private void showPopWindow(Context context, View parent) {
		View vPopWindow = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_demo_pop, null, false);
		final PopupWindow popWindow = new PopupWindow(vPopWindow,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);

		Button okButton = (Button) vPopWindow.findViewById(R.id.pop_button1);
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the job stored by the last long press; the popup closes at once, without
				// waiting for the server's answer.
				deleteUserJob(jid);
				popWindow.dismiss();
			}
		});
		Button cancleButton = (Button) vPopWindow.findViewById(R.id.pop_button2);
		cancleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Every pull type except Append fetches page 1 and resets pn. Append asks for pager + 1, and
	 * pn moves only after that page arrives, so a failed page is asked for again.
	 */
	private void getUserJobListData(PullToRefresh pullType, final int pager) {
		// 获取第一页数据
		if (pullType != PullToRefresh.Append) {
			HttpPersonal.getUserJobList(1, new HttpResJobList() {

				@Override
				public void onSuccess(HttpResult result, List<JobList> list) {
					super.onSuccess(result, list);
					if (result.isNormal()) {
						// Reset only on success, so a failed reload leaves the current rows and
						// page unchanged.
						pn = 1;
						mList.clear();
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
					} else {
						result.showError(getContext());
					}
				}
			});

		} else {// 加载下一页
			HttpPersonal.getUserJobList(pager + 1, new HttpResJobList() {

				@Override
				public void onSuccess(HttpResult result, List<JobList> list) {
					super.onSuccess(result, list);
					if (result.isNormal()) {
						// An empty page adds nothing but still advances pn, so the next pull-up
						// asks for the page after it.
						mList.addAll(list);
						// Uses pager, the value pn had when this request was sent, not whatever pn
						// holds when the response arrives.
						pn = pager + 1;
						mAdapter.notifyDataSetChanged();
					} else {
						result.showError(getContext());
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myjob_title_left: // 返回
			finish();
			break;
		case R.id.myjob_title_resume: // 编辑
			startActivity(MyJobResumeActivity.class);
			break;
		}
	}
}
