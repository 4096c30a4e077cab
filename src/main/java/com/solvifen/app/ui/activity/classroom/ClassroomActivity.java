/*
 * Shows a paged list of classroom lessons filtered by two dropdown menus, industry and course,
 * each held in a PopupWindow anchored under its header. onCreate builds the views, then initPop
 * wires both popups and fetches each menu's columns; every fetch and list request picks a login or
 * anonymous endpoint from MyApplication's login state. Picking a menu item stores its column id in
 * mIndustryId or mCourseId and reloads page one with both ids, while pull down reloads page one
 * and pull up appends the next page through the shared counter pn. The adapter renders
 * classroomList, which is changed only in the response callbacks.
 */
package com.solvifen.app.ui.activity.classroom;

import static com.solvifen.app.config.HttpConfig.COLUMN_ID;
import static com.handmark.pulltorefresh.library.PullToRefresh.Append;
import static com.handmark.pulltorefresh.library.PullToRefresh.Get;
import static com.handmark.pulltorefresh.library.PullToRefresh.Update;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.solvifen.app.bean.Classroom;
import com.solvifen.app.bean.Column;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.http.HttpClassroom;
import com.solvifen.app.http.HttpNews;
import com.solvifen.app.http.response.HttpResClassroom;
import com.solvifen.app.http.response.HttpResColume;
import com.solvifen.app.ui.activity.course.SearchLessonActivity;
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

/**
 * 课堂
 * 
 */
public class ClassroomActivity extends YuActivity implements OnClickListener {
	
	/**
	 * Header that opens the industry popup; its background turns white while the industry menu is
	 * the active one.
	 */
	View mIndustry;
	MenuView mIndustryMenu;
	PopupWindow mIndustryPop;
	TextView mIndustryText;
	List<Column> mIndustryList;
	/**
	 * Arrow icons beside the two headers, disabled when their menu is opened and re-enabled by
	 * dismissListener.
	 */
	ImageView arrow1,arrow2;
	
	/**
	 * Column ids of the current industry and course filters, 0 until the user picks an item, and
	 * passed as iid and tid on every list request.
	 */
	int mIndustryId = 0; 
	int mCourseId = 0;
	
	View mCourse;
	MenuView mCourseMenu;
	PopupWindow mCoursePop;
	TextView mCourseText;
	List<Column> mCourseList;
	
	/**
	 * Pull-to-refresh list; pulling down refreshes and pulling up loads more.
	 */
	PullToRefreshListView mptr;
	List<Classroom> classroomList;
	ClassroomListAdapter listAdapter;
	
	/**
	 * Number of the last list page requested; reset to 1 by Get or Update and raised by one for
	 * each Append.
	 */
	int pn = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classroom);
		initView();
		initPop();
	}

	/**
	 * Creates both menus, popups and backing lists, then sends the first list request before the
	 * header text views are looked up; that request's callback only touches classroomList and
	 * listAdapter, which already exist by then.
	 */
	private void initView() {
		// 右上Menu
		mIndustry = findViewById(R.id.classroom_industry);
		mIndustryPop = new PopupWindow(getContext());
		mIndustryMenu = new MenuView(getContext());
		mIndustryList = new ArrayList<Column>();
		arrow1=(ImageView)findViewById(R.id.classroom_arrow_1);
		mIndustryMenu.setOnItemSelected(itemIndustrySelected);
		
		mCourse = findViewById(R.id.classroom_course);
		mCourseMenu = new MenuView(getContext());
		mCoursePop = new PopupWindow(getContext());
		mCourseList = new ArrayList<Column>();
		arrow2=(ImageView)findViewById(R.id.classroom_arrow_2);
		mCourseMenu.setOnItemSelected(itemCourseSelected);
		// list
		mptr = (PullToRefreshListView) findViewById(R.id.classroom_ptr);
		// Mode.BOTH enables both pull directions, so both methods of onRefreshListener2 can fire.
		mptr.setMode(Mode.BOTH);
		mptr.setOnRefreshListener(onRefreshListener2);
		classroomList = new ArrayList<Classroom>();
		// classroomList is handed to the adapter and later cleared and filled in place by the
		// response callbacks, each followed by notifyDataSetChanged.
		listAdapter = new ClassroomListAdapter(getContext(), classroomList);
		mptr.setAdapter(listAdapter);
		
		// First load uses both filter ids at 0.
		getClassroomListData(Get, mIndustryId, mCourseId);
		// title
		mIndustryText = (TextView) findViewById(R.id.classroom_tv1);
		mCourseText = (TextView) findViewById(R.id.classroom_tv2);
		
		findViewById(R.id.title_search).setOnClickListener(this);
		
		//设置第一次点击时右上menu的颜色
		mIndustry.setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	/**
	 * 初始化pop数据
	 */
	private void initPop() {
		// Full-width popup as tall as its content; the background drawable together with focusable
		// lets outside touches and Back dismiss it.
		mIndustryPop.setContentView(mIndustryMenu);
		mIndustryPop.setWidth(LayoutParams.MATCH_PARENT);
		mIndustryPop.setHeight(LayoutParams.WRAP_CONTENT);
		mIndustryPop.setBackgroundDrawable(new BitmapDrawable());
		mIndustryPop.setFocusable(true);
		// The columns load asynchronously, and the click listener is attached right after the
		// request is sent.
		getIndustryMenuData();
		mIndustry.setOnClickListener(this);
		// Runs once the menu grid has laid out at height h: the menu background becomes h plus the
		// size_30 dimension, e.g. a 400px grid with size_30 at 45px gives 445px. If the popup is
		// already open it is dismissed and shown again under mIndustry at the new height, and
		// dismissListener is attached at that point.
		mIndustryMenu.getGridView().setOnLayoutListener(new OnLayoutListener() {
			@Override
			public void onLayoutSuccess(int w, int h) {
				if (mIndustryPop != null) {
					mIndustryMenu.setBgHeight(h + getResources().getDimensionPixelSize(R.dimen.size_30));
					mIndustryMenu.setOnClickDismiss(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mIndustryPop.dismiss();
						}
					});
					if (mIndustryPop.isShowing()) {
						mIndustryPop.dismiss();
						mIndustryPop.setOnDismissListener(dismissListener);
						mIndustryPop.showAsDropDown(mIndustry, 0, 1);
					}
				}
			}
		});
		
		mCoursePop.setContentView(mCourseMenu);
		mCoursePop.setWidth(LayoutParams.MATCH_PARENT);
		mCoursePop.setHeight(LayoutParams.WRAP_CONTENT);
		mCoursePop.setBackgroundDrawable(new BitmapDrawable());
		mCoursePop.setFocusable(true);
		getCourseMenuData();
		mCourse.setOnClickListener(this);
		// Same layout handling as the industry menu, for the course popup anchored under mCourse.
		mCourseMenu.getGridView().setOnLayoutListener(new OnLayoutListener() {
			@Override
			public void onLayoutSuccess(int w, int h) {
				if (mCoursePop != null) {
					mCourseMenu.setBgHeight(h + getResources().getDimensionPixelSize(R.dimen.size_30));												
					mCourseMenu.setOnClickDismiss(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mCoursePop.dismiss();
						}
					});
					if (mCoursePop.isShowing()) {
						mCoursePop.dismiss();
						mCoursePop.setOnDismissListener(dismissListener);
						mCoursePop.showAsDropDown(mCourse, 0, 1);
					}
				}
			}
		});
		
	}
	
	/**
	 * Loads lessons for the filter pair iid and tid. Get and Update both reset pn to 1 and replace
	 * the list contents on success, while Append requests page pn + 1 and adds to the end. An
	 * error result is shown through showError and leaves the list unchanged.
	 */
	private void getClassroomListData(PullToRefresh pullType, final int iid,final  int tid){
		if(pullType != Append){
			pn = 1;
			// Logged-in users go through the login endpoint; the page and filter arguments are the
			// same.
			if(MyApplication.getInstance().isLogin()){
				HttpClassroom.getClassroomListLogin(iid, tid, pn, new HttpResClassroom() {
					@Override
					public void onSuccess(HttpResult result, List<Classroom> list) {
						super.onSuccess(result, list);
						if(result.isNormal()){
							classroomList.clear();
							classroomList.addAll(list);
							listAdapter.notifyDataSetChanged();
							
						}else{
							result.showError(getContext());
						}
					}
				});
			}else{
				HttpClassroom.getClassroomList(iid, tid, pn, new HttpResClassroom() {
					@Override
					public void onSuccess(HttpResult result, List<Classroom> list) {
						super.onSuccess(result, list);
						if(result.isNormal()){
							classroomList.clear();
							classroomList.addAll(list);
							listAdapter.notifyDataSetChanged();
						}else{
							result.showError(getContext());
						}
					}
				});
			}
			
		}else{
			// pn is advanced before the request is sent, and put back when that page fails.
			pn += 1;
			if(MyApplication.getInstance().isLogin()){
				HttpClassroom.getClassroomListLogin(iid, tid, pn, new HttpResClassroom() {
					@Override
					public void onSuccess(HttpResult result, List<Classroom> list) {
						super.onSuccess(result, list);
						if(result.isNormal()){
							classroomList.addAll(list);
							listAdapter.notifyDataSetChanged();
						}else{
							// Rolls the page back. Example: after page 1 and two appends pn is 3;
							// the next pull up asks for 4, a failure returns pn to 3, and the
							// following pull up asks for page 4 again.
							pn -= 1;
							result.showError(getContext());
						}
					}
					@Override
					public void onFailure() {
						super.onFailure();
						// A transport failure rolls pn back the same way as an error result.
						pn -= 1;
					}
				});
			}else{
				HttpClassroom.getClassroomList(iid, tid, pn, new HttpResClassroom() {
					@Override
					public void onSuccess(HttpResult result, List<Classroom> list) {
						super.onSuccess(result, list);
						if(result.isNormal()){
							classroomList.addAll(list);
							listAdapter.notifyDataSetChanged();
						}else{
							pn -= 1;
							result.showError(getContext());
						}
					}
					@Override
					public void onFailure() {
						super.onFailure();
						pn -= 1;
					}
				});
			}
			
		}
	}
	
	/**
	 * 获取PopMenu的栏目信息
	 */
	private void getIndustryMenuData() {
		// Fetches the industry columns for COLUMN_ID[1] with argument 1 (the course menu uses 2),
		// replaces mIndustryList and hands it to the menu; itemIndustrySelected later indexes this
		// same list by position.
		if(MyApplication.getInstance().isLogin()){
			HttpNews.getColumeLogin(COLUMN_ID[1], 1, new HttpResColume() {
				@Override
				public void onSuccess(HttpResult result, List<Column> list) {
					super.onSuccess(result, list);
					if(result.isNormal()){
						mIndustryList.clear();
						mIndustryList.addAll(list);
						mIndustryMenu.setListData(mIndustryList);
						// setSelect is given the stored column id (0 at first), not a position.
						mIndustryMenu.setSelect(mIndustryId);
					}else{
						result.showError(getContext());
					}
				}
			});
		}else{
			HttpNews.getColume(COLUMN_ID[1], 1, new HttpResColume() {
				@Override
				public void onSuccess(HttpResult result, List<Column> list) {
					super.onSuccess(result, list);
					if(result.isNormal()){
						mIndustryList.clear();
						mIndustryList.addAll(list);
						mIndustryMenu.setListData(mIndustryList);
						mIndustryMenu.setSelect(mIndustryId);
					}else{
						result.showError(getContext());
					}
				}
			});
		}
		
	}
	
	/**
	 * 获取PopMenu的栏目信息
	 */
	private void getCourseMenuData() {
		// Course counterpart of getIndustryMenuData: argument 2, fills mCourseList and passes
		// mCourseId to setSelect.
		if(MyApplication.getInstance().isLogin()){
			HttpNews.getColumeLogin(COLUMN_ID[1], 2, new HttpResColume() {
				@Override
				public void onSuccess(HttpResult result, List<Column> list) {
					super.onSuccess(result, list);
					if(result.isNormal()){
						mCourseList.clear();
						mCourseList.addAll(list);
						mCourseMenu.setListData(mCourseList);
						mCourseMenu.setSelect(mCourseId);
					}else{
						result.showError(getContext());
					}
				}
			});
		}else{
			HttpNews.getColume(COLUMN_ID[1], 2, new HttpResColume() {
				@Override
				public void onSuccess(HttpResult result, List<Column> list) {
					super.onSuccess(result, list);
					if(result.isNormal()){
						mCourseList.clear();
						mCourseList.addAll(list);
						mCourseMenu.setListData(mCourseList);
						mCourseMenu.setSelect(mCourseId);
					}else{
						result.showError(getContext());
					}
				}
			});
		}
		
	}
	
	/**
	 * Pull down reloads page one with the current filters and pull up appends the next page;
	 * onRefreshComplete is called right after the request is sent, not from its callback.
	 */
	private OnRefreshListener2<ListView> onRefreshListener2 = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			getClassroomListData(Update, mIndustryId, mCourseId);
			refreshView.onRefreshComplete();
			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			getClassroomListData(Append, mIndustryId, mCourseId);
			refreshView.onRefreshComplete();
		}
		
	};	
	/**
	 * Header clicks open the matching popup and disable its arrow until dismissListener runs; the
	 * search button starts SearchLessonActivity with COLUMN_ID[1] as the "type" extra.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classroom_industry:
			hitMenu("industry");
			arrow1.setEnabled(false);
			break;
		case R.id.classroom_course:
			hitMenu("course");
			arrow2.setEnabled(false);
			break;
		case R.id.title_search:
			Intent mIntent = new Intent();
			mIntent.putExtra("type",COLUMN_ID[1]);
			mIntent.setClass(getContext(),SearchLessonActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Marks the chosen header active with a white background and green text, gives the other
	 * header a gray f5f5f5 background and gray text, then drops the chosen popup 1px below its
	 * header. Any other type string changes nothing.
	 */
	@SuppressLint("NewApi") 
	private void hitMenu(String type){
		if(type.equals("industry")){
			mCourse.setBackgroundColor(getResources().getColor(R.color.gray_f5f5f5));
			mIndustry.setBackgroundColor(getResources().getColor(R.color.white));
			mIndustryPop.showAsDropDown(mIndustry, 0, 1);
			
			mCourseText.setTextColor(getResources().getColor(R.color.gray_888888));
			mIndustryText.setTextColor(getResources().getColor(R.color.green_title));
		
		}if(type.equals("course")){
			mCourse.setBackgroundColor(getResources().getColor(R.color.white));
			mIndustry.setBackgroundColor(getResources().getColor(R.color.gray_f5f5f5));
			mCoursePop.showAsDropDown(mCourse, 0, 1);
			
			mCourseText.setTextColor(getResources().getColor(R.color.green_title));
			mIndustryText.setTextColor(getResources().getColor(R.color.gray_888888));
		}
	}


	/**
	 * Re-enables both arrows no matter which popup closed.
	 */
	private OnDismissListener dismissListener = new OnDismissListener() {
		
		@Override
		public void onDismiss() {
			arrow1.setEnabled(true);
			arrow2.setEnabled(true);
		}
	};
	
	/**
	 * Only calls with fromUser true act: the popup closes, the column id at that position in
	 * mIndustryList becomes the industry filter, and page one is reloaded.
	 */
	private OnItemSelected itemIndustrySelected = new OnItemSelected() {
		@Override
		public void onItemSelected(int position, boolean fromUser) {
			if (fromUser) {
				mIndustryPop.dismiss();
				mIndustryId = mIndustryList.get(position).getColumn_id();
				getClassroomListData(Get, mIndustryId, mCourseId);
				
			}
		}
	};
	
	/**
	 * Same as the industry handler, but sets mCourseId from mCourseList and keeps the current
	 * mIndustryId.
	 */
	private OnItemSelected itemCourseSelected = new OnItemSelected() {
		@Override
		public void onItemSelected(int position, boolean fromUser) {
			if (fromUser) {
				mCoursePop.dismiss();
				mCourseId = mCourseList.get(position).getColumn_id();
				getClassroomListData(Get, mIndustryId, mCourseId);
				
			}
		}
	};


}
