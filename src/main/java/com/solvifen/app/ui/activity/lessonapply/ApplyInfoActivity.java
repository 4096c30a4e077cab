/*
 * Collects a person's registration details for one lesson classroom and submits them to the
 * server. The lesson and classroom ids arrive as intent extras read once in initView, so the form
 * must be opened with both set; a missing one becomes -1 and is sent as it is. Tapping submit runs
 * onSubmit, which checks every field locally before calling HttpCourse.submitLessonRegister. The
 * response callback then either closes the screen or leaves it open for another attempt.
 */
package com.solvifen.app.ui.activity.lessonapply;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.http.HttpCourse;
import com.solvifen.app.http.response.HttpResDefault;

import yu.ji.layout.ui.activity.YuActivity;

public class ApplyInfoActivity extends YuActivity implements View.OnClickListener {
	/**
	 * Eight form fields. onSubmit requires each of them to be non-empty, and mSex must also hold
	 * one of exactly two accepted strings.
	 */
	EditText mName, mSex, mCallPhone, mCompanyName, mIndustry, mJob, mQq, mMail;
	/**
	 * Lesson id and classroom id taken from the launching intent, or -1 when the extra is absent.
	 */
	int lid, crid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_registration);
		initView();
	}

	private void initView() {
		mName = (EditText) findViewById(R.id.lessonapply_info_name);
		mSex = (EditText) findViewById(R.id.lessonapply_info_sex);
		mCallPhone = (EditText) findViewById(R.id.lessonapply_info_callphone);
		mCompanyName = (EditText) findViewById(R.id.lessonapply_info_company_name);
		mIndustry = (EditText) findViewById(R.id.lessonapply_info_industry);
		mJob = (EditText) findViewById(R.id.lessonapply_info_job);
		mQq = (EditText) findViewById(R.id.lessonapply_info_qq);
		mMail = (EditText) findViewById(R.id.lessonapply_info_mail);
		findViewById(R.id.lessonapply_info_submit).setOnClickListener(this);

		final Intent intent = getIntent();
		lid = intent.getIntExtra("lid", -1);
		crid = intent.getIntExtra("crid", -1);
	}

	private void onSubmit() {
		// Emptiness is checked first, so an empty sex field reports the empty-input message rather
		// than the invalid-sex one. Text is not trimmed, so a field holding only spaces passes
		// this check.
		if (TextUtils.isEmpty(mName.getText().toString())
				|| TextUtils.isEmpty(mSex.getText().toString())
				|| TextUtils.isEmpty(mCallPhone.getText().toString())
				|| TextUtils.isEmpty(mCompanyName.getText().toString())
				|| TextUtils.isEmpty(mIndustry.getText().toString())
				|| TextUtils.isEmpty(mJob.getText().toString())
				|| TextUtils.isEmpty(mQq.getText().toString())
				|| TextUtils.isEmpty(mMail.getText().toString())) {
			showToast(R.string.error_input_empty);
		} else if (!mSex.getText().toString().equals("男")
				&& !mSex.getText().toString().equals("女")) {
			showToast(R.string.error_input_sex);
		} else {
			// This branch is reached only after the sex check passed, so the else case is the
			// second accepted value: the first value maps to 0 and the second to 1.
			int sex;
			if (mSex.getText().toString().equals("男"))
				sex = 0;
			else
				sex = 1;

			HttpCourse.submitLessonRegister(lid, crid, mName.getText()
					.toString(), sex, mCallPhone.getText().toString(),
					mCompanyName.getText().toString(), mIndustry.getText()
							.toString(), mJob.getText().toString(), mQq
							.getText().toString(), mMail.getText().toString(),
					new HttpResDefault() {

						@Override
						public void onSuccess(HttpResult result) {
							super.onSuccess(result);
							// Success, code 1 and code -1 each show their own message and finish
							// the activity. Any other failure shows the result's error and keeps
							// the form open with its input, so the user can submit again.
							if (result.isSuccess()) {
								showToast(R.string.apply_success);
								finish();
							} else if (result.getCode() == 1) {
								showToast(R.string.apply_refresh);
								finish();
							} else if (result.getCode() == -1) {
								showToast(R.string.error_server);
								finish();
							} else
								result.showError(getContext());
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lessonapply_info_submit:
			onSubmit();
			break;

		default:
			break;
		}
	}

}
