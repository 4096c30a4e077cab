/*
 * Lists replies other users left on the signed-in user's topics, in a pull-to-refresh list. The
 * list is fetched from page 1 each time the screen starts, pull-down fetches page 1 again, and
 * pull-up appends the next page. All three go through getUserReceiverReplyListData, which keeps pn
 * in step with the pages loaded. The title bar only offers going back, because its delete button
 * is hidden.
 */
package com.solvifen.app.ui.activity.personal;

import static com.handmark.pulltorefresh.library.PullToRefresh.Append;
import static com.handmark.pulltorefresh.library.PullToRefresh.Get;
import static com.handmark.pulltorefresh.library.PullToRefresh.Update;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.MyReply;
import com.solvifen.app.http.HttpPersonal;
import com.solvifen.app.http.response.HttpResMyReply;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

/**
 * 回复我的帖子
 * 
 */
public class MyTopicReplyActivity extends YuActivity implements OnClickListener {
	
	PullToRefreshListView mLv;
	MyTopicReplyAdapter mAdapter;
	List<MyReply> mList;
	
	/**
	 * Last page requested. Get and Update reset it to 1, and Append advances it; a page that fails
	 * puts it back.
	 */
	int pn = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reply);
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Running in onStart rather than onCreate reloads page 1 each time the screen becomes
		// visible again, such as after returning from the reply screen.
		getUserReceiverReplyListData(Get, pn);
	}

	private void initView() {
		mLv = (PullToRefreshListView) findViewById(R.id.myreply_lv);
		mList = new ArrayList<MyReply>();
		mAdapter = new MyTopicReplyAdapter(getContext(), mList);
		mLv.setAdapter(mAdapter);
		mLv.setMode(Mode.BOTH);
		mLv.setOnRefreshListener(onRefreshListener2);
		
		findViewById(R.id.myreply_title_left).setOnClickListener(this);
		findViewById(R.id.myreply_title_delete).setVisibility(View.GONE);
		
	}

	private void getUserReceiverReplyListData(PullToRefresh pullType, int pn) {
		// Get and Update always request page 1, whatever pn is passed, and replace the list.
		// Append asks for the page after the one passed and adds it.
		if (pullType!=Append) {
			this.pn = 1;
			HttpPersonal.getUserReceiverReplyList(1, new HttpResMyReply() {
				@Override
				public void onSuccess(HttpResult result, List<MyReply> list) {
					super.onSuccess(result, list);
					if(result.isNormal()){
						mList.clear();
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
					}else{
						result.showError(getContext());
					}
				}
			});
		} else {
			// Example: with pn at 2, a pull-up requests page 3 and sets pn to 3; a failed or
			// abnormal response drops it back to 2.
			this.pn = pn + 1;
			HttpPersonal.getUserReceiverReplyList(this.pn, new HttpResMyReply() {
				@Override
				public void onSuccess(HttpResult result, List<MyReply> list) {
					super.onSuccess(result, list);
					if(result.isNormal()){
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
					}else{
						// Qualified because inside the callback, this is the callback, and the
						// bare name pn is the method parameter.
						MyTopicReplyActivity.this.pn--;
						result.showError(getContext());
					}
				}
				@Override
				public void onFailure() {
					super.onFailure();
					MyTopicReplyActivity.this.pn--;
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.myreply_title_left:
			finish();
			break;
		case R.id.myreply_title_delete:
			// Clears only the on-screen list; no request is sent.
			mList.clear();
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private OnRefreshListener2<ListView> onRefreshListener2 = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			getUserReceiverReplyListData(Update, pn);
			// The indicator is closed as soon as the request starts; the list changes when the
			// response arrives.
			refreshView.onRefreshComplete();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			getUserReceiverReplyListData(Append, pn);
			refreshView.onRefreshComplete();
		}
	};	

}
