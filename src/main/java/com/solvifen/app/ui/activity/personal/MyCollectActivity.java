/*
 * Shows the user's collected items in a pull-to-refresh list, with two tabs kept in type (0 news,
 * 1 forum). Pulling down, choosing a tab or finishing a removal reloads page one and replaces
 * mList; pulling up asks for the next page and appends. A tap opens the detail screen for the
 * item's collection id. A long press stores that id in oid and opens a popup whose confirm button
 * cancels the collection. mList is the same object given to MyCollectionAdapter, so it is changed
 * in place and followed by notifyDataSetChanged.
 */
package com.solvifen.app.ui.activity.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.Collection;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.http.HttpPersonal;
import com.solvifen.app.http.response.HttpResCollection;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.ui.activity.forum.TopicInfoActivity;
import com.solvifen.app.ui.activity.newsflash.NewsInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

/**
 * 我的收藏
 */
public class MyCollectActivity extends YuActivity implements View.OnClickListener {
	PullToRefreshListView mLv;			//List View
	int type = 0;						//收藏类型,0-资料,1-论坛
	List<Collection> mList;
	MyCollectionAdapter mAdapter;
	/**
	 * Last page requested; reset to 1 on every full reload and moved forward only on pull-up.
	 */
	int pn = 1;							//页码
	/**
	 * Set by both tap and long press before use, so the popup's confirm button cancels the item
	 * that was long-pressed last.
	 */
	int oid = 0;						//收藏对象id
	
	TextView mNews,mForum;
	
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			getUserCollectionData(PullToRefresh.Update,type);
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			getUserCollectionData(PullToRefresh.Append,type);
		}
	};
	
	/**
	 * 点击某项,跳转
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The list position is treated as one ahead of the adapter index, so position - 1
			// picks the matching entry in the adapter's list.
			oid = mAdapter.getList().get(position - 1).getCollection_id();
			Intent intent = null;
			// News collections open NewsInfoActivity under news_id; forum collections open
			// TopicInfoActivity under tid, both with the same collection id.
			if(type == 0) {
				intent = new Intent();
				intent.putExtra("news_id", oid);
				intent.setClass(MyCollectActivity.this, NewsInfoActivity.class);
			}
			if(type == 1) {
				intent = new Intent();
				intent.putExtra("tid", oid);
				intent.setClass(MyCollectActivity.this, TopicInfoActivity.class);
			}
			startActivity(intent);
		}
	};
	
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			oid = mAdapter.getList().get(position - 1).getCollection_id();
			showPopWindow(getContext(),view);
			// Returning true consumes the long press so the ordinary item click does not also
			// fire.
			return true;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		initView();
	}

	private void initView() {
		mLv = (PullToRefreshListView) findViewById(R.id.mycollect_lv);	//上拉刷新控件列表
		mList = new ArrayList<Collection>();
		mAdapter = new MyCollectionAdapter(getContext(), mList);
		mLv.setAdapter(mAdapter);
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.setOnRefreshListener(onRefreshListener2);
		mNews = (TextView) findViewById(R.id.mycollect_news);
		mNews.setOnClickListener(this);
		mForum = (TextView) findViewById(R.id.mycollect_forum);
		mForum.setOnClickListener(this);
		
		//搜索按钮事件添加
		findViewById(R.id.title_search).setOnClickListener(this);
		// The search button gets its listener but is then hidden, so the title_search case in
		// onClick is not reached while it stays hidden.
		findViewById(R.id.title_search).setVisibility(View.GONE);
		
		mLv.setOnItemClickListener(onItemClickListener);
		mLv.getRefreshableView().setOnItemLongClickListener(itemLongClickListener);
		hitMenu(type);
		getUserCollectionData(PullToRefresh.Get, type);
	}
	
	
	/**
	 * 获取数据
	 * 获取用户收藏列表
	 * 
	 * @param pullType
	 * @param type
	 */
	private void getUserCollectionData(PullToRefresh pullType, int type) {
		// Any pullType other than Append lands here, including the Get used on start, on a tab
		// change and after a removal.
		if (pullType != PullToRefresh.Append) {		//当下拉刷新时,同样获取第一页数据,且清空原有数据
			pn = 1;
			HttpPersonal.getMyCollection(type, pn, new HttpResCollection() {
				@Override
				public void onSuccess(HttpResult result, List<Collection> list) {
					super.onSuccess(result, list);
					// onRefreshComplete is called in both callbacks so the pull indicator stops
					// whichever way the request ends.
					mLv.onRefreshComplete();
					if(result.isNormal()){
						mList.clear();
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
					}else{ 
						result.showError(getContext());
					}
				}
				@Override
				public void onFailure() {
					super.onFailure();
					mLv.onRefreshComplete();
				}
			});
		} else {
			pn ++;		//上拉刷新,获取下一页数据; a page that fails puts pn back
			HttpPersonal.getMyCollection(type, pn, new HttpResCollection() {
				@Override
				public void onSuccess(HttpResult result, List<Collection> list) {
					super.onSuccess(result, list);
					mLv.onRefreshComplete();
					if(result.isNormal()){
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
					}else{ 
						// For example, with pn at 2 a pull-up requests page 3. If that fails, pn
						// returns to 2, so the next pull-up asks for page 3 again.
						pn --;
						result.showError(getContext());
					}
				}
				@Override
				public void onFailure() {
					super.onFailure();
					mLv.onRefreshComplete();
					pn --;
				}
			});
		}
	}
	
	/**
	 * 弹出框
	 * @param view
	 */
	@SuppressLint("InlinedApi")
	private void showPopWindow(Context context, View view) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = inflater.inflate(R.layout.view_demo_pop, null,
				false);
		// The popup is created to cover the window and to be focusable, and it stays until one of
		// its two buttons dismisses it.
		final PopupWindow popWindow = new PopupWindow(vPopWindow,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		Button okButton = (Button) vPopWindow.findViewById(R.id.pop_button1);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// oid and type are read when the button is pressed, not when the popup is built.
				cancelCollect(oid,type);
				popWindow.dismiss();
			}
		});
		Button cancleButton = (Button) vPopWindow.findViewById(R.id.pop_button2);
		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 删除个人收藏列表中的某项收藏
	 * 
	 * @param oid
	 * @param type
	 */
	private void cancelCollect(int oid,final int type){
		// type is final because the anonymous callback reads it to reload the same tab after a
		// successful removal.
		HttpPersonal.cancelCollect(oid,type, new HttpResDefault(){
			@Override
			public void onSuccess(HttpResult result) {
				super.onSuccess(result);
				if(result.isSuccess()){
					showToast(R.string.delete_success);
					// A successful removal reloads page one rather than dropping the row locally,
					// so pn starts over at 1.
					getUserCollectionData( PullToRefresh.Get, type);
				}else {
					result.showError(getContext());
				};
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each tab click first sets the field type, so the listeners and popup that read it later
		// see the new tab. It then recolours the tabs and reloads page one.
		switch (v.getId()) {
		case R.id.mycollect_news:
			this.type = 0;
			hitMenu(this.type);
			getUserCollectionData(PullToRefresh.Get, type);
			break;
		case R.id.mycollect_forum:
			this.type = 1;
			hitMenu(this.type);
			getUserCollectionData(PullToRefresh.Get, type);
			break;
		case R.id.title_search:
			startActivity(SearchCollectionActivity.class);
			break;
		}
	}
	
	
	/**
	 * 初始化餐单状态
	 * 
	 * @param type
	 */
	private void hitMenu(int type) {
		// The selected tab gets a white background and green text, and the other tab gets grey. A
		// type other than 0 or 1 leaves both unchanged.
		if (type == 0) {
			mForum.setBackgroundColor(getResources().getColor(R.color.gray_f5f5f5));
			mForum.setTextColor(getResources().getColor(R.color.gray_888888));
			mNews.setBackgroundColor(getResources().getColor(R.color.white));
			mNews.setTextColor(getResources().getColor(R.color.green_title));
		}
		if (type == 1) {
			mForum.setBackgroundColor(getResources().getColor(R.color.white));
			mForum.setTextColor(getResources().getColor(R.color.green_title));
			mNews.setBackgroundColor(getResources().getColor(R.color.gray_f5f5f5));
			mNews.setTextColor(getResources().getColor(R.color.gray_888888));
		}
	}

}
