/*
 * Shows the details of one job, chosen by an id passed in the Intent, and lets the user apply for
 * it. initView reads the "jid" and "apply" extras. If apply is 1 it shows the applied marker
 * instead of the submit button, then calls getJobInfoData. That method picks the logged-in or the
 * anonymous detail request from the login state, and both fill the same text views. Tapping submit
 * either sends the application or, for a user who is not logged in, opens a dialog that leads to
 * login or registration.
 */
package com.solvifen.app.ui.activity.recruitment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.JobInfo;
import com.solvifen.app.http.HttpRecruitment;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResJobInfo;
import com.solvifen.app.ui.activity.WelcomeActivity;
import com.solvifen.app.ui.activity.personal.MyJobResumeActivity;
import com.solvifen.app.ui.activity.user.LoginActivity;
import com.solvifen.app.ui.widget.MyDialog;

import yu.ji.layout.ui.activity.YuActivity;

/**
 * 工作详情页面
 */
public class JobInfoActivity extends YuActivity implements View.OnClickListener {

	TextView mCname, mTime;
	TextView mName, mSalary, mReq, mIndus, mPlace, mIntro1, mIntro2;

	/**
	 * mApply marks a job already applied for; submit is the apply button and is hidden while
	 * mApply shows.
	 */
	View mApply, submit;

	/**
	 * Both come from Intent extras and default to -1 when missing; JobListAdapter passes the job
	 * id and the item's apply value.
	 */
	int jid, apply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobinfo);
		initView();
	}

	private void initView() {
		mCname = (TextView) findViewById(R.id.jobinfo_company_name);
		mTime = (TextView) findViewById(R.id.jobinfo_time);

		mName = (TextView) findViewById(R.id.jobinfo_job_name);
		mSalary = (TextView) findViewById(R.id.jobinfo_job_salary);
		mReq = (TextView) findViewById(R.id.jobinfo_job_requirement);
		mIndus = (TextView) findViewById(R.id.jobinfo_job_industry);
		mPlace = (TextView) findViewById(R.id.jobinfo_job_place);

		mIntro1 = (TextView) findViewById(R.id.jobinfo_intro1);
		mIntro2 = (TextView) findViewById(R.id.jobinfo_intro2);

		mApply = findViewById(R.id.jobinfo_apply);
		submit = findViewById(R.id.jobinfo_submit);
		submit.setOnClickListener(this);

		Intent intent = getIntent();
		jid = intent.getIntExtra("jid", -1);
		apply = intent.getIntExtra("apply", -1);
		// Only exactly 1 swaps the views; 0, -1 or any other value keeps the layout's default
		// visibility.
		if (apply == 1) {
			mApply.setVisibility(View.VISIBLE);
			submit.setVisibility(View.GONE);
		}
		getJobInfoData();
	}

	private void getJobInfoData() {
		// Login state is checked at load time to pick the endpoint; the two callbacks set the same
		// fields in the same way.
		if (MyApplication.getInstance().isLogin()) {
			HttpRecruitment.getJobInfoLogin(jid, new HttpResJobInfo() {
				@Override
				public void onSuccess(HttpResult result, JobInfo jobInfo) {
					super.onSuccess(result, jobInfo);
					if (result.isNormal()) {
						mCname.setText(jobInfo.getCompany_name());
						mTime.setText(jobInfo.getPublish_date());
						mName.setText(jobInfo.getJob_name());
						mSalary.setText(jobInfo.getJob_salary());
						mReq.setText(jobInfo.getJob_requirement());
						mIndus.setText(jobInfo.getJob_industry());
						mPlace.setText(jobInfo.getCompany_address());
						mIntro1.setText(jobInfo.getJob_intro1());
						mIntro2.setText(jobInfo.getJob_intro2());
					} else {
						result.showError(getContext());
					}
				}
			});
		} else {
			HttpRecruitment.getJobInfo(jid, new HttpResJobInfo() {
				@Override
				public void onSuccess(HttpResult result, JobInfo jobInfo) {
					super.onSuccess(result, jobInfo);
					if (result.isNormal()) {
						mCname.setText(jobInfo.getCompany_name());
						mTime.setText(jobInfo.getPublish_date());
						mName.setText(jobInfo.getJob_name());
						mSalary.setText(jobInfo.getJob_salary());
						mReq.setText(jobInfo.getJob_requirement());
						mIndus.setText(jobInfo.getJob_industry());
						mPlace.setText(jobInfo.getCompany_address());
						mIntro1.setText(jobInfo.getJob_intro1());
						mIntro2.setText(jobInfo.getJob_intro2());
					} else {
						result.showError(getContext());
					}
				}
			});
		}
	}

	private void startSubmit() {
		HttpRecruitment.applyJob(jid, new HttpResDefault() {
			@Override
			public void onSuccess(HttpResult result) {
				super.onSuccess(result);
				// Code 1 or isSuccess counts as applied and moves on to RecruitmentActivity. Code
				// -1 shows the apply error and opens MyJobResumeActivity. Any other result shows
				// the server's error and stays on this page.
				if (result.getCode() == 1 || result.isSuccess()) {
					showToast(R.string.jobinfo_apply_success);
					startActivity(RecruitmentActivity.class);
				} else if (result.getCode() == -1) {
					showToast(R.string.jobinfo_apply_error);
					startActivity(MyJobResumeActivity.class);
				} else
					result.showError(getContext());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jobinfo_submit:
			// Users who are not logged in never reach the apply request; they get the choice
			// dialog instead.
			if (MyApplication.getInstance().isLogin()) {
				startSubmit();
			} else {
				showDialog();
			}
			break;
		default:
			break;
		}
	}

	private void showDialog() {
		// Declared final because the cancel listener refers to the builder from inside its
		// anonymous class.
		final MyDialog.Builder myDialog = new MyDialog.Builder(this);
		myDialog.setTitle("请选择：");
		myDialog.setMessage("您还未登录！请先登录或注册。");
		myDialog.setPositiveButton("登录",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(LoginActivity.class);
					}
				});
		myDialog.setNeutralButton("注册",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The register choice opens WelcomeActivity rather than a dedicated
						// sign-up screen.
						startActivity(WelcomeActivity.class);
					}
				});
		myDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						myDialog.create().cancel();
					}
				});
		// Builds the dialog with all three buttons set and shows it.
		myDialog.create().show();
	}
}
