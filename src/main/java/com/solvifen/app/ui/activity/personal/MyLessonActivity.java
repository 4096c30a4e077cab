/*
 * Lists the user's lessons in a pull-to-refresh list filtered two ways: an ongoing/finished tab
 * held in type and an industry column chosen from a popup menu held in iid. Every filter change
 * and pull-down reloads page 1 and replaces the list, while pull-up appends the next page and
 * tracks it in pn. Industry columns are fetched once, while the popup is set up, and the menu
 * index maps directly into that list. Tapping a row opens the lesson application screen for that
 * lesson.
 */
package com.solvifen.app.ui.activity.personal;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.Column;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.MyLesson;
import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.HttpNews;
import com.solvifen.app.http.HttpPersonal;
import com.solvifen.app.http.response.HttpResColume;
import com.solvifen.app.http.response.HttpResMyLesson;
import com.solvifen.app.ui.activity.lessonapply.LessonApplyActivity;
import com.solvifen.app.ui.widget.MenuView;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.YuIrrColumGridView;

/**
 * 我的课程
 * */
public class MyLessonActivity extends YuActivity implements View.OnClickListener {

	PopupWindow mIndustryPop; // 行业筛选pop
	MenuView mIndustryView;
	View mIndustry;
	View mIndustryArrow; // 行业箭头
	/**
	 * Industry columns in the order the menu shows them, so a menu index maps straight to a column
	 * id.
	 */
	List<Column> mColumns;
	
	/**xml**/
	TextView mStart;
	TextView mEnd;
	PullToRefreshListView mLv;
	List<MyLesson> mList;
	MyLessonAdapter mAdapter;
	
	int type = 0; // 已结束1,进行中0
	int iid = 0; //栏目ID
	int lesson_id; //课程ID
	/**
	 * Page number, 1-based. It is reset to 1 on every fresh load, advanced on each pull-up and put
	 * back when that page fails.
	 */
	int pn = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_lesson);
		initView();
		initPop();
	}

	private void initView() {
		mIndustryPop = new PopupWindow(getContext());
		mIndustryView = new MenuView(getContext());
		mColumns = new ArrayList<Column>();
		mIndustryArrow = findViewById(R.id.mylesson_arrow);
		mLv = (PullToRefreshListView) findViewById(R.id.mylesson_lv);
		mList = new ArrayList<MyLesson>();
		mAdapter = new MyLessonAdapter(this, mList);
		mLv.setAdapter(mAdapter);
		// BOTH enables pull-down refresh and pull-up loading on the same list.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.setOnRefreshListener(onRefreshListener2);
		mStart = (TextView) findViewById(R.id.mylesson_start);
		mEnd = (TextView) findViewById(R.id.mylesson_end);
		mLv.setOnItemClickListener(itemClickListener);
		mStart.setOnClickListener(this);
		mEnd.setOnClickListener(this);
		findViewById(R.id.title_search).setOnClickListener(this);
		findViewById(R.id.title_search).setVisibility(View.GONE);
		mIndustry = findViewById(R.id.mylesson_ll);
		findViewById(R.id.mylesson_all_industry).setOnClickListener(this);
		// Highlights the ongoing tab and loads its first page with the initial column id 0.
		hitMenu(type);
		getMyLessonData(PullToRefresh.Get,type,iid);
	}

	private void initPop() {
		mIndustryPop.setContentView(mIndustryView);
		mIndustryPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mIndustryPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with focusable lets a tap outside the popup, or back,
		// dismiss it.
		mIndustryPop.setBackgroundDrawable(new BitmapDrawable());
		mIndustryPop.setFocusable(true);
		getMIndustryData();
		mIndustryView.setOnItemSelected(itemSelected);
		// When the grid reports its laid-out height, the menu background is sized to that height
		// plus the size_30 dimension. If the popup is already showing, it is dismissed and shown
		// again so the new size takes effect. The dismiss listener that re-enables the arrow is
		// attached only on that path.
		mIndustryView.getGridView().setOnLayoutListener(
				new YuIrrColumGridView.OnLayoutListener() {
					@Override
					public void onLayoutSuccess(int width, int height) {
						if (mIndustryPop != null) {
							mIndustryView
									.setBgHeight(getResources()
											.getDimensionPixelSize(R.dimen.size_30)
											+ height);
							mIndustryView
									.setOnClickDismiss(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mIndustryPop.dismiss();
										}
									});
							if (mIndustryPop.isShowing()) {
								mIndustryPop.dismiss();
								mIndustryPop
										.setOnDismissListener(dismissListener);
								mIndustryPop.showAsDropDown(mIndustry, 0, 1);
							}
						}
					}
				});
	}
	
	/** 行业栏目 */
	private void getMIndustryData() {
		// On success the column list is replaced wholesale and the menu is pointed at the first
		// entry.
		HttpNews.getColumeLogin(HttpConfig.COLUMN_ID[0], 1, new HttpResColume() {
			@Override
			public void onSuccess(HttpResult result, List<Column> list) {
				super.onSuccess(result, list);
				if (result.isNormal()) {
					mColumns.clear();
					mColumns.addAll(list);
					mIndustryView.setListData(mColumns);
					mIndustryView.setSelect(0);
				}else {
					result.showError(getContext());
				}
			}
		});
	}
	
	
	/***
	 * 请求我的课程数据
	 */
	private void getMyLessonData(PullToRefresh pullType, int type, int iid) {
		// Get and Update both reset to page 1 and replace the list; only Append advances pn and
		// adds to the list. Example: after two pull-ups pn is 3; a failed third pull-up takes it
		// to 4 and back to 3.
		if(pullType != PullToRefresh.Append){
			pn = 1;
			HttpPersonal.getMyLesson(type, iid, pn, new HttpResMyLesson() {
				@Override
				public void onSuccess(HttpResult result, List<MyLesson> list) {
					super.onSuccess(result, list);
					if (result.isNormal()) {
						mList.clear();
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
					}else {
						result.showError(getContext());
					}
				}
			});
		}else {
			pn++;
			HttpPersonal.getMyLesson(type, iid, pn, new HttpResMyLesson() {
				@Override
				public void onSuccess(HttpResult result, List<MyLesson> list) {
					super.onSuccess(result, list);
					if (result.isNormal()) {
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
					}else {
						pn--;
						result.showError(getContext());
					}
				}
				// A transport failure also rolls pn back, so the next pull-up asks for the same
				// page again.
				@Override
				public void onFailure() {
					super.onFailure();
					pn--;
				}
			});
		}
	}

	/**
	 * Index 0 highlights the ongoing tab and 1 the finished tab; any other value changes nothing.
	 */
	private void hitMenu(int index) {
		if (index == 0) {
			mEnd.setBackgroundColor(getResources().getColor(R.color.gray_f5f5f5));
			mStart.setBackgroundColor(getResources().getColor(R.color.white));
			mStart.setTextColor(getResources().getColor(R.color.green_title));
			mEnd.setTextColor(getResources().getColor(R.color.gray_888888));
		}
		if (index == 1) {
			mEnd.setBackgroundColor(getResources().getColor(R.color.white));
			mStart.setBackgroundColor(getResources().getColor(R.color.gray_f5f5f5));
			mEnd.setTextColor(getResources().getColor(R.color.green_title));
			mStart.setTextColor(getResources().getColor(R.color.gray_888888));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mylesson_all_industry:
			// The arrow stays disabled while the popup is open, until dismissListener re-enables
			// it.
			mIndustryArrow.setEnabled(false);
			mIndustryPop.showAsDropDown(mIndustry, 0, 1);
			break;
		case R.id.mylesson_start:
			// Switching tabs keeps the current industry filter and restarts at page 1.
			type = 0;
			hitMenu(type);
			getMyLessonData(PullToRefresh.Get, type, iid);
			break;
		case R.id.mylesson_end:
			type = 1;
			hitMenu(type);
			getMyLessonData(PullToRefresh.Get, type, iid);
			break;
		case R.id.title_search:
			startActivity(SearchMyLessonActivity.class);
			break;

		default:
			break;
		}
	}
	
	
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			getMyLessonData(PullToRefresh.Update, type, iid);
			// Completion is signalled as soon as the request is started, not when its response
			// arrives.
			refreshView.onRefreshComplete();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			getMyLessonData(PullToRefresh.Append, type, iid);
			refreshView.onRefreshComplete();
		}
	};

	/** 筛选pop消失监听 */
	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			mIndustryArrow.setEnabled(true);
		}
	};

	/** 行业选中监听 */
	private MenuView.OnItemSelected itemSelected = new MenuView.OnItemSelected() {
		@Override
		public void onItemSelected(int index, boolean isByUser) {
			// Only selections reported as made by the user reload: the chosen column's id becomes
			// the filter, the list restarts at page 1 on the current tab, and the popup closes.
			if (isByUser) {
				iid = mColumns.get(index).getColumn_id();
				getMyLessonData(PullToRefresh.Get,type,iid);
				mIndustryPop.dismiss();
			}
		}
	};
	
	/**ItemClick监听**/
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Positions count the pull-to-refresh header row, hence position-1.
			lesson_id = mAdapter.getList().get(position-1).getLesson_id();
			// The lesson id travels under the extra key lid.
			Intent intent = new Intent();
			intent.putExtra("lid", lesson_id);
			intent.setClass(MyLessonActivity.this, LessonApplyActivity.class);
			startActivity(intent);
		}
	};
}
