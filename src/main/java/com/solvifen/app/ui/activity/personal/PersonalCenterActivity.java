/*
 * Shows the signed-in user's profile summary, membership badge and daily sign-in control, and
 * routes to the personal screens. initview binds views and listeners and hides the sign-in
 * control. onStart reloads the user info each time the screen becomes visible, so the profile is
 * fetched again whenever the user comes back. The response fills the avatar, the name and five
 * labelled fields, sets the badge from is_vip and sets the sign-in state from is_sign. sign posts
 * the sign-in and updates the same control, and onClick maps each row id to its screen or action.
 */
package com.solvifen.app.ui.activity.personal;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.UserInfo;
import com.solvifen.app.http.HttpPersonal;
import com.solvifen.app.http.HttpUser;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResUserInfo;
import com.solvifen.app.ui.activity.WelcomeActivity;
import com.solvifen.app.ui.widget.CircularImage;

import yu.ji.layout.Yu;
import yu.ji.layout.ui.activity.YuActivity;

public class PersonalCenterActivity extends YuActivity implements OnClickListener {

	TextView mJob,mPlace,mEmail,mQq,mPhone,mQian;
	CircularImage personal_center_icon;
	TextView personal_center_name;
	ImageView mVip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		initview();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs after onCreate and again on every return to this screen, and initview
		// requests nothing, so this is the only place the data loads.
		getUserInfoData();
	}

	private void initview() {
		
		mVip=(ImageView)findViewById(R.id.personal_center_vip);
		mJob=(TextView)findViewById(R.id.personal_center_job);
		mPlace=(TextView)findViewById(R.id.personal_center_place);
		mEmail=(TextView)findViewById(R.id.personal_center_email);
		mQq=(TextView)findViewById(R.id.personal_center_qq);
		mPhone=(TextView)findViewById(R.id.personal_center_phone);
		mQian=(TextView)findViewById(R.id.personal_center_qiandao);
		
		personal_center_icon = (CircularImage)findViewById(R.id.personal_center_icon);
		personal_center_name = (TextView)findViewById(R.id.personal_center_name);
		findViewById(R.id.personal_center_back).setOnClickListener(this);
		findViewById(R.id.personal_center_setting).setOnClickListener(this);
		findViewById(R.id.personal_center_my_collect).setOnClickListener(this);
		findViewById(R.id.personal_center_member_points).setOnClickListener(this);
		findViewById(R.id.personal_center_my_courses).setOnClickListener(this);
		findViewById(R.id.personal_center_my_topic).setOnClickListener(this);
		findViewById(R.id.personal_center_my_download).setOnClickListener(this);
		findViewById(R.id.personal_center_my_employ).setOnClickListener(this);
		findViewById(R.id.personal_center_my_zifei).setOnClickListener(this);
		findViewById(R.id.personal_center_submit).setOnClickListener(this);
		mQian.setOnClickListener(this);
		// It stays hidden until a response has is_vip 1. No code path hides it again, so after
		// that it stays visible for the life of this screen.
		mQian.setVisibility(View.GONE);
	}

	private void getUserInfoData(){
		HttpUser.getUserInfo(new HttpResUserInfo(){
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onSuccess(HttpResult result, UserInfo data) {
				super.onSuccess(result, data);
				if(result.isNormal()){
					// An empty string gets a fallback: the default icon, "无昵称", or "无".
					if(data.getHead_url().equals("")){
						personal_center_icon.setBackgroundResource(R.drawable.icon_personal_center);
					}else{
						Yu.Image().Loader().displayImage(data.getHead_url(),personal_center_icon);
					}
					if(data.getUsername().equals("")){
						personal_center_name.setText("无昵称");
					}else{
						personal_center_name.setText(data.getUsername());
					}
					// value is reused for every labelled field. Each field goes through its own
					// string resource format, with "无" when it is empty.
					String value="无";
					// The empty branch does nothing because value already starts as the
					// placeholder. The later fields reset it themselves because by then value
					// holds the previous field.
					if(data.getPosition().equals("")){
						
					}else{
						value=data.getPosition();
					}
					String jobFormat=getResources().getString(R.string.vip_job);
					String jobText=String.format(jobFormat, value);
					mJob.setText(jobText);
					
					if(data.getAddress().equals("")){
						value="无";
					}else{
						value=data.getAddress();
					}
					String placeFormat=getResources().getString(R.string.vip_place);
					String placeText=String.format(placeFormat, value);
					mPlace.setText(placeText);
					
					if(data.getEmail().equals("")){
						value="无";
					}else{
						value=data.getEmail();
					}
					String emailFormat=getResources().getString(R.string.vip_email);
					String emailText=String.format(emailFormat, value);
					mEmail.setText(emailText);
					
					if(data.getQq().equals("")){
						value="无";
					}else{
						value=data.getQq();
					}
					String qqFormat=getResources().getString(R.string.vip_QQ);
					String qqText=String.format(qqFormat, value);
					mQq.setText(qqText);
					
					if(data.getPhone().equals("")){
						value="无";
					}else{
						value=data.getPhone();
					}
					String phoneFormat=getResources().getString(R.string.vip_phone);
					String phoneText=String.format(phoneFormat, value);
					mPhone.setText(phoneText);
					
					// Values 0 and 2 get a badge that opens MyVipActivity. Value 1 shows the 365
					// badge with no click action, also after a reload, and reveals sign-in.
					if(data.getIs_vip()==0){
						mVip.setBackgroundResource(R.drawable.icon_vip_365_0);
						// The listener is set anew on every load and replaces any earlier one, so
						// the badge action always matches the latest is_vip.
						mVip.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(MyVipActivity.class);
							}
						});
					}else if(data.getIs_vip()==1){
						mVip.setBackgroundResource(R.drawable.icon_vip_365_365);
						mVip.setOnClickListener(null);
						mQian.setVisibility(View.VISIBLE);
					}else if(data.getIs_vip()==2){
						mVip.setBackgroundResource(R.drawable.icon_vip_365_1);
						mVip.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(MyVipActivity.class);
							}
						});
					}
					// Only is_sign 1 changes the control; any other value leaves its text and
					// enabled state as they were.
					if(data.getIs_sign()==1){
						mQian.setText("已签到");
						mQian.setEnabled(false);
					}
				}else{
					result.showError(getContext());
				}
			}
		});
	}
	
	private void sign(){
		HttpPersonal.signIn(new HttpResDefault(){
			@Override
			public void onSuccess(HttpResult result) {
				super.onSuccess(result);
				// The label turns to "已签到", and the button off, only once the server has the
				// sign-in for today.
				if(result.isSuccess()){
					mQian.setText("已签到");
					mQian.setEnabled(false);
					showToast(R.string.sign_success);
				}else{
					// Code -1 only shows sign_error and leaves the control usable for another try.
					if(result.getCode()==-1){
						showToast(R.string.sign_error);
					}else if(result.getCode()==-2){
						mQian.setText("已签到");
						mQian.setEnabled(false);
						showToast(R.string.sign_already);
					}else{
						// Any other failing code falls back to the result's own error display.
						result.showError(getContext());
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_center_back:
			finish();
			break;
		case R.id.personal_center_setting:
			startActivity(PersonalSettingActivity.class);
			break;
		// The sign-in control is handled here by its id, while the badge uses its own listeners
		// set from the response.
		case R.id.personal_center_qiandao:
			sign();
			break;
		case R.id.personal_center_my_collect:
			startActivity(MyCollectActivity.class);
			break;
		// This row opens MyVipActivity for every membership state, while the badge opens it only
		// for is_vip 0 and 2.
		case R.id.personal_center_member_points:
			startActivity(MyVipActivity.class);
			break;
		case R.id.personal_center_my_courses:
			startActivity(MyLessonActivity.class);
			break;
		case R.id.personal_center_my_topic:
			startActivity(MyTopicActivity.class);
			break;
		case R.id.personal_center_my_download:
			startActivity(MyDownLoadActivity.class);
			break;
		case R.id.personal_center_my_employ:
			startActivity(MyJobActivity.class);
			break;
		case R.id.personal_center_my_zifei:
			startActivity(MyZiFeiInfoActivity.class);
			break;
		// Logs out through exitLogin, which finishes the open screens (this one too), then opens
		// WelcomeActivity.
		case R.id.personal_center_submit:
			MyApplication.getInstance().exitLogin();
			startActivity(WelcomeActivity.class);
			break;
		default:
			break;
		}
	}
	
}
