/*
 * Lets the user write and send a reply to a forum topic, with a live character counter against the
 * limit num. The topic id tid and the optional replied-to id rid come from the starting Intent.
 * The send button passes them with the text to HttpForum.addReply, and a successful result closes
 * the screen.
 */
package com.solvifen.app.ui.activity.forum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.http.HttpForum;
import com.solvifen.app.http.response.HttpResDefault;

import yu.ji.layout.tools.YuLog;
import yu.ji.layout.ui.activity.YuActivity;

public class ReplyActivity extends YuActivity implements View.OnClickListener {

	TextView tv_num;
	EditText et_content;

	/**
	 * Character limit, shown in the counter and enforced by the text watcher.
	 */
	int num = 3000;
	int tid;
	int rid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply);
		initView();
	}

	private void initView() {
		et_content = (EditText) findViewById(R.id.reply_article_content);
		tv_num = (TextView) findViewById(R.id.reply_article_num);
		et_content.addTextChangedListener(textWatcher);

		findViewById(R.id.reply_title_left).setOnClickListener(this);
		findViewById(R.id.reply_title_send).setOnClickListener(this);

		Intent intent = getIntent();
		// -1 marks a missing topic id, and it is sent unchanged.
		tid = intent.getIntExtra("tid", -1);
		// Without the "rid" extra, rid keeps its default of 0.
		if (intent.hasExtra("rid")) {
			rid = intent.getIntExtra("rid", -1);
			YuLog.LogD("rid:" + rid);
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		private CharSequence temp;
		private int selectionStart;
		private int selectionEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the new text so that afterTextChanged can compare its length with the limit.
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int number = s.length();
			// The counter shows the current length over the limit, for example "120/3000".
			tv_num.setText(number + "/" + num);
			selectionStart = et_content.getSelectionStart();
			selectionEnd = et_content.getSelectionEnd();
			// When the text is over the limit, the character just before the cursor is removed and
			// the text is set again with the cursor restored; setText runs this watcher again,
			// which checks the length once more.
			if (temp.length() > num) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				et_content.setText(s);
				et_content.setSelection(tempSelection);
			}
		}
	};

	private void startSend(int tid, int rid, String ct) {
		HttpForum.addReply(tid, rid, ct, new HttpResDefault() {

			@Override
			public void onSuccess(HttpResult result) {
				super.onSuccess(result);
				// There are three outcomes: success shows a toast and closes the screen, code -1
				// shows a send-failed toast and keeps the text, and anything else shows the
				// server's error.
				if(result.isSuccess()){
					showToast(R.string.send_success);
					finish();
				} else if(result.getCode() == -1){
					showToast(R.string.send_defeat);
				} else {
					result.showError(getContext());
				}
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reply_title_left:
			finish();
			break;
		case R.id.reply_title_send:
			String ct = et_content.getText().toString();
			// Only an empty string is refused; text made only of whitespace is sent.
			if(ct.isEmpty()){
				showToast("请先填写内容");
			} else {
				startSend(tid, rid, ct);
			}
			break;
		default:
			break;
		}
	}
}
