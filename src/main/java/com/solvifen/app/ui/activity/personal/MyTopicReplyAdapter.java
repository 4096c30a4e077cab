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

/**
 * Binds MyReply items to view_my_reply_list_item rows. Each row's reply control opens
 * ReplyActivity for that reply.
 */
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

		// Declared final so the click listener below can capture the reply bound to this row.
		final MyReply myReply = getList().get(position);
		mHolder.mName.setText(myReply.getUser_name());
		mHolder.mContent.setText(myReply.getUser_content());
		mHolder.mTime.setText(myReply.getReply_time());
		mHolder.mRcontent.setText(myReply.getReply_content());
		// The topic title is shown between 《 and 》.
		mHolder.mTopic.setText("《"+myReply.getTopic_title()+"》");
		// Only an empty head_url falls back to the default icon; a null one still goes to the
		// image loader. Setting the icon in the else branch also replaces an avatar left on a
		// recycled row.
		if (!"".equals(myReply.getHead_url())) {
			Yu.Image().Loader().displayImage(myReply.getHead_url(), mHolder.mHead);
		}else{
			mHolder.mHead.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_personal_center));
		}
		// The listener is replaced on every bind, so a recycled row opens the reply it currently
		// shows. It passes that reply's topic id as tid and its reply id as rid.
		mHolder.mReply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				intent.setClass(getContext(), ReplyActivity.class);
				intent.putExtra("tid", myReply.getTopic_id());
				intent.putExtra("rid", myReply.getReply_id());
				getContext().startActivity(intent);
			}
		});

		return convertView;
	}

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
