/*
 * Binds each reply of a forum thread to a list row, filling the author's avatar, name, date, floor
 * number and text, plus a quoted block for the reply being answered when there is one. getView
 * inflates a row only when no recycled view is given and keeps its child views in a ViewHolder
 * stored as the view's tag. The thread id set through setTid is shared by every row's reply
 * button, which opens ReplyActivity with that id and the row's own reply id.
 */
package com.solvifen.app.ui.activity.forum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.ReplyList;
import com.solvifen.app.ui.widget.CircularImage;

import java.util.List;

import yu.ji.layout.Yu;
import yu.ji.layout.widget.YuAdapter;

public class ReplyListAdapter extends YuAdapter<ReplyList> {
	/**
	 * Thread id sent to ReplyActivity; it stays 0 until setTid is called.
	 */
	int	tid;

	public void setTid(int tid) {
		this.tid = tid;
	}

	public ReplyListAdapter(Context context, List<ReplyList> mList) {
		super(context, mList);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent, LayoutInflater mInflater) {
		ViewHolder mHolder;
		// A row is inflated and given a holder only when the list offers no recycled view;
		// otherwise the holder from the tag is reused, so each conditional below sets both
		// outcomes to clear what the previous row left behind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_reply_list_item, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final ReplyList replyList = getList().get(position);

		// Only the first row hides its separator line.
		if (position == 0)
			mHolder.mLine.setVisibility(View.GONE);
		else
			mHolder.mLine.setVisibility(View.VISIBLE);
		// An empty head URL shows the default personal-center icon; any other value goes to the
		// image loader.
		if (replyList.getHead_url().equals(""))
			mHolder.mHead.setBackgroundResource(R.drawable.icon_personal_center);
		else
			Yu.Image().Loader().displayImage(replyList.getHead_url(), mHolder.mHead);
		// An empty user name is replaced by a fixed placeholder text.
		if (replyList.getUser_name().equals(""))
			mHolder.mName.setText("无昵称");
		else
			mHolder.mName.setText(replyList.getUser_name());
		mHolder.mData.setText(replyList.getReply_date());
		// The reply number is joined with a fixed suffix, so reply 3 shows "3" followed by that
		// suffix.
		mHolder.mNumber.setText(replyList.getReply_number() + "楼");
		mHolder.mContent.setText(replyList.getReply_content());

		// The quoted-reply block appears only when the reply names a replied-to user.
		if (replyList.getReply_user_name().equals(""))
			mHolder.mR.setVisibility(View.GONE);
		else {
			mHolder.mR.setVisibility(View.VISIBLE);
			// The string resource is a format pattern that String.format fills with the number of
			// the reply being quoted.
			String format = getContext().getResources().getString(R.string.send_old_topic_number);
			String oldNumber = String.format(format, replyList.getReply_reply_number());
			mHolder.mRname.setText(replyList.getReply_user_name());
			mHolder.mRoldnumber.setText(oldNumber);
			mHolder.mRdata.setText(replyList.getReply_reply_date());
			mHolder.mRcontent.setText(replyList.getReply_reply_content());
		}

		// tid is read at click time, so a later setTid still applies.
		mHolder.mReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("tid", tid);
				intent.putExtra("rid", replyList.getReply_id());
				intent.setClass(getContext(), ReplyActivity.class);
				getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views after one lookup per inflated row, so rebinding a recycled row
	 * skips findViewById.
	 */
	static class ViewHolder {
		CircularImage	mHead;
		TextView		mName, mData, mNumber, mContent, mRname, mRoldnumber, mRdata, mRcontent;
		/**
		 * mLine is the top separator, mReply the button that opens ReplyActivity, and mR the
		 * container of the quoted block.
		 */
		View			mLine, mReply, mR;

		public ViewHolder(View view) {
			mHead = (CircularImage) view.findViewById(R.id.foruminfo_reply_head_icon);
			mName = (TextView) view.findViewById(R.id.foruminfo_reply_topic_name);
			mData = (TextView) view.findViewById(R.id.foruminfo_reply_topic_data);
			mNumber = (TextView) view.findViewById(R.id.foruminfo_reply_number);
			mContent = (TextView) view.findViewById(R.id.foruminfo_reply_content);
			mRname = (TextView) view.findViewById(R.id.foruminfo_reply_reply_name);
			mRoldnumber = (TextView) view.findViewById(R.id.foruminfo_reply_reply_old_number);
			mRdata = (TextView) view.findViewById(R.id.foruminfo_reply_reply_data);
			mRcontent = (TextView) view.findViewById(R.id.foruminfo_reply_reply_content);

			mReply = view.findViewById(R.id.foruminfo_reply_this);
			mR = view.findViewById(R.id.foruminfo_reply_reply);
			mLine = view.findViewById(R.id.view_reply_line);
		}
	}

}
