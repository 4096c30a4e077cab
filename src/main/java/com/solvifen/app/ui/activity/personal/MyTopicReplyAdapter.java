/*
 * Binds a reply to a recycled row: the sender's name and content, the reply time and text, the
 * topic title in 《》, and an avatar. Each row's reply button opens the reply screen for that row's
 * topic and reply.
 */
package com.solvifen.app.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.MyReply;
import com.solvifen.app.ui.activity.forum.ReplyActivity;
import com.solvifen.app.ui.widget.CircularImage;

import java.util.List;

import yu.ji.layout.Yu;
import yu.ji.layout.widget.YuAdapter;

public class MyTopicReplyAdapter extends YuAdapter<MyReply> {

	public MyTopicReplyAdapter(Context context, List<MyReply> mList) {
		super(context, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_my_reply_list_item, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener below can capture the item of this bind.
		final MyReply myReply = getList().get(position);
		mHolder.mName.setText(myReply.getUser_name());
		mHolder.mContent.setText(myReply.getUser_content());
		mHolder.mTime.setText(myReply.getReply_time());
		mHolder.mRcontent.setText(myReply.getReply_content());
		mHolder.mTopic.setText("《"+myReply.getTopic_title()+"》");
		// An empty head_url shows the default icon.
		if (!"".equals(myReply.getHead_url())) {
			Yu.Image().Loader().displayImage(myReply.getHead_url(), mHolder.mHead);
		}else{
			mHolder.mHead.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_personal_center));
		}
		// A fresh listener is set on every bind, replacing the one left by the item a recycled row
		// showed before, so a tap always opens the row's current reply.
		mHolder.mReply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				intent.setClass(getContext(), ReplyActivity.class);
				intent.putExtra("tid", myReply.getTopic_id());
				intent.putExtra("rid", myReply.getReply_id());
				// Started from the adapter's context, with the topic id and reply id in the "tid"
				// and "rid" extras.
				getContext().startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds the seven child views, looked up once per inflated row; mHead is the round avatar
	 * view.
	 */
	static class ViewHolder {
		TextView mName;
		TextView mContent;
		TextView mTime;
		TextView mRcontent;
		CircularImage mHead;
		TextView mTopic;
		View mReply;

		public ViewHolder(View view) {
			mName = (TextView) view.findViewById(R.id.myreply_name);
			mContent = (TextView) view.findViewById(R.id.myreply_content);
			mTime = (TextView) view.findViewById(R.id.myreply_data);
			mRcontent = (TextView) view.findViewById(R.id.myreply_reply_content);
			mHead = (CircularImage) view.findViewById(R.id.myreply_head_icon);
			mTopic = (TextView) view.findViewById(R.id.myreply_reply_topic);
			mReply = view.findViewById(R.id.myreply_reply);
		}
	}

}
