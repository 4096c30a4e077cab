/*
 * Entry screen for users who are not logged in; a user who is already logged in goes straight to
 * MainActivity, and this screen finishes. Otherwise the user can enter as a guest, go to login, or
 * ask for a verification code for a phone number. A successful request opens RegisterActivity with
 * that number. Tapping an empty part of the screen hides the soft keyboard.
 */
package com.solvifen.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.http.HttpUser;
import com.solvifen.app.http.response.HttpResCode;
import com.solvifen.app.ui.activity.user.LoginActivity;
import com.solvifen.app.ui.activity.user.RegisterActivity;

import yu.ji.layout.ui.activity.YuActivity;

/**
 * 欢迎界面
 *
 */
public class WelcomeActivity extends YuActivity implements View.OnClickListener {
	EditText welcome_et;
	InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initView();
		// Fetched in onCreate so it is ready before any touch reaches onTouchEvent.
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		islogin();
	}

	private void islogin() {
		if (MyApplication.getInstance().isLogin()) {
			startActivity(MainActivity.class);
			// Finishing removes this screen, so Back from the main screen does not return here.
			finish();
		}
	}

	private void initView() {
		welcome_et = (EditText) findViewById(R.id.welcome_et);

		findViewById(R.id.welcome_visiter).setOnClickListener(this);
		findViewById(R.id.welcome_send_code).setOnClickListener(this);
		findViewById(R.id.welcome_login).setOnClickListener(this);
	}

	private void getCode() {
		// On success it shows a toast and opens registration, passing the number as "phone_number"
		// (read again from the field when the callback runs). Codes -1, -2 and -3 each show their
		// own message, and any other failure shows the result's generic error.
		HttpUser.getCode(welcome_et.getText().toString(), 1, new HttpResCode() {
			@Override
			public void onSuccess(HttpResult result, int codeNum) {
				super.onSuccess(result, codeNum);
				if (result.isSuccess()) {
					showToast(R.string.send_code_success);
					Intent intent = new Intent();
					intent.putExtra("phone_number", welcome_et.getText().toString());
					intent.setClass(getContext(), RegisterActivity.class);
					startActivity(intent);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welcome_visiter:
			startActivity(MainActivity.class);
			break;
		case R.id.welcome_send_code:
			// The number must be present and exactly 11 characters long; only the length is
			// checked. Example: a 10-character entry shows error_phone and sends nothing.
			if (TextUtils.isEmpty(welcome_et.getText())) {
				showToast(R.string.error_input_phone);
				return;
			} else if (welcome_et.getText().toString().length() != 11) {
				showToast(R.string.error_phone);
				return;
			}else {
				getCode();
			}
			break;
		case R.id.welcome_login:
			startActivity(LoginActivity.class);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view takes reach here, so tapping blank space hides the
		// keyboard; the event still goes on to super.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
