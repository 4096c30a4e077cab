/*
 * Resets a forgotten password with a phone number, a verification code and a new password.
 * Send-code needs an 11-character phone number, then starts a 60-second countdown on the button
 * and asks HttpUser.getCode for a code; submit checks the password fields and calls
 * HttpUser.forgetPassWord. Countdown ticks come from a Timer thread and are posted to the UI
 * thread, sharing the time and task fields; the timer is cancelled on destroy.
 */
package com.solvifen.app.ui.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.User;
import com.solvifen.app.http.HttpUser;
import com.solvifen.app.http.response.HttpResCode;
import com.solvifen.app.http.response.HttpResDefault;

import java.util.Timer;
import java.util.TimerTask;

import yu.ji.layout.ui.activity.YuActivity;

/**
 * 
 *描述：找回密码界面
 */
@SuppressLint("HandlerLeak")
public class FindpwdActivity extends YuActivity implements View.OnClickListener{
	
	EditText findpwd_input_phone;
	EditText findpwd_input_code;
	EditText findpwd_input_pwd;
	EditText findpwd_input_pwd2;
	TextView findpwd_send_code;
	TextView findpwd_submit;
	/**
	 * The running countdown task, kept so that its own tick can cancel it.
	 */
	TimerTask task;
	private int time = 60;
	private Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		
		initView();
	}
	
	private void initView(){
		findpwd_input_phone=(EditText) findViewById(R.id.findpwd_input_phone);
		findpwd_input_code=(EditText) findViewById(R.id.findpwd_input_code);
		findpwd_input_pwd=(EditText) findViewById(R.id.findpwd_input_pwd);
		findpwd_input_pwd2=(EditText) findViewById(R.id.findpwd_input_pwd2);
		findpwd_send_code=(TextView) findViewById(R.id.findpwd_send_code);
		findpwd_send_code.setOnClickListener(this);
		findViewById(R.id.findpwd_submit).setOnClickListener(this);
	}
	
	/**
	 * 
	 * 描述：获取验证码的请求接口
	 */
	private void getCode(){
		// The second argument is 0 here, while the registration screen passes 1.
		HttpUser.getCode(findpwd_input_phone.getText().toString(), 0, new HttpResCode(){

			@Override
			public void onSuccess(HttpResult result,int codeNum) {
				super.onSuccess(result,codeNum);
				if(result.isSuccess()){
					showToast(R.string.send_code_success);
				}else if(result.getCode()==-1){
					showToast(R.string.phone_over);
				}else if(result.getCode()==-2){
					showToast(R.string.send_count_3);
				}else if(result.getCode()==-3){
					showToast(R.string.server_error);
				}else{
					result.showError(getContext());
				}
			}
			
		});
	}
	
	/**
	 * 
	 * 描述：修改密码提交接口
	 */
	private void submit(){
		User user=new User();
		user.setPhone(findpwd_input_phone.getText().toString());
		user.setPassword(findpwd_input_pwd.getText().toString());
		HttpUser.forgetPassWord(findpwd_input_code.getText().toString(), user, new HttpResDefault(){

			@Override
			public void onSuccess(HttpResult result) {
				super.onSuccess(result);
				if(result.isSuccess()){
					showToast(R.string.change_success);
					finish();
				}else if(result.getCode()==-1){//错误验证码
					showToast(R.string.error_code);
				}else if(result.getCode()==-2){//验证码过期
					showToast(R.string.error_code_overtime);
				}else{
					result.showError(getContext());
				}
			}
			
		});
	}
	
	/**
	 * 设置60秒倒计时
	 */
		private void isSendCode(){
			findpwd_send_code.setEnabled(false);
			task = new TimerTask() {
				
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The first tick runs at once and shows 60; after the tick showing 1
							// the counter is 0, so the next tick, about 60 seconds in, re-enables
							// the button and stops the task, leaving time at -1.
							if(time<=0){
								findpwd_send_code.setEnabled(true);
								findpwd_send_code.setText("再次发送");
								task.cancel();
							}else{
								findpwd_send_code.setText(time + "秒后重试");
							}
							time--;
						}
					});
				}
			};
			// Resetting here makes a later countdown start from 60 rather than from the -1 the
			// previous one left.
			time=60;
			timer.schedule(task, 0, 1000);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpwd_send_code://发送验证码
			// Counts characters only, with no digit check; the countdown starts before the
			// request, so the button locks even if sending fails.
			if(findpwd_input_phone.length()==11){
				isSendCode();
				getCode();
			}else{
				showToast(R.string.error_phone);
			}
			break;
		case R.id.findpwd_submit://提交修改密码
			// The code and phone fields are not checked here, only the new password's emptiness
			// and the match of both entries.
			if(TextUtils.isEmpty(findpwd_input_pwd.getText())){
				showToast(R.string.error_pwd);
			}else if(!findpwd_input_pwd.getText().toString().equals(findpwd_input_pwd2.getText().toString())){
				showToast(R.string.error_pwd_again);
			}else{
				//执行提交密码
				submit();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown's timer thread ends with the screen.
		timer.cancel();
	}
}
