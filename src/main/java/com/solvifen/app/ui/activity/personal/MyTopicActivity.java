/*
 * Shows the signed-in user's topics in a pull-to-refresh list, filtered by a tab type and by a
 * column picked from a drop-down menu. Tab clicks, menu picks, pull-down and a delete all call
 * getTopiclistData, which replaces the list with page 1, while pull-up appends the next page; the
 * fields type, iid and pn hold the current query between calls. Clicking a row opens the topic,
 * and long-pressing it stores its id in tid and opens a confirmation popup whose first button
 * deletes that topic and reloads. initView must run before initPop, because initPop configures the
 * popup and menu that initView creates.
 */
package com.solvifen.app.ui.activity.personal;

import static com.handmark.pulltorefresh.library.PullToRefresh.Append;
import static com.handmark.pulltorefresh.library.PullToRefresh.Get;
import static com.handmark.pulltorefresh.library.PullToRefresh.Update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.Column;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.Topic;
import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.HttpNews;
import com.solvifen.app.http.HttpPersonal;
import com.solvifen.app.http.response.HttpResColume;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResTopicList;
import com.solvifen.app.ui.activity.forum.TopicInfoActivity;
import com.solvifen.app.ui.widget.MenuView;
import com.solvifen.app.ui.widget.MenuView.OnItemSelected;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.tools.YuLog;
import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.YuIrrColumGridView;

/**
 * 我的帖子
 * 
 */
public class MyTopicActivity extends YuActivity implements OnClickListener {

	TextView mPublish, mReply;
	PopupWindow mIndustryPop;
	MenuView mIndustryView;
	View mIndustryArrow;
	PullToRefreshListView mLv;
	MyTopicAdapter mAdapter;
	List<Topic> mList;
	List<Column> mColumns;

	/**
	 * Tab selector sent to the server and to hitMenu: 0 goes with the publish tab, 1 with the
	 * reply tab.
	 */
	int type = 0;
	/**
	 * Column id used as a filter; it stays 0 until the user picks an entry in the column menu.
	 */
	int iid = 0;
	/**
	 * Page number of the last request; getTopiclistData shows how it moves.
	 */
	int pn = 1;
	/**
	 * Topic id of the last tapped or long-pressed row, read by the delete button in showPopWindow.
	 */
	int tid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_topic);
		initView();
		initPop();
	}

	private void initView() {
		mPublish = (TextView) findViewById(R.id.mytopic_publish);
		mReply = (TextView) findViewById(R.id.mytopic_reply);
		mPublish.setOnClickListener(this);
		mReply.setOnClickListener(this);
		findViewById(R.id.mytopic_all_industry).setOnClickListener(this);

		findViewById(R.id.mytopic_title_left).setOnClickListener(this);
		findViewById(R.id.mytopic_title_search).setOnClickListener(this);
		findViewById(R.id.mytopic_title_search).setVisibility(View.GONE);
		findViewById(R.id.mytopic_title_topic).setOnClickListener(this);

		mIndustryPop = new PopupWindow(getContext());
		mIndustryView = new MenuView(getContext());
		mColumns = new ArrayList<Column>();
		mIndustryArrow = findViewById(R.id.mytopic_arrow);

		mLv = (PullToRefreshListView) findViewById(R.id.mytopic_lv);
		mList = new ArrayList<Topic>();
		mAdapter = new MyTopicAdapter(getContext(), mList);
		mLv.setAdapter(mAdapter);
		mLv.setOnItemClickListener(itemClickListener);
		mLv.getRefreshableView().setOnItemLongClickListener(itemLongClickListener);
		mLv.setMode(Mode.BOTH);
		mLv.setOnRefreshListener(onRefreshListener2);

		// The default tab is styled and its first page loaded as soon as the views exist.
		hitMenu(type);
		getTopiclistData(Get, type, iid);
	}

	private void initPop() {
		mIndustryPop.setContentView(mIndustryView);
		// Full width, and as tall as the menu content.
		mIndustryPop.setWidth(LayoutParams.MATCH_PARENT);
		mIndustryPop.setHeight(LayoutParams.WRAP_CONTENT);
		// With a background set and focus enabled, the popup closes on touches outside it and on
		// the back key.
		mIndustryPop.setBackgroundDrawable(new BitmapDrawable());
		mIndustryPop.setFocusable(true);

		// The columns arrive asynchronously; the menu gets its data only when the response comes
		// back.
		getMIndustryData();
		mIndustryView.setOnItemSelected(itemSelected);
		// Only after the menu grid has been laid out is its real height known. The background is
		// then sized to that height plus size_30, and a popup already on screen is dismissed and
		// shown again so it takes the new size.
		mIndustryView.getGridView().setOnLayoutListener(
				new YuIrrColumGridView.OnLayoutListener() {

					@Override
					public void onLayoutSuccess(int allWidth, int allHeight) {
						if (mIndustryPop != null) {
							mIndustryView.setBgHeight(allHeight
									+ getResources().getDimensionPixelSize(
											R.dimen.size_30));
							mIndustryView.setOnClickDismiss(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									mIndustryPop.dismiss();
								}
							});
							if (mIndustryPop.isShowing()) {
								mIndustryPop.dismiss();
								// The listener that re-enables the arrow is attached here, before
								// the popup is shown again.
								mIndustryPop.setOnDismissListener(dismissListener);
								mIndustryPop.showAsDropDown(findViewById(R.id.mytopic_ll), 0, 1);
							}
						}
					}
				});

	}

	/**
	 * 显示弹出框
	 * 
	 * @param context
	 */
	@SuppressLint("InlinedApi")
	private void showPopWindow(Context context, View parent) {
		// Full-screen confirmation popup. Its first button deletes the topic held in tid.
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View vPopWindow = layoutInflater.inflate(R.layout.view_demo_pop, null,
				false);
		// The last argument makes the popup focusable, so it takes input while shown.
		PopupWindow popWindow = new PopupWindow(vPopWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		Button okButton = (Button) vPopWindow.findViewById(R.id.pop_button1);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// tid is read when the button is pressed, so it holds the id from the most recent
				// long-press.
				deleteUserTopic(tid);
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
		// parent only supplies the window to attach to; with MATCH_PARENT on both sides the popup
		// covers the screen.
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}

	private void deleteUserTopic(int tid) {
		HttpPersonal.deleteUserTopic(tid, new HttpResDefault() {
			@Override
			public void onSuccess(HttpResult result) {
				super.onSuccess(result);
				// After a successful delete, page 1 is reloaded with the current tab and column so
				// the removed topic disappears.
				if (result.isSuccess()) {
					showToast(R.string.delete_success);
					getTopiclistData(Get, type, iid);
				} else if (result.getCode() == -1) {
					showToast(R.string.delete_defeat);
				} else {
					result.showError(getContext());
				}
			}
		});
	}

	private void getMIndustryData() {
		// Fetches the columns for the first id in HttpConfig.COLUMN_ID.
		HttpNews.getColumeLogin(HttpConfig.COLUMN_ID[0], 1, new HttpResColume() {

			@Override
			public void onSuccess(HttpResult result, List<Column> list) {
				super.onSuccess(result, list);
				if (result.isNormal()) {
					// Cleared and refilled in place, because mColumns is the same list handed to
					// the menu and indexed by itemSelected.
					mColumns.clear();
					mColumns.addAll(list);
					mIndustryView.setListData(mColumns);
					// Marks the first entry as selected; itemSelected ignores selections not made
					// by the user, so this does not reload the topics.
					mIndustryView.setSelect(0);
				} else {
					result.showError(getContext());
				}
			}
		});
	}

	/**
	 * type and iid shadow the fields of the same name, and every caller passes the fields. Any
	 * pullType other than Append, such as Get or Update, resets pn to 1 and replaces the whole
	 * list.
	 */
	private void getTopiclistData(PullToRefresh pullType, int type, int iid) {
		if (pullType != Append) {
			pn = 1;
			HttpPersonal.getUserTopicList(type, iid, pn, new HttpResTopicList() {
				@Override
				public void onSuccess(HttpResult result, List<Topic> list) {
					super.onSuccess(result, list);
					if (result.isNormal()) {
						// Cleared and refilled rather than swapped, because the adapter holds this
						// same list object.
						mList.clear();
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
					} else {
						result.showError(getContext());
					}
				}
			});
		} else {
			// pn is advanced before the request and put back when that page fails.
			pn++;
			// Example: with pn at 2, a pull-up requests page 3. If that request fails or returns
			// an abnormal result, pn goes back to 2, so the next pull-up asks for page 3 again.
			HttpPersonal.getUserTopicList(type, iid, pn, new HttpResTopicList() {
				@Override
				public void onSuccess(HttpResult result, List<Topic> list) {
					super.onSuccess(result, list);
					if (result.isNormal()) {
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mytopic_title_left:
			finish();
			break;
		case R.id.mytopic_title_topic:
			startActivity(MyTopicReplyActivity.class);
			break;
		case R.id.mytopic_title_search:
			startActivity(SearchMyTopicActivity.class);
			break;
		case R.id.mytopic_all_industry:
			// The arrow is disabled while the menu is open; dismissListener turns it back on.
			mIndustryArrow.setEnabled(false);
			// Anchored under mytopic_ll, one pixel down.
			mIndustryPop.showAsDropDown(findViewById(R.id.mytopic_ll), 0, 1);
			break;
		case R.id.mytopic_publish:
			// Switching tab keeps the chosen column in iid and reloads page 1.
			type = 0;
			hitMenu(type);
			getTopiclistData(Get, type, iid);
			break;
		case R.id.mytopic_reply:
			type = 1;
			hitMenu(type);
			getTopiclistData(Get, type, iid);
			break;
		default:
			break;
		}
	}

	/**
	 * The active tab gets a white background with green text and the other gets gray.
	 */
	private void hitMenu(int type) {
		// Any value other than 0 and 1 leaves both tabs as they are.
		if (type == 0) {
			mReply.setBackgroundColor(getResources().getColor(R.color.gray_f5f5f5));
			mPublish.setBackgroundColor(getResources().getColor(R.color.white));
			mPublish.setTextColor(getResources().getColor(R.color.green_title));
			mReply.setTextColor(getResources().getColor(R.color.gray_888888));
		}
		if (type == 1) {
			mReply.setBackgroundColor(getResources().getColor(R.color.white));
			mPublish.setBackgroundColor(getResources().getColor(R.color.gray_f5f5f5));
			mReply.setTextColor(getResources().getColor(R.color.green_title));
			mPublish.setTextColor(getResources().getColor(R.color.gray_888888));
		}
	}

	/**
	 * Pull-down reloads page 1 with the current tab and column; pull-up appends the next page.
	 */
	private OnRefreshListener2<ListView> onRefreshListener2 = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			getTopiclistData(Update, type, iid);
			// The refresh indicator is closed as soon as the request starts; the list changes
			// later, when the response arrives.
			refreshView.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			getTopiclistData(Append, type, iid);
			refreshView.onRefreshComplete();
		}
	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			YuLog.LogD("item点击执行了");
			// PullToRefreshListView places its loading header ahead of the rows, hence position - 1.
			tid = mList.get(position - 1).getTopic_id();
			Intent intent = new Intent();
			intent.setClass(getContext(), TopicInfoActivity.class);
			// The topic screen receives the id in the "tid" extra.
			intent.putExtra("tid", tid);
			startActivity(intent);
		}
	};

	private OnItemLongClickListener itemLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {
			YuLog.LogD("item长按点击执行了");

			tid = mList.get(position - 1).getTopic_id();
			showPopWindow(getContext(), view);
			// Returning true consumes the long press, so the item click does not also fire.
			return true;
		}
	};

	private OnDismissListener dismissListener = new OnDismissListener() {
		@Override
		public void onDismiss() {
			mIndustryArrow.setEnabled(true);
		}
	};

	private OnItemSelected itemSelected = new OnItemSelected() {
		@Override
		public void onItemSelected(int index, boolean isFromUser) {
			if (isFromUser) {
				// index is a position in mColumns, the list the menu was filled with in
				// getMIndustryData.
				iid = mColumns.get(index).getColumn_id();
				getTopiclistData(Get, type, iid);
				// Picking a column reloads page 1 for it and closes the menu.
				mIndustryPop.dismiss();
			}
		}
	};

}
