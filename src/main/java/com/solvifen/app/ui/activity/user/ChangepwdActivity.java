/*
 * Lets a signed-in user change their password: the submit button's click checks that the two
 * new-password entries match, then sends the old and new password through HttpUser.editPassWord. A
 * successful result shows a toast and closes the screen; a mismatch shows a toast, and any other
 * result is reported through the result's own error display.
 */
package com.solvifen.app.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.http.HttpUser;
import com.solvifen.app.http.response.HttpResDefault;

import yu.ji.layout.ui.activity.YuActivity;

/**
 * 
 *描述：修改密码
 */
public class ChangepwdActivity extends YuActivity implements View.OnClickListener{
	
	
	EditText changepwd_old_pwd; //原密码
	EditText changepwd_new_pwd; //新密码
	EditText changepwd_new_pwd2; //新密码
	TextView changepwd_error_pwd; //原密码错误提示
	TextView changepwd_error_again; //新密码错误提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_changepwd);
			
			initView();
	}
	
	private void initView(){
		changepwd_old_pwd=(EditText) findViewById(R.id.changepwd_old_pwd);
		changepwd_new_pwd=(EditText) findViewById(R.id.changepwd_new_pwd);
		changepwd_new_pwd2=(EditText) findViewById(R.id.changepwd_new_pwd2);
		changepwd_error_pwd=(TextView) findViewById(R.id.changepwd_error_pwd);
		changepwd_error_again=(TextView) findViewById(R.id.changepwd_error_again);
		findViewById(R.id.changepwd_submit).setOnClickListener(this);
	}
	
	
	/**
	 * 
	 * 描述：提交修改密码
	 */
	private void submitPassWord(){
		// Plain string equality, so two empty new-password fields count as a match and the request
		// is still sent.
		if(changepwd_new_pwd.getText().toString().equals(changepwd_new_pwd2.getText().toString())){
			editPWD();
		}else{
			showToast(R.string.error_pwd_again);
		}
	}
	
	
	/**
	 * 
	 * 描述：修改密码请求接口
	 */
	private void editPWD(){
		HttpUser.editPassWord(changepwd_old_pwd.getText().toString(), changepwd_new_pwd.getText().toString(), new HttpResDefault(){

			@Override
			public void onSuccess(HttpResult result) {
				// The base callback's handling runs before this screen reacts to the result.
				super.onSuccess(result);
				if(result.isSuccess()){
					showToast(R.string.change_success);
					// Closing the screen only on success keeps the typed values for another try
					// after a failure.
					finish();
				}else{
					result.showError(getContext());
				}
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepwd_submit://提交修改密码
			submitPassWord();
			break;

		default:
			break;
		}
	}
}
