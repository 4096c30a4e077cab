/*
 * Binds each JobList entry to a recycled row view. It fills name, company, education, work
 * experience, publish date, salary and intro, and shows the applied marker only when getApply() is
 * non-zero. The ViewHolder stored in the view's tag means the child lookups run once per
 * inflation.
 */
package com.solvifen.app.ui.activity.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.JobList;

import java.util.List;

import yu.ji.layout.widget.YuAdapter;

public class MyJobAdapter extends YuAdapter<JobList> {

	public MyJobAdapter(Context context, List<JobList> mList) {
		super(context, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		ViewHolder mHolder;
		// Only a new view is inflated and tagged; a recycled one already holds its ViewHolder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_joblist_item, null);

			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// The first row has no divider above it.
		if (position == 0) {
			mHolder.mLine.setVisibility(View.GONE);
		} else {
			mHolder.mLine.setVisibility(View.VISIBLE);
		}

		JobList joblist = getList().get(position);
		mHolder.mName.setText(joblist.getJob_name());
		mHolder.mCname.setText(joblist.getCompany_name());
		mHolder.mEdu.setText(joblist.getJob_education());
		mHolder.mWork.setText(joblist.getWork_life());
		mHolder.mData.setText(joblist.getPublish_date());
		mHolder.mSalary.setText(joblist.getJob_salary());
		mHolder.mIntro.setText(joblist.getJob_intro());

		// Any value other than 0 shows the marker. Both branches set visibility so that a recycled
		// row does not keep the previous row's state.
		if (joblist.getApply() == 0) {
			mHolder.mApply.setVisibility(View.GONE);
		} else {
			mHolder.mApply.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the row's child views; built once when a row is inflated and read back from the tag on
	 * reuse.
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
