/*
 * Builds each row of a lesson list, showing a lesson's name, intro and image from the adapter's
 * list. Rows are recycled: a newly inflated row stores a ViewHolder as its tag, so a reused row
 * skips the view lookups.
 */
package com.solvifen.app.ui.activity.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.MyLesson;

import java.util.List;

import yu.ji.layout.Yu;
import yu.ji.layout.widget.YuAdapter;

public class MyLessonAdapter extends YuAdapter<MyLesson> {

	public MyLessonAdapter(Context context, List<MyLesson> mList) {
		super(context, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_mylesson_list_item, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// The first row has no divider above it.
		if(position == 0){
			mHolder.mLine.setVisibility(View.GONE);
		}else{
			mHolder.mLine.setVisibility(View.VISIBLE);
		}
		
		// position indexes the adapter's own list directly, so it must be a row index into that
		// list with no header offset.
		MyLesson myLesson = getList().get(position);
		mHolder.mName.setText(myLesson.getLesson_name());
		mHolder.mIntro.setText(myLesson.getLesson_intro());
		// The loader is called on every bind, recycled rows included, so each row is pointed at
		// its current lesson's image URL.
		Yu.Image().Loader().displayImage(myLesson.getImg_url(), mHolder.mImg);
		
		return convertView;
	}

	/**
	 * Holds the four child views, looked up once per inflated row.
	 */
	static class ViewHolder {
		TextView mName;
		TextView mIntro;
		ImageView mImg;
		View mLine;

		public ViewHolder(View view) {
			mName = (TextView) view.findViewById(R.id.mylesson_item_title);
			mIntro = (TextView) view.findViewById(R.id.mylesson_item_content);
			mImg = (ImageView) view.findViewById(R.id.mylesson_item_img);
			mLine = view.findViewById(R.id.mylesson_item_title_line);
		}
	}

}
