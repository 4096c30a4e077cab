/*
 * Shows the forum's topic list filtered by an industry column, with a drop-down menu to pick the
 * industry and a title pop-up for personal and new topics. initMenu fetches the columns into
 * mIndustryList and the menu. Choosing a column sets mIndustryId, updates the title and reloads
 * page 1 of the topics. The list also reloads on each onStart and on pull-down, and pull-up
 * appends pages, with pn tracking the page. is_show records whether the first column is chosen,
 * which decides whether posting a topic opens SendArticleActivity or only shows a notice dialog.
 */
package com.solvifen.app.ui.activity.forum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.Column;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.Topic;
import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.HttpForum;
import com.solvifen.app.http.HttpNews;
import com.solvifen.app.http.response.HttpResColume;
import com.solvifen.app.http.response.HttpResTopicList;
import com.solvifen.app.ui.activity.personal.MyTopicActivity;
import com.solvifen.app.ui.widget.MenuView;
import com.solvifen.app.ui.widget.MyDialog;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.YuIrrColumGridView;

public class ForumActivity extends YuActivity implements View.OnClickListener {

	// title
	View mTopic;
	TextView mIndustryText;

	// industry
	int mIndustryId = 0;
	View mIndustry;
	View mIndustryArrow;
	MenuView mIndustryMenu;
	List<Column> mIndustryList;
	PopupWindow mIndustryPop;

	// ListView
	PullToRefreshListView mPtr;
	TopicListAdapter mAdapter;

	List<Topic> mList;

	int pn = 1;
	/**
	 * True at start and while the first column is selected; while true, the pop-up refuses to post
	 * a topic.
	 */
	boolean is_show = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum);
		initView();
		initMenu();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, so returning from another screen reloads page
		// 1 and drops any appended pages.
		getTopicListData(PullToRefresh.Get, mIndustryId);
	}

	private void initView() {
		mTopic = findViewById(R.id.forum_title_topic);
		mTopic.setOnClickListener(this);
		mIndustryText = (TextView) findViewById(R.id.forum_tv);

		// industry
		mIndustry = findViewById(R.id.forum_industry);
		mIndustryArrow = findViewById(R.id.forum_arrow);
		// The popup and menu are created here but configured in initMenu, which therefore must run
		// after initView.
		mIndustryPop = new PopupWindow(this);
		mIndustryMenu = new MenuView(this);
		mIndustryList = new ArrayList<Column>();

		// PullToRefreshListView
		mPtr = (PullToRefreshListView) findViewById(R.id.forum_ptr);
		mList = new ArrayList<Topic>();
		mAdapter = new TopicListAdapter(getContext(), mList);
		mPtr.setAdapter(mAdapter);
		mPtr.setMode(PullToRefreshBase.Mode.BOTH);
		mPtr.setOnRefreshListener(onRefreshListener2);

		findViewById(R.id.forum_tv).setOnClickListener(this);
		findViewById(R.id.forum_title_left).setOnClickListener(this);
		findViewById(R.id.forum_title_search).setOnClickListener(this);
	}

	private void initMenu() {
		mIndustryPop.setContentView(mIndustryMenu);
		mIndustryPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mIndustryPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background is set together with focusable, which PopupWindow uses to let
		// outside touches and the back key dismiss it.
		mIndustryPop.setBackgroundDrawable(new BitmapDrawable());
		mIndustryPop.setFocusable(true);

		getTopicColumn();

		mIndustryMenu.setOnItemSelected(itemSelected);
		// Runs when the menu's grid reports its laid-out size.
		mIndustryMenu.getGridView().setOnLayoutListener(
				new YuIrrColumGridView.OnLayoutListener() {

					@Override
					public void onLayoutSuccess(int width, int height) {
						if (mIndustryPop != null) {
							// The background height is the grid height plus the size_30 dimension;
							// for example, a 400px grid with a 60px size_30 gives 460px.
							mIndustryMenu.setBgHeight(height
									+ getResources()
											.getDimensionPixelSize(
													R.dimen.size_30));
							mIndustryMenu
									.setOnClickDismiss(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											mIndustryPop.dismiss();
										}
									});
							// An already open popup is closed and shown again so it picks up the
							// new height; the dismiss listener that re-enables the arrow is
							// attached here.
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

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			getTopicListData(PullToRefresh.Update, mIndustryId);
			refreshView.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			getTopicListData(PullToRefresh.Append, mIndustryId);
			refreshView.onRefreshComplete();
		}
	};

	private void getTopicListData(PullToRefresh pullType, int iid) {
		// Get and Update reset to page 1 and replace the list; every page uses the login endpoint.
		if (pullType != PullToRefresh.Append) {
			pn = 1;
			HttpForum.getTopicListLogin(iid, pn,
					new HttpResTopicList() {

						@Override
						public void onSuccess(HttpResult result,
								List<Topic> list) {
							super.onSuccess(result, list);
							if (result.isNormal()) {
								mList.clear();
								mList.addAll(list);
								mAdapter.notifyDataSetChanged();
							} else {
								result.showError(getContext());
							}
						}
					});
		} else {
			// pn is raised before the request and restored on an error result or a failure, so a
			// failed append asks for the same page next time.
			pn++;
			HttpForum.getTopicListLogin(iid, pn,
					new HttpResTopicList() {

						@Override
						public void onSuccess(HttpResult result,
								List<Topic> list) {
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

	private void getTopicColumn() {
		// Loads only page 1 of the columns. The first entry, when there is one, is selected and
		// shown as the title.
		HttpNews.getColumeLogin(HttpConfig.COLUMN_ID[3], 1,
				new HttpResColume() {

					@Override
					public void onSuccess(HttpResult result, List<Column> list) {
						super.onSuccess(result, list);
						if (result.isNormal()) {
							mIndustryList.clear();
							mIndustryList.addAll(list);
							mIndustryMenu.setListData(mIndustryList);
							mIndustryMenu.setSelect(0);
							if (!mIndustryList.isEmpty())
								mIndustryText.setText(mIndustryList.get(0)
										.getColumn_name());
						} else {
							result.showError(getContext());
						}
					}
				});
	}

	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			// Re-enables the arrow that the forum_tv click disabled.
			mIndustryArrow.setEnabled(true);
		}
	};

	private MenuView.OnItemSelected itemSelected = new MenuView.OnItemSelected() {

		@Override
		public void onItemSelected(int index, boolean isFromUser) {
			// Only user choices change the filter; the reload uses the new id with Get, so paging
			// restarts at 1.
			if (isFromUser) {
				// Index 0 sets is_show, which makes the post-topic action show the notice dialog
				// instead.
				if (index == 0) {
					is_show = true;
				} else {
					is_show = false;
				}
				// index must lie within mIndustryList, which holds the same data that was passed
				// to the menu.
				mIndustryId = mIndustryList.get(index).getColumn_id();
				mIndustryText.setText(mIndustryList.get(index)
						.getColumn_name());
				getTopicListData(PullToRefresh.Get, mIndustryId);
				mIndustryPop.dismiss();
			}
		}
	};

	@SuppressLint({ "InlinedApi", "NewApi" })
	private void showTopicPop(Context context, View parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = layoutInflater.inflate(
				R.layout.view_forum_pop_topic, null, false);
		// A new popup is built on each open; the final true makes it focusable so it takes key and
		// touch focus.
		PopupWindow popWindow = new PopupWindow(vPopWindow,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		View myTopic = vPopWindow.findViewById(R.id.pop_topic_1);
		myTopic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 我的话题
				startActivity(MyTopicActivity.class);
			}
		});

		View pubTopic = vPopWindow.findViewById(R.id.pop_topic_2);
		pubTopic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发表话题
				if (is_show) {
					// With the first column chosen, or none chosen yet, posting is refused with a
					// notice dialog.
					showDialog();
				} else {
					Intent intent = new Intent(getContext(),
							SendArticleActivity.class);
					// The chosen column id travels as "iid" to the posting screen.
					intent.putExtra("iid", mIndustryId);
					startActivity(intent);
				}
			}
		});

		popWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popWindow.setFocusable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(parent, 0, 1);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mTopic.setEnabled(true);
			}
		});

		// The title button stays disabled while the popup is open and is re-enabled by the dismiss
		// listener, so repeated taps cannot stack popups.
		mTopic.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forum_title_left:
			finish();
			break;
		case R.id.forum_title_topic:
			showTopicPop(getContext(), mTopic);
			break;
		case R.id.forum_title_search:
			startActivity(SearchTopicActivity.class);
			break;
		case R.id.forum_tv:
			// The arrow is disabled while the menu shows; dismissListener re-enables it once it
			// has been attached.
			mIndustryArrow.setEnabled(false);
			mIndustryPop.showAsDropDown(mIndustry, 0, 1);
			break;
		default:
			break;
		}
	}

	private void showDialog() {
		// Builds a one-button notice with a title and message, used when posting a topic is
		// refused.
		final MyDialog.Builder myDialog = new MyDialog.Builder(ForumActivity.this);
		myDialog.setTitle("提示：");
		myDialog.setMessage("请您选择行业类别,全部行业不可发表话题。");
		myDialog.setNeutralButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						myDialog.create().cancel();
					}
				});
		myDialog.create().show();
	}
}
