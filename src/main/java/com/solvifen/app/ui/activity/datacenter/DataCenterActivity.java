/*
 * File list screen, filtered by a column chosen from a drop-down menu. Columns under COLUMN_ID[2]
 * are fetched into mList and the MenuView. When that arrives, the first column is shown and
 * loaded. Picking a column sets mColumnId and reloads the list. The file list uses paged
 * pull-to-refresh: Get and Update replace files and Append adds the next page, tracked in pn. The
 * login or anonymous variant of each request is picked from MyApplication's login state. Tapping
 * the title opens the menu popup under mAnalyze.
 */
package com.solvifen.app.ui.activity.datacenter;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.Column;
import com.solvifen.app.bean.File;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.HttpDataCenter;
import com.solvifen.app.http.HttpNews;
import com.solvifen.app.http.response.HttpResColume;
import com.solvifen.app.http.response.HttpResFileList;
import com.solvifen.app.ui.widget.MenuView;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.YuIrrColumGridView;

public class DataCenterActivity extends YuActivity implements View.OnClickListener {

	PullToRefreshListView mPtr;

	FilelistAdapter mAdapter;
	List<File> files;

	View mAnalyze;
	TextView mText;
	ImageView mArrow;

	PopupWindow mPop;
	MenuView mMenu;

	/**
	 * Columns in menu order, so a menu index maps directly to an entry here.
	 */
	List<Column> mList;

	/**
	 * The 1-based page number. It is reset to 1 for Get and Update and raised before each Append,
	 * and lowered again when that page fails.
	 */
	int pn = 1;
	/** 0 until the user picks a column. */
	int mColumnId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_center);
		initView();
		// initPop must run after initView because it configures the mPop and mMenu created there.
		initPop();
	}

	private void initView() {
		mText = (TextView) findViewById(R.id.datacenter_tv);
		mAnalyze = findViewById(R.id.datacenter_analyze);
		mArrow = (ImageView) findViewById(R.id.datacenter_arrow);

		mPop = new PopupWindow(this);
		mMenu = new MenuView(this);

		mList = new ArrayList<Column>();

		mMenu.setOnItemSelected(itemSelected);

		findViewById(R.id.datacenter_tv).setOnClickListener(this);
		findViewById(R.id.title_search).setOnClickListener(this);

		mPtr = (PullToRefreshListView) findViewById(R.id.datacenter_ptr);

		files = new ArrayList<File>();
		mAdapter = new FilelistAdapter(this, files);
		mPtr.setAdapter(mAdapter);
		mPtr.setMode(PullToRefreshBase.Mode.BOTH);
		mPtr.setOnRefreshListener(onRefreshListener2);

		// The first load runs with mColumnId still 0, before any column is known.
		getListData(PullToRefresh.Get, mColumnId);
	}

	private void initPop() {
		mPop.setContentView(mMenu);
		mPop.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		mPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		mPop.setFocusable(true);
		// A background drawable is set so the focusable popup can be dismissed by touching outside
		// it or by pressing back.
		mPop.setBackgroundDrawable(new BitmapDrawable());

		getMenuData();

		mMenu.getGridView().setOnLayoutListener(
				new YuIrrColumGridView.OnLayoutListener() {
					@Override
					public void onLayoutSuccess(int width, int height) {
						// The menu background gets the grid's laid-out height plus the size_30
						// dimension. For example, a 400px grid with size_30 of 30px gives a 430px
						// background.
						if (mPop != null) {
							// 当GridView绘制完成后处理背景高度
							mMenu.setBgHeight(height
									+ getResources().getDimensionPixelSize(
											R.dimen.size_30));

							mMenu.setOnClickDismiss(new View.OnClickListener() {

								public void onClick(View v) {
									mPop.dismiss();
								}
							});

							// Re-show an open popup so it picks up the new height
							if (mPop.isShowing()) {
								mPop.dismiss();
								// dismissListener, which re-enables the arrow, is attached here,
								// only when an open popup is re-shown after the grid lays out.
								mPop.setOnDismissListener(dismissListener);
								// The popup drops down under mAnalyze, offset 1px downward.
								mPop.showAsDropDown(mAnalyze, 0, 1);
							}
						}
					}
				});
	}

	private MenuView.OnItemSelected itemSelected = new MenuView.OnItemSelected() {

		@Override
		public void onItemSelected(int index, boolean isFromUser) {
			// Only selections made by the user act here. The first column selected after menu data
			// loads is handled by showFirstColumn.
			if (isFromUser) {
				mPop.dismiss();
				// The index refers to mList because that same list was handed to the menu with
				// setListData.
				mColumnId = mList.get(index).getColumn_id();
				mText.setText(mList.get(index).getColumn_name());
				getListData(PullToRefresh.Get, mColumnId);
			}
		}
	};

	private void getListData(PullToRefresh pullType, int iid) {
		// Get and Update fetch page 1 and replace the files. Append raises the page and adds to
		// the end; a page that fails lowers it again.
		if (pullType != PullToRefresh.Append) {
			pn = 1;
			if (MyApplication.getInstance().isLogin()) {
				HttpDataCenter.getFileListLogin(iid, pn,
						new HttpResFileList() {
							@Override
							public void onSuccess(HttpResult result,
									List<File> list) {
								super.onSuccess(result, list);
								if (result.isNormal()) {
									// Unlike the lesson search, an empty page shows no toast. It
									// just empties the list.
									files.clear();
									files.addAll(list);
									mAdapter.notifyDataSetChanged();

								} else {
									result.showError(getContext());
								}
							}
						});
			} else {
				HttpDataCenter.getFileList(iid, pn, new HttpResFileList() {
					@Override
					public void onSuccess(HttpResult result, List<File> list) {
						super.onSuccess(result, list);
						if (result.isNormal()) {
							files.clear();
							files.addAll(list);
							mAdapter.notifyDataSetChanged();
						} else {
							result.showError(getContext());
						}
					}
				});
			}

		} else {
			// For example, pn goes from 1 to 2 for the request. An error result or onFailure
			// brings it back to 1, so the next pull-up retries page 2.
			pn++;
			if (MyApplication.getInstance().isLogin()) {
				HttpDataCenter.getFileListLogin(iid, pn,
						new HttpResFileList() {
							@Override
							public void onSuccess(HttpResult result,
									List<File> list) {
								super.onSuccess(result, list);
								if (result.isNormal()) {
									files.addAll(list);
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
				HttpDataCenter.getFileList(iid, pn, new HttpResFileList() {
					@Override
					public void onSuccess(HttpResult result, List<File> list) {
						super.onSuccess(result, list);
						if (result.isNormal()) {
							files.addAll(list);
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

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down and pull-up use the currently selected column, which is 0 before any
			// column is picked.
			getListData(PullToRefresh.Update, mColumnId);
			// The indicator closes right away, and the list changes when the response arrives.
			refreshView.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			getListData(PullToRefresh.Append, mColumnId);
			refreshView.onRefreshComplete();
		}
	};

	// 得到菜单数据
	private void getMenuData() {
		if (MyApplication.getInstance().isLogin()) {
			// Menu items are the columns under COLUMN_ID[2], page 1. On success the first column,
			// when there is one, is selected, its name shown in the title and the file list loaded
			// for it unless the list already shows that column.
			HttpNews.getColumeLogin(HttpConfig.COLUMN_ID[2], 1,
					new HttpResColume() {
						@Override
						public void onSuccess(HttpResult result,
								List<Column> list) {
							super.onSuccess(result, list);
							if (result.isNormal()) {

								mList.clear();
								mList.addAll(list);
								mMenu.setListData(mList);
								// The first menu item is highlighted before showFirstColumn shows
								// it in the title and loads its files.
								mMenu.setSelect(0);
								showFirstColumn();
							} else {
								result.showError(getContext());
							}
						}
					});
		} else {
			// Anonymous variant of the same column request, with the same handling.
			HttpNews.getColume(HttpConfig.COLUMN_ID[2], 1,
					new HttpResColume() {
						@Override
						public void onSuccess(HttpResult result,
								List<Column> list) {
							super.onSuccess(result, list);
							if (result.isNormal()) {

								mList.clear();
								mList.addAll(list);
								mMenu.setListData(mList);
								mMenu.setSelect(0);
								showFirstColumn();
							} else {
								result.showError(getContext());
							}
						}
					});
		}
	}

	/**
	 * The title names the first column, when there is one, and the list is loaded for it unless
	 * it already shows that column.
	 */
	private void showFirstColumn() {
		if (!mList.isEmpty()) {
			mText.setText(mList.get(0).getColumn_name());
			// The check skips a second request when the list already holds this column, for
			// example when the first column's id is 0 and matches the initial load.
			if (mColumnId != mList.get(0).getColumn_id()) {
				mColumnId = mList.get(0).getColumn_id();
				getListData(PullToRefresh.Get, mColumnId);
			}
		}
	}

	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			mArrow.setEnabled(true);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.datacenter_tv:
			// The arrow is disabled while the popup is open. Only dismissListener enables it
			// again.
			mArrow.setEnabled(false);
			mPop.showAsDropDown(mAnalyze, 0, 1);
			break;
		case R.id.title_search:
			// The title search opens the separate file search screen.
			startActivity(SearchFileActivity.class);
			break;
		default:
			break;
		}

	}

}
