/*
 * Signs a user in with phone number and password, or opens the find-password screen. Submit checks
 * that neither field is empty, then sends a User holding both through HttpUser.login; on success
 * the login flag is saved in UserSharePrefer and copied into MyApplication before the main screen
 * opens.
 */
package com.solvifen.app.ui.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.User;
import com.solvifen.app.http.HttpUser;
import com.solvifen.app.http.response.HttpResLogin;
import com.solvifen.app.share.UserSharePrefer;
import com.solvifen.app.ui.activity.MainActivity;

import yu.ji.layout.ui.activity.YuActivity;

@SuppressLint("HandlerLeak")
public class LoginActivity extends YuActivity implements View.OnClickListener{
	
	EditText login_phone;
	EditText login_pwd;
	TextView login_forget_pwd;
	TextView login_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		initView();
	}
	
	private void initView(){
		
		login_phone=(EditText) findViewById(R.id.login_phone);
		login_pwd=(EditText) findViewById(R.id.login_pwd);
		findViewById(R.id.login_forget_pwd).setOnClickListener(this);
		findViewById(R.id.login_submit).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_forget_pwd: //忘记密码
			startActivity(FindpwdActivity.class);
			break;
		case R.id.login_submit://提交
			// Only emptiness is checked; the phone number's length is not checked here.
			if(TextUtils.isEmpty(login_phone.getText())){
				showToast(R.string.error_input_phone);
			}else if(TextUtils.isEmpty(login_pwd.getText())){
				showToast(R.string.error_pwd);
			}else{
				//执行登录功能
				login();
			}
	
			break;

		default:
			break;
		}
	}
	
	public void login(){
		User user=new User();
		user.setPhone(login_phone.getText().toString());
		user.setPassword(login_pwd.getText().toString());
		HttpUser.login(user, new HttpResLogin(){

			@Override
			public void onSuccess(HttpResult result,User user) {
				// The base login callback runs first and receives the returned User; this screen
				// reads only the result.
				super.onSuccess(result,user);
				if(result.isSuccess()){
					showToast(R.string.login_success);
					// The flag is written to preferences first and then read back, so the
					// application flag mirrors the stored value.
					UserSharePrefer.getInstance().setIs_Login(true);
					MyApplication.getInstance().setLogin(UserSharePrefer.getInstance().getIs_Login());
					startActivity(MainActivity.class);
				}else if(result.getCode()==-1){//手机号或密码错误
					showToast(R.string.login_defeat);
				}else{
					result.showError(getContext());
				}
			}
			
		});
	}
	

}
