/*
 * Renders each classroom of a lesson as a row with either an apply button or an already-applied
 * marker, and launches ApplyInfoActivity for the chosen classroom. The owning activity must set
 * the lesson id through setLid; while it stays -1, the apply button shows an error toast instead.
 * Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.solvifen.app.ui.activity.lessonapply;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.LessonInfo_classroom;
import com.solvifen.app.util.ToastUtil;

import java.util.List;

import yu.ji.layout.widget.YuAdapter;

public class LessonApplyAdapter extends YuAdapter<LessonInfo_classroom> {
	/**
	 * -1 means no lesson id was given, and the click handler treats it as an error.
	 */
	int lid = -1;

	public LessonApplyAdapter(Context context,
			List<LessonInfo_classroom> mList) {
		super(context, mList);
	}

	public void setLid(int lid) {
		this.lid = lid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		final ViewHolder mHolder;
		// A new row is inflated and given its holder only once. Recycled rows reuse the holder, so
		// the child views are not looked up again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_lessonapply_item,
					null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else
			mHolder = (ViewHolder) convertView.getTag();

		// Hides the separator on the first row and shows it on every other row. Both branches are
		// needed because a recycled view may still carry the previous row's visibility.
		if (position == 0)
			mHolder.mLine.setVisibility(View.GONE);
		else
			mHolder.mLine.setVisibility(View.VISIBLE);

		final LessonInfo_classroom classroom = getList().get(position);
		mHolder.mName.setText(classroom.getClassroom_name());
		mHolder.mData.setText(classroom.getClassroom_date());
		mHolder.mAddress.setText(classroom.getClassroom_address());

		// Only 0 counts as not registered; any other value shows the already-applied marker.
		if (classroom.getIs_register() == 0) {
			mHolder.apply.setVisibility(View.VISIBLE);
			mHolder.alreadyApply.setVisibility(View.GONE);
		} else {
			mHolder.apply.setVisibility(View.GONE);
			mHolder.alreadyApply.setVisibility(View.VISIBLE);
		}

		// The listener is replaced on every bind so that it captures this position's classroom.
		// Keeping the listener from a recycled view would apply for the wrong classroom.
		mHolder.apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// lid is read at click time, so a later setLid still takes effect for rows already
				// on screen.
				if (lid != -1) {
					Intent intent = new Intent();
					intent.putExtra("lid", lid);
					intent.putExtra("crid", classroom.getClassroom_id());
					intent.setClass(getContext(), ApplyInfoActivity.class);
					getContext().startActivity(intent);
				} else
					ToastUtil.showToast(getContext(), "lid错误");
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated.
	 */
	static class ViewHolder {
		TextView mName, mData, mAddress;
		View apply, alreadyApply, mLine;

		public ViewHolder(View view) {
			mName = (TextView) view.findViewById(R.id.lessonapply_item_name);
			mData = (TextView) view.findViewById(R.id.lessonapply_item_data);
			mAddress = (TextView) view
					.findViewById(R.id.lessonapply_item_address);
			apply = view.findViewById(R.id.lessonapply_item_apply);
			alreadyApply = view.findViewById(R.id.lessonapply_item_already_apply);
			mLine = view.findViewById(R.id.lessonapply_line);
		}
	}

}
