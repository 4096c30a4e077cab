/*
 * Finishes sign-up for a phone number handed in through the "phone_number" intent extra and shown
 * read-only. A 120-second resend countdown starts as soon as the screen opens; once it ends,
 * tapping send-code restarts it and requests a new code through HttpUser.getCode. Submit checks
 * the password and code fields and calls HttpUser.regist; on success the login flag is set in
 * MyApplication and UserSharePrefer, the main screen opens and this one finishes. The title bar's
 * left control opens WelcomeActivity, and the timer is cancelled on destroy.
 */
package com.solvifen.app.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.solvifen.app.http.response.HttpResCode;
import com.solvifen.app.http.response.HttpResRegist;
import com.solvifen.app.share.UserSharePrefer;
import com.solvifen.app.ui.activity.MainActivity;
import com.solvifen.app.ui.activity.WelcomeActivity;

import java.util.Timer;
import java.util.TimerTask;

import yu.ji.layout.ui.activity.YuActivity;

/**
 * 获取验证码界面
 * 
 */
@SuppressLint({ "ShowToast", "HandlerLeak" })
public class RegisterActivity extends YuActivity implements View.OnClickListener {

	TextView register_phone;//手机号
	TextView register_send_code;//获取验证码
	EditText register_input_code; //输入验证码
	EditText register_input_pwd;//设置密码
	EditText register_input_pwd2;//密码确认
	TextView register_error_code;//验证码错误提示
	TextView register_error_pwd;
	TextView register_submit; //提交

	// The running countdown task; its own tick cancels it through this field.
	TimerTask task;
	// Seconds left before a code can be requested again, reset to 120 by isSendCode.
	private int time = 120;
	private Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		initView();

	}

	private void initView() {

		register_phone = (TextView) findViewById(R.id.register_phone);
		register_send_code = (TextView) findViewById(R.id.register_send_code);
		register_input_code = (EditText) findViewById(R.id.register_input_code);
		register_input_pwd = (EditText) findViewById(R.id.register_input_pwd);
		register_input_pwd2 = (EditText) findViewById(R.id.register_input_pwd2);
		register_error_code = (TextView) findViewById(R.id.register_error_code);
		register_error_pwd = (TextView) findViewById(R.id.register_error_pwd);
		register_submit = (TextView) findViewById(R.id.register_submit);

		findViewById(R.id.title_left).setOnClickListener(this);
		register_send_code.setOnClickListener(this);

		// Null when the extra is missing, which leaves the phone field empty.
		String phone_number = getIntent().getStringExtra("phone_number");
		register_phone.setText(phone_number);
		register_submit.setOnClickListener(this);
		// The countdown starts on opening without a request here, so the send button stays locked
		// for the first 120 seconds.
		isSendCode();
	}

	/**
	 * 
	 * 描述：注册接口
	 */
	private void regist() {
		User user = new User();
		user.setPhone(register_phone.getText().toString());
		user.setPassword(register_input_pwd.getText().toString());
		// The typed code is sent with the user; onClick has checked that it is not empty.
		HttpUser.regist(register_input_code.getText().toString(), user,
				new HttpResRegist() {

					@Override
					public void onSuccess(HttpResult result, User user) {
						super.onSuccess(result, user);
						if (result.isSuccess()) {
							showToast(R.string.regist_success);
							// The application flag is set before MainActivity starts; after that
							// the stored preference is written and read back into it, so both
							// agree.
							MyApplication.getInstance().setLogin(true);
							startActivity(MainActivity.class);
							
							UserSharePrefer.getInstance().setIs_Login(true);
							MyApplication.getInstance().setLogin(UserSharePrefer.getInstance().getIs_Login());
							
							finish();
						} else if (result.getCode() == -1) { // 验证码错误
							showToast(R.string.error_code);
						} else if (result.getCode() == -2) { // 验证码过期
							showToast(R.string.error_code_overtime);
						} else if (result.getCode() == -3) {
							showToast(R.string.error_unknow);
						}else if (result.getCode() == -4) {
							showToast(R.string.error_unknow);
						}else {
							result.showError(getContext());
						}
					}

				});
	}

	/**
	 * 
	 * 描述：获取验证码的请求接口
	 */
	private void getCode() {
		HttpUser.getCode(register_phone.getText().toString(),
				1, new HttpResCode() {

					// 请求成功
					@Override
					public void onSuccess(HttpResult result, int codeNum) {
						super.onSuccess(result, codeNum);
						if (result.isSuccess()) {
							showToast(R.string.send_code_success);
							Intent intent = new Intent();
							intent.putExtra("phone_number", register_phone
									.getText().toString());
							intent.setClass(getContext(),
									RegisterActivity.class);
						} else if (result.getCode() == -1) {
							showToast(R.string.phone_over);
						} else if (result.getCode() == -2) {
							showToast(R.string.send_count_3);
						} else if (result.getCode() == -3) {
							showToast(R.string.server_error);
						} else {
							result.showError(getContext());
						}
					}

				});
	}

	/**
	 * 
	 * 描述：等待120秒可重新发送验证码
	 * 
	 */
	private void isSendCode() {
		register_send_code.setEnabled(false);
		task = new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// With the counter starting at 120 and one tick per second from an
						// immediate first tick, the button is re-enabled on the 121st tick, about
						// 120 seconds in.
						if (time <= 0) {
							register_send_code.setEnabled(true);
							register_send_code.setText("再次发送");
							task.cancel();
						} else {
							register_send_code.setText(time + "秒后重试");
						}
						time--;
					}
				});
			}
		};
		time = 120;
		timer.schedule(task, 0, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_send_code:// 发送验证码
			// 执行获取验证码的请求
			isSendCode();
			getCode();
			break;
		case R.id.title_left:
			// WelcomeActivity is opened without closing this screen.
			startActivity(WelcomeActivity.class);

			break;
		case R.id.register_submit:// 注册
			// Only an empty password or code and a match of the two password fields are checked
			// before registering.
			if (TextUtils.isEmpty(register_input_pwd.getText())) {
				showToast(R.string.please_input_code);
			} else if (!register_input_pwd.getText().toString()
					.equals(register_input_pwd2.getText().toString())) {
				showToast(R.string.error_pwd_again);
			} else if (TextUtils.isEmpty(register_input_code.getText())) {
				showToast(R.string.please_input_code);
			} else {
				regist();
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
