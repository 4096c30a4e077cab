/*
 * Binds Course items to view_course_list_item rows. Each row shows the schedule day, the schedule
 * date, the lesson name and the speaker, and rows reuse their views through a ViewHolder.
 */
package com.solvifen.app.ui.activity.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.Course;

import java.util.List;

import yu.ji.layout.widget.YuAdapter;

public class CourseListAdapter extends YuAdapter<Course> {

	public CourseListAdapter(Context context, List<Course> mList) {
		super(context, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, LayoutInflater mInflater) {
		ViewHolder mHolder;
		// A new row is inflated only when there is no view to recycle; a recycled view keeps its
		// holder in the tag, so no view lookups are repeated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_course_list_item, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// The position indexes the adapter's list directly; each row overwrites all four fields,
		// so no text is left over from a recycled row.
		Course course = getList().get(position);
		mHolder.mData.setText(course.getSchedule_day());
		mHolder.mTime.setText(course.getSchedule_date());
		mHolder.mTitle.setText(course.getLesson_name());
		mHolder.mPerson.setText(course.getLesson_speaker());

		return convertView;
	}

	/**
	 * Keeps the four text views of a row, looked up once when the row is inflated.
	 */
	static class ViewHolder {
		/** 日期 */
		TextView mData;
		/** 时间 */
		TextView mTime;
		/** 标题 */
		TextView mTitle;
		/** 主讲人 */
		TextView mPerson;

		public ViewHolder(View convertView) {
			mData = (TextView) convertView.findViewById(R.id.course_item_data);
			mTime = (TextView) convertView.findViewById(R.id.course_item_time);
			mTitle = (TextView) convertView.findViewById(R.id.course_item_title);
			mPerson = (TextView) convertView.findViewById(R.id.course_item_person);
		}
	}

}
