/*
 * Lets the user complete their profile. On creation it loads the current user info into eight edit
 * fields, and the submit button sends all eight back once none is empty. getData fills the fields
 * asynchronously, onClick checks them, and submit posts them through HttpPersonal.editUserInfo and
 * closes the screen when the server reports success.
 */
package com.solvifen.app.ui.activity.personal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.UserInfo;
import com.solvifen.app.http.HttpPersonal;
import com.solvifen.app.http.HttpUser;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResUserInfo;

import yu.ji.layout.ui.activity.YuActivity;

@SuppressLint("NewApi")
public class MyVipWanShan extends YuActivity implements OnClickListener{
	/**
	 * mPlace holds the address and mJob the position, both when loading and when submitting.
	 */
	EditText mName,mQq,mPhone,mIndustry,mPlace,mEmail,mJob,mCompany;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wanshanziliao);
		initView();
	}
	
	private void initView(){
		mName=(EditText)findViewById(R.id.wanshan_name);
		mQq=(EditText)findViewById(R.id.wanshan_qq);
		mPhone=(EditText)findViewById(R.id.wanshan_phone);
		mIndustry=(EditText)findViewById(R.id.wanshan_industry);
		mPlace=(EditText)findViewById(R.id.wanshan_place);
		mEmail=(EditText)findViewById(R.id.wanshan_email);
		mJob=(EditText)findViewById(R.id.wanshan_job);
		mCompany=(EditText)findViewById(R.id.wanshan_company);
		
		// getData only sends the request, so the fields stay empty until its response arrives.
		getData();
		
		findViewById(R.id.wanshan_submit).setOnClickListener(this);
	}
	
	/**
	 * Fills the fields from the server when the response arrives.
	 */
	private void getData(){
		HttpUser.getUserInfo(new HttpResUserInfo(){
			@Override
			public void onSuccess(HttpResult result, UserInfo data) {
				super.onSuccess(result, data);
				if(result.isNormal()){
					mName.setText(data.getUsername());
					mQq.setText(data.getQq());
					mPhone.setText(data.getPhone());
					mIndustry.setText(data.getIndustry());
					mPlace.setText(data.getAddress());
					mEmail.setText(data.getEmail());
					mJob.setText(data.getPosition());
					mCompany.setText(data.getCompany());
				}else{
					result.showError(getContext());
				}
			}
		});
	}
	
	private void submit(){
		String name=mName.getText().toString();
		String phone=mPhone.getText().toString();
		String address=mPlace.getText().toString();
		String industry=mIndustry.getText().toString();
		String position=mJob.getText().toString();
		String qq=mQq.getText().toString();
		String email=mEmail.getText().toString();
		String company=mCompany.getText().toString();
		
		// The arguments are positional and follow the order in which the locals are read, so
		// swapping two would send values to the wrong server fields.
		HttpPersonal.editUserInfo(name, phone, address, industry, position, qq, email, company, new HttpResDefault(){
			@Override
			public void onSuccess(HttpResult result) {
				super.onSuccess(result);
				if(result.isSuccess()){
					showToast(R.string.submit_success);
					finish();
				}else{
					// Code -1 gets the fixed error_server toast instead of the result's own error
					// display.
					if(result.getCode()==-1){
						showToast(R.string.error_server);
					}else{
						result.showError(getContext());
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wanshan_submit:
			// The eight fields are checked in pairs, and any empty one shows the same
			// error_input_empty toast with nothing sent. The check uses isEmpty without trimming,
			// so a field holding only spaces passes.
			if(mName.getText().toString().isEmpty()||mQq.getText().toString().isEmpty()){
				showToast(R.string.error_input_empty);
			}else{
				if(mPhone.getText().toString().isEmpty()||mIndustry.getText().toString().isEmpty()){
					showToast(R.string.error_input_empty);
				}else{
					if(mPlace.getText().toString().isEmpty()||mEmail.getText().toString().isEmpty()){
						showToast(R.string.error_input_empty);
					}else{
						if(mJob.getText().toString().isEmpty()||mCompany.getText().toString().isEmpty()){
							showToast(R.string.error_input_empty);
						}else{
							submit();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
