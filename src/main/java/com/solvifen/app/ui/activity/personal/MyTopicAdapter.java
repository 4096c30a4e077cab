/*
 * Binds each forum topic to a recycled row showing its title, content, date, collection and reply
 * counts, and an image marker. A newly inflated row stores its ViewHolder as a tag, so a reused
 * row skips the view lookups.
 */
package com.solvifen.app.ui.activity.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.Topic;

import java.util.List;

import yu.ji.layout.widget.YuAdapter;

public class MyTopicAdapter extends YuAdapter<Topic> {

	public MyTopicAdapter(Context context, List<Topic> mList) {
		super(context, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_forum_list_item, null);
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
		
		// position is already a data index here; the header offset is subtracted only in
		// MyTopicActivity's click handlers.
		Topic topic = getList().get(position);
		mHolder.mTitle.setText(topic.getTopic_title());
		mHolder.mContent.setText(topic.getTopic_content());
		mHolder.mData.setText(topic.getTopic_date());
		mHolder.mCtotal.setText(topic.getCollection_total());
		mHolder.mMtotal.setText(topic.getReply_total());
		// has_img 0 hides the image marker and any other value shows it. Both branches are needed
		// because a recycled row keeps the visibility left by the row it showed before.
		if (topic.getHas_img() == 0){
			mHolder.mImg.setVisibility(View.GONE);
		}else{
			mHolder.mImg.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Holds the seven child views, looked up once per inflated row.
	 */
	static class ViewHolder {
		TextView mTitle;
		TextView mContent;
		TextView mData;
		TextView mCtotal;
		TextView mMtotal;
		View mImg;
		View mLine;

		public ViewHolder(View view) {
			mTitle = (TextView) view.findViewById(R.id.forum_list_item_name);
			mContent = (TextView) view.findViewById(R.id.forum_list_item_intro);
			mData = (TextView) view.findViewById(R.id.forum_list_item_data);
			mCtotal = (TextView) view.findViewById(R.id.forum_list_item_collect);
			mMtotal = (TextView) view.findViewById(R.id.forum_list_item_comment);
			mImg = view.findViewById(R.id.forum_list_item_img);
			mLine = view.findViewById(R.id.forum_list_item_line);
			
		}
	}

}
