/*
 * Shows the user's membership rank, score and intro together with a paged score log, and starts
 * membership orders. initView binds the views and fires both loads, and onResume fires them again,
 * so coming back from any other screen refreshes everything. The score log lives in mList, which
 * the adapter holds by reference; each response changes that list in place and then notifies the
 * adapter. Pulling up at the bottom of the scroll view appends the next page, tracked by pn. The
 * order buttons call congZhi, whose response number opens MyChongZhiActivity.
 */
package com.solvifen.app.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.MemberScore;
import com.solvifen.app.bean.Score_Log;
import com.solvifen.app.http.HttpPersonal;
import com.solvifen.app.http.response.HttpResDingDan;
import com.solvifen.app.http.response.HttpResMemberScore;
import com.solvifen.app.http.response.HttpResScoreLogList;
import com.solvifen.app.share.UserSharePrefer;
import yu.ji.layout.widget.YuListView;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView2;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

public class MyVipActivity extends YuActivity implements OnClickListener{
	TextView mRank;
	TextView mIntro;
	TextView mCount;
	
	PullToRefreshScrollView2 mSc;
	YuListView mLv;
	
	MyVipAdapter mAdapter;
	/**
	 * mList is the same object handed to mAdapter, so it is only ever changed in place and never
	 * reassigned.
	 */
	List<Score_Log> mList;
	/**
	 * Page number of the score log. A full load resets it to 1, and each append adds one before
	 * requesting and takes it back when that page fails.
	 */
	int pn=1;
	String dingDan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip);
		initView();
	}

	private void initView(){
		mLv=(YuListView)findViewById(R.id.vip_lv);
		mList=new ArrayList<Score_Log>();
		mAdapter=new MyVipAdapter(getContext(), mList);
		mLv.setAdapter(mAdapter);
		
		mRank=(TextView)findViewById(R.id.vip_rank);
		mIntro=(TextView)findViewById(R.id.vip_intro);
		mCount=(TextView)findViewById(R.id.vip_count);
		
		mSc=(PullToRefreshScrollView2)findViewById(R.id.vip_sc);
		// Only pulling from the end is enabled, so the listener always requests the next page and
		// there is no pull-down reload.
		mSc.setMode(Mode.PULL_FROM_END);
		mSc.setOnRefreshListener(onRefreshListener);
		
		//title
		findViewById(R.id.vip_title_left).setOnClickListener(this);
		
		//button
		findViewById(R.id.vip_send).setOnClickListener(this);
		findViewById(R.id.vip_one).setOnClickListener(this);
		findViewById(R.id.vip_year).setOnClickListener(this);
		
		// Both requests are asynchronous, and onResume, which runs right after onCreate, sends
		// them again.
		getMemberScoreData();
		getUserScoreLogListData(PullToRefresh.Get);
	}
	
	/**
	 * Get requests page 1 and replaces the list. Append requests pn+1 and adds the result to the
	 * end.
	 */
	private void getUserScoreLogListData(PullToRefresh pullType){
		if(pullType!=PullToRefresh.Append){
			pn=1;
			HttpPersonal.getUserScoreLogList(pn, new HttpResScoreLogList(){
				@Override
				public void onSuccess(HttpResult result,List<Score_Log> list) {
					super.onSuccess(result,list);
					if(result.isNormal()){
						// Clearing before adding keeps a repeated Get, such as initView followed
						// by onResume, from doubling the rows.
						mList.clear();
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
					}else{
						result.showError(getContext());
					}
				}
			});
		}else{
			// Example: after page 1, a pull sets pn to 2. If that page errors or fails, pn goes
			// back to 1, so the next pull asks for page 2 again.
			pn++;
			HttpPersonal.getUserScoreLogList(pn, new HttpResScoreLogList(){
				@Override
				public void onSuccess(HttpResult result,List<Score_Log> list) {
					super.onSuccess(result,list);
					if(result.isNormal()){
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
					}else{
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
	
	private void getMemberScoreData(){
		HttpPersonal.getMemberScore(new HttpResMemberScore(){
			@Override
			public void onSuccess(HttpResult result, MemberScore memberScore) {
				super.onSuccess(result, memberScore);
				if(result.isNormal()){
					String rankFormat=getResources().getString(R.string.vip_rank);
					String vipName="";
					// An is_vip value other than 0, 1 or 2 leaves vipName empty. Only value 1
					// writes to UserSharePrefer, so other values leave the stored flag as it was.
					if(memberScore.getIs_vip()==0){
						vipName="注册会员";
					}else if(memberScore.getIs_vip()==1){
						UserSharePrefer.getInstance().setIs_Vip(1);
						vipName="365会员";
					}else if(memberScore.getIs_vip()==2){
						vipName="体验会员";
					}
					// The vip_rank format string gets the label as its only argument.
					String rankText=String.format(rankFormat, vipName);
					mRank.setText(rankText);
					mCount.setText(memberScore.getUser_score());
					mIntro.setText(memberScore.getMember_intro());
				}else{
					result.showError(getContext());
				}
			}
		});
	}
	
	private void congZhi(int money,int type) {
		HttpPersonal.getDingdan(money, type, new HttpResDingDan(){
			@Override
			public void onSuccess(HttpResult result, String hao) {
				super.onSuccess(result, hao);
				// The order number is used only when isSuccess holds; otherwise the result's own
				// error display runs.
				if(result.isSuccess()){
					dingDan=hao;
					webView(hao);
				}else{
					result.showError(getContext());
				}
			}
		});
	}
	
	private void webView(String hao){
		Intent myIntent = new Intent(getContext(), MyChongZhiActivity.class);
		// The order number reaches MyChongZhiActivity under the extra key "hao".
		myIntent.putExtra("hao", hao);
		startActivity(myIntent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getMemberScoreData();
		getUserScoreLogListData(PullToRefresh.Get);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip_title_left:
			finish();
			break;
		case R.id.vip_send:
			startActivity(MyChongZhiFreeActivity.class);
			break;
		case R.id.vip_one:
			// vip_one orders with money and type both 1, and vip_year with 365 for both.
			congZhi(1,1);
			break;
		case R.id.vip_year:
			congZhi(365,365);
			break;
		default:
			break;
		}
	}
	
	private OnRefreshListener<ScrollView> onRefreshListener =new OnRefreshListener<ScrollView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			getUserScoreLogListData(PullToRefresh.Append);
			// The pull indicator closes as soon as the request is sent, and the rows appear later
			// when the response arrives.
			refreshView.onRefreshComplete();
		}
	};
}
