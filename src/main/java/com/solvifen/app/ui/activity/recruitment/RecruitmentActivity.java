/*
 * Shows a paged list of jobs filtered by two drop-down menus: an industry menu whose entries come
 * from the server, and a release-time menu with five fixed entries. The chosen entries are kept in
 * mIndustryId and mReleaseId, and every load passes both to getJobListData. That method picks the
 * logged-in or anonymous request and either replaces the list with page 1 or appends the next
 * page, tracking the page in pn. Pulling down reloads, pulling up appends, and onResume reloads
 * page 1. Tapping a header opens its popup through hitMenu, and picking a row closes it, stores
 * the id and reloads.
 */
package com.solvifen.app.ui.activity.recruitment;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.Column;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.JobList;
import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.HttpNews;
import com.solvifen.app.http.HttpRecruitment;
import com.solvifen.app.http.response.HttpResColume;
import com.solvifen.app.http.response.HttpResJobList;
import com.solvifen.app.ui.widget.MenuView;
import com.solvifen.app.ui.widget.MenuView.OnItemSelected;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.YuIrrColumGridView.OnLayoutListener;

public class RecruitmentActivity extends YuActivity implements OnClickListener {

	/**
	 * Header view for the industry filter; hitMenu turns it white with green text while its popup
	 * is open and greys the other header.
	 */
	View mIndustry;
	TextView mIndustryText;
	ImageView mIndustryArrow;
	PopupWindow mIndustryPop;
	MenuView mIndustryMenu;
	/**
	 * Rows shown in the industry menu; the selected index is looked up here to get the column id
	 * sent as cid.
	 */
	List<Column> mIndustryList;
	/** The chosen industry's column id, sent as cid. */
	int mIndustryId = 0;

	View mRelease;
	TextView mReleaseText;
	ImageView mReleaseArrow;
	PopupWindow mReleasePop;
	MenuView mReleaseMenu;
	/**
	 * Rows shown in the release menu, rebuilt locally by getReleaseMenuData.
	 */
	List<Column> mReleaseList;
	/**
	 * The chosen release time's column id, sent as tm. The ids 0 to 4
	 * built in getReleaseMenuData equal their positions, so setSelect(mReleaseId) marks the
	 * matching row.
	 */
	int mReleaseId = 0;

	PullToRefreshListView mPtr;
	/**
	 * The same list object given to the adapter; loads change it in place and then call
	 * notifyDataSetChanged instead of replacing it.
	 */
	List<JobList> jobList;
	JobListAdapter adapter;
	/**
	 * Current page number. Every non-Append load resets it to 1, and each Append load increments
	 * it before the request and puts it back when that page fails.
	 */
	int pn = 1;

	private OnRefreshListener2<ListView> onRefreshListener2 = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Both pulls reuse the filters currently stored in the two id fields.
			getJobListData(PullToRefresh.Update, mIndustryId, mReleaseId);
			// Called as soon as the request is started, not when its response arrives, so the
			// refresh indicator closes before the data is in.
			refreshView.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			getJobListData(PullToRefresh.Append, mIndustryId, mReleaseId);
			refreshView.onRefreshComplete();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruitment);
		// initView must run first: it creates the popups and menus that initPop configures.
		initView();
		initPop();
	}

	private void initView() {
		mIndustry = findViewById(R.id.recruitment_industry);
		mIndustryText = (TextView) findViewById(R.id.recruitment_tv1);
		mIndustryArrow = (ImageView) findViewById(R.id.recruitment_arrow_1);
		mIndustryPop = new PopupWindow(this);
		mIndustryMenu = new MenuView(this);
		mIndustryList = new ArrayList<Column>();
		mIndustry.setOnClickListener(this);
		mIndustryMenu.setOnItemSelected(industryItemSelected);

		mRelease = findViewById(R.id.recruitment_release);
		mReleaseText = (TextView) findViewById(R.id.recruitment_tv2);
		mReleaseArrow = (ImageView) findViewById(R.id.recruitment_arrow_2);
		mReleasePop = new PopupWindow(this);
		mReleaseMenu = new MenuView(this);
		mReleaseList = new ArrayList<Column>();
		mRelease.setOnClickListener(this);
		mReleaseMenu.setOnItemSelected(releaseItemSelected);

		mPtr = (PullToRefreshListView) findViewById(R.id.recruitment_ptr);
		jobList = new ArrayList<JobList>();
		adapter = new JobListAdapter(this, jobList);
		mPtr.setAdapter(adapter);
		mPtr.setMode(Mode.BOTH);
		mPtr.setOnRefreshListener(onRefreshListener2);
		// First load: page 1 with both filters still at 0.
		getJobListData(PullToRefresh.Get, mIndustryId, mReleaseId);

		findViewById(R.id.title_search).setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 with the current filters on every resume; on first start this comes right
		// after the load made in initView.
		getJobListData(PullToRefresh.Get, mIndustryId, mReleaseId);
	}

	private void initPop() {
		mIndustryPop.setContentView(mIndustryMenu);
		mIndustryPop.setWidth(LayoutParams.MATCH_PARENT);
		mIndustryPop.setHeight(LayoutParams.WRAP_CONTENT);
		// The popup gets a plain background drawable and takes focus, so it holds key input while
		// shown.
		mIndustryPop.setBackgroundDrawable(new BitmapDrawable());
		mIndustryPop.setFocusable(true);
		mIndustry.setOnClickListener(this);
		// Runs once the menu grid has been laid out. A popup that is already showing is closed
		// and reopened so the window takes the new size.
		mIndustryMenu.getGridView().setOnLayoutListener(new OnLayoutListener() {
			@Override
			public void onLayoutSuccess(int width, int height) {
				if (mIndustryPop != null) {
					// Sizes the menu background to the laid-out grid plus the size_30 dimension;
					// for a 400px grid and a 45px dimension it would be 445px.
					mIndustryMenu.setBgHeight(height + getResources().getDimensionPixelSize(R.dimen.size_30));
					// The menu's dismiss area closes this popup.
					mIndustryMenu.setOnClickDismiss(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mIndustryPop.dismiss();
						}
					});
					if (mIndustryPop.isShowing()) {
						mIndustryPop.dismiss();
						// The listener re-enables both arrows when the popup closes.
						mIndustryPop.setOnDismissListener(dismissListener);
						mIndustryPop.showAsDropDown(mIndustry, 0, 1);
					}
				}
			}
		});
		// Industry rows arrive asynchronously; the menu stays empty until the response is handled.
		getIndustryMenuData();

		mReleasePop.setContentView(mReleaseMenu);
		mReleasePop.setWidth(LayoutParams.MATCH_PARENT);
		mReleasePop.setHeight(LayoutParams.WRAP_CONTENT);
		mReleasePop.setBackgroundDrawable(new BitmapDrawable());
		mReleasePop.setFocusable(true);
		mRelease.setOnClickListener(this);
		mReleaseMenu.getGridView().setOnLayoutListener(new OnLayoutListener() {
			@Override
			public void onLayoutSuccess(int width, int height) {
				if (mReleasePop != null) {
					mReleaseMenu.setBgHeight(height + getResources().getDimensionPixelSize(R.dimen.size_30));
					mReleaseMenu.setOnClickDismiss(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mReleasePop.dismiss();
						}
					});
					if (mReleasePop.isShowing()) {
						mReleasePop.dismiss();
						mReleasePop.setOnDismissListener(dismissListener);
						mReleasePop.showAsDropDown(mRelease, 0, -1);
					}
				}
			}
		});
		// Release rows are built locally, so this menu is filled right away.
		getReleaseMenuData();
	}

	// cid: industry column id, tm: release time filter; Append loads the next page, other types reload page 1
	private void getJobListData(PullToRefresh pullType, int cid, int tm) {
		// Get and Update are treated alike: both restart at page 1 and replace the list. Only
		// Append moves to the next page.
		if (pullType != PullToRefresh.Append) {
			pn = 1;
			// Logged-in users go through getJobListLogin, others through getJobList, with the same
			// cid, tm and page.
			if (MyApplication.getInstance().isLogin()) {
				HttpRecruitment.getJobListLogin(cid, tm, pn, new HttpResJobList() {
					@Override
					public void onSuccess(HttpResult result, List<JobList> list) {
						super.onSuccess(result, list);
						if (result.isNormal()) {
							// Clearing before adding drops results that came from earlier filters.
							jobList.clear();
							jobList.addAll(list);
							adapter.notifyDataSetChanged();
						} else {
							// On an error result the current list stays as it was.
							result.showError(getContext());
						}
					}
				});
			} else {
				HttpRecruitment.getJobList(cid, tm, pn, new HttpResJobList() {
					@Override
					public void onSuccess(HttpResult result, List<JobList> list) {
						super.onSuccess(result, list);
						if (result.isNormal()) {
							jobList.clear();
							jobList.addAll(list);
							adapter.notifyDataSetChanged();
						} else {
							result.showError(getContext());
						}
					}
				});
			}
		} else {
			// Incremented before the request so the request asks for the next page; for example pn
			// 3 becomes 4 and page 4 is requested.
			pn++;
			if (MyApplication.getInstance().isLogin()) {
				HttpRecruitment.getJobListLogin(cid, tm, pn, new HttpResJobList() {
					@Override
					public void onSuccess(HttpResult result, List<JobList> list) {
						super.onSuccess(result, list);
						if (result.isNormal()) {
							// Appends without clearing, keeping the pages already shown.
							jobList.addAll(list);
							adapter.notifyDataSetChanged();
						} else {
							// Puts the page back (4 back to 3 in the example), so the next pull up
							// asks for the same page again.
							pn--;
							result.showError(getContext());
						}
					}
					@Override
					public void onFailure() {
						super.onFailure();
						// A failed request also puts the page back.
						pn--;
					}
				});
			} else {
				HttpRecruitment.getJobList(cid, tm, pn, new HttpResJobList() {
					@Override
					public void onSuccess(HttpResult result, List<JobList> list) {
						super.onSuccess(result, list);
						if (result.isNormal()) {
							jobList.addAll(list);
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

	/**
	 * Builds the five release-time rows with ids 0 to 4, which are sent as tm.
	 */
	private void getReleaseMenuData() {
		List<Column> list = new ArrayList<Column>();
		Column data;

		data = new Column();
		data.setColumn_id(0);
		data.setColumn_name("全部时间");
		list.add(data);
		
		data = new Column();
		data.setColumn_id(1);
		data.setColumn_name("今天");
		list.add(data);

		data = new Column();
		data.setColumn_id(2);
		data.setColumn_name("3天内");
		list.add(data);

		data = new Column();
		data.setColumn_id(3);
		data.setColumn_name("一周内");
		list.add(data);

		data = new Column();
		data.setColumn_id(4);
		data.setColumn_name("一周以上");
		list.add(data);

		// Clears first, so calling this again does not duplicate rows.
		mReleaseList.clear();
		mReleaseList.addAll(list);
		mReleaseMenu.setListData(mReleaseList);
		// Marks the stored release choice in the menu.
		mReleaseMenu.setSelect(mReleaseId);
	}

	private void getIndustryMenuData() {
		if (MyApplication.getInstance().isLogin()) {
			// Asks for the columns under HttpConfig.COLUMN_ID[4]; the logged-in and anonymous
			// branches handle the response the same way.
			HttpNews.getColumeLogin(HttpConfig.COLUMN_ID[4], 1, new HttpResColume() {
				@Override
				public void onSuccess(HttpResult result, List<Column> list) {
					super.onSuccess(result, list);
					if (result.isNormal()) {
						mIndustryList.clear();
						mIndustryList.addAll(list);
						mIndustryMenu.setListData(mIndustryList);
						mIndustryMenu.setSelect(mIndustryId);
					} else {
						result.showError(getContext());
					}
				}
			});
		} else {
			HttpNews.getColume(HttpConfig.COLUMN_ID[4], 1, new HttpResColume() {
				@Override
				public void onSuccess(HttpResult result, List<Column> list) {
					super.onSuccess(result, list);
					if (result.isNormal()) {
						mIndustryList.clear();
						mIndustryList.addAll(list);
						mIndustryMenu.setListData(mIndustryList);
						mIndustryMenu.setSelect(mIndustryId);
					} else {
						result.showError(getContext());
					}
				}
			});
		}
		
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view: the two filter headers and the title search
		// button.
		switch (v.getId()) {
		case R.id.recruitment_industry:
			hitMenu("industry");
			break;
		case R.id.recruitment_release:
			hitMenu("release");
			break;
		case R.id.title_search:
			startActivity(SearchJobActivity.class);
			break;
		}
	}

	@SuppressLint("NewApi")
	private void hitMenu(String type) {

		// Opens the industry popup under its header and highlights that header. Its arrow is
		// disabled while the popup is open, and dismissListener enables it again.
		if (type.equals("industry")) {
			mRelease.setBackgroundColor(getResources().getColor(R.color.gray_f5f5f5));
			mIndustry.setBackgroundColor(getResources().getColor(R.color.white));
			mIndustryPop.showAsDropDown(mIndustry, 0, 1);
			mReleaseText.setTextColor(getResources().getColor(R.color.gray_888888));
			mIndustryText.setTextColor(getResources().getColor(R.color.green_title));
			mIndustryArrow.setEnabled(false);
		}

		// Mirror of the industry branch for the release header and popup.
		if (type.equals("release")) {
			mRelease.setBackgroundColor(getResources().getColor(R.color.white));
			mIndustry.setBackgroundColor(getResources().getColor(R.color.gray_f5f5f5));
			mReleasePop.showAsDropDown(mRelease, 0, 1);
			mReleaseText.setTextColor(getResources().getColor(R.color.green_title));
			mIndustryText.setTextColor(getResources().getColor(R.color.gray_888888));
			mReleaseArrow.setEnabled(false);
		}

	}

	private OnDismissListener dismissListener = new OnDismissListener() {
		@Override
		public void onDismiss() {
			mIndustryArrow.setEnabled(true);
			mReleaseArrow.setEnabled(true);
		}
	};

	private OnItemSelected industryItemSelected = new OnItemSelected() {
		@Override
		public void onItemSelected(int index, boolean isFromUser) {
			// Selections reported with isFromUser false are ignored, so only a user's tap changes
			// the filter and reloads.
			if (isFromUser) {
				mIndustryPop.dismiss();
				// Maps the tapped row to its column id; the release filter is left unchanged.
				mIndustryId = mIndustryList.get(index).getColumn_id();
				getJobListData(PullToRefresh.Get, mIndustryId, mReleaseId);
			}

		}
	};
	
	
	
	private OnItemSelected releaseItemSelected = new OnItemSelected() {
		@Override
		public void onItemSelected(int index, boolean isFromUser) {
			if (isFromUser) {
				mReleasePop.dismiss();
				// Maps the tapped row to its id, from 0 to 4; the industry filter is left
				// unchanged.
				mReleaseId = mReleaseList.get(index).getColumn_id();
				getJobListData(PullToRefresh.Get, mIndustryId, mReleaseId);
			}
		}
	};

}
