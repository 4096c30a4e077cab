/*
 * Binds JobList items to rows of a list. Each row view is recycled through a ViewHolder kept in
 * the view's tag, so the child views are looked up only once, when the row is first inflated. Each
 * row shows the job's text fields and an applied marker, and hides its separator on the first row.
 * A tap opens JobInfoActivity with the job id and apply value as the "jid" and "apply" extras,
 * which that screen uses to load the details and choose its buttons.
 */
package com.solvifen.app.ui.activity.recruitment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.JobList;

import java.util.List;

import yu.ji.layout.widget.YuAdapter;

public class JobListAdapter extends YuAdapter<JobList> {

	public JobListAdapter(Context context, List<JobList> mList) {
		super(context, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {

		ViewHolder mHolder;
		// A null convertView means no row can be reused, so a new one is inflated and its holder
		// is stored as the tag; a recycled row returns that holder from getTag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_joblist_item, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// The separator is hidden on the first row only.
		if (position == 0) {
			mHolder.mLine.setVisibility(View.GONE);
		} else {
			mHolder.mLine.setVisibility(View.VISIBLE);
		}

		final JobList jobList = getList().get(position);
		mHolder.mName.setText(jobList.getJob_name());
		mHolder.mCname.setText(jobList.getCompany_name());
		mHolder.mEdu.setText(jobList.getJob_education());
		mHolder.mWork.setText(jobList.getWork_life());
		mHolder.mData.setText(jobList.getPublish_date());
		mHolder.mSalary.setText(jobList.getJob_salary());
		mHolder.mIntro.setText(jobList.getJob_intro());

		// Only 0 hides the marker; any other value shows it, while JobInfoActivity treats only 1
		// as applied.
		if (jobList.getApply() == 0)
			mHolder.mApply.setVisibility(View.GONE);
		else
			mHolder.mApply.setVisibility(View.VISIBLE);

		// A new listener is attached on every bind and captures this position's item, so a
		// recycled row opens the job it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("jid", jobList.getJob_id());
				intent.putExtra("apply", jobList.getApply());
				intent.setClass(getContext(), JobInfoActivity.class);
				getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views after the one-time findViewById calls made when the row is
	 * created.
	 */
	static class ViewHolder {

		TextView mName, mCname, mEdu, mWork, mData, mSalary, mIntro;
		ImageView mApply;

		View mLine;

		public ViewHolder(View view) {
			mName = (TextView) view.findViewById(R.id.joblist_job_name);
			mCname = (TextView) view.findViewById(R.id.joblist_company_name);
			mEdu = (TextView) view.findViewById(R.id.joblist_job_education);
			mWork = (TextView) view.findViewById(R.id.joblist_work_life);
			mData = (TextView) view.findViewById(R.id.joblist_publish_data);
			mSalary = (TextView) view.findViewById(R.id.joblist_job_salary);
			mIntro = (TextView) view.findViewById(R.id.joblist_job_intro);
			mApply = (ImageView) view.findViewById(R.id.joblist_apply);
			mLine = view.findViewById(R.id.joblist_job_line);
		}
	}
}
