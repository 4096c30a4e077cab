/*
 * Binds the rows of the forum topic list: title, content snippet, date, collect and reply counts,
 * an image marker, and a top divider that the first row hides. Tapping a row opens
 * TopicInfoActivity with that topic's id under "tid", the key the detail screen reads. Rows are
 * recycled through a view holder, so every visible state is set on each bind.
 */
package com.solvifen.app.ui.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.Topic;

import java.util.List;

import yu.ji.layout.tools.YuLog;
import yu.ji.layout.widget.YuAdapter;

/**
 * Description:主题列表适配器,主topic
 */
public class TopicListAdapter extends YuAdapter<Topic> {

    public TopicListAdapter(Context context, List<Topic> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, LayoutInflater mInflater) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_forum_list_item, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        //第一条隐藏上方分割线
        if (position == 0) {
            // The else branch is needed because a view recycled from row 0 would otherwise keep
            // its divider hidden at a later position.
            mHolder.mLine.setVisibility(View.GONE);
        } else {
            mHolder.mLine.setVisibility(View.VISIBLE);
        }

        // Declared final so the click listener below can capture the topic of this position.
        final Topic topic = getList().get(position);
        mHolder.mTitle.setText(topic.getTopic_title());
        mHolder.mContent.setText(topic.getTopic_content());
        mHolder.mData.setText(topic.getTopic_date());
        mHolder.mCtotal.setText(topic.getCollection_total());
        mHolder.mMtotal.setText(topic.getReply_total());

        // Only 0 hides the marker and any other value shows it; both branches set visibility
        // because recycled rows carry over the last state.
        if (topic.getHas_img() == 0) {
            mHolder.mImg.setVisibility(View.GONE);
        } else {
            mHolder.mImg.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the one from the row's previous position on every bind, so a
        // recycled row opens the topic it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YuLog.LogD("itemAdapter点击执行了");
                Intent intent = new Intent();
                // The "tid" key must match the getIntExtra call in TopicInfoActivity, which falls
                // back to -1 when the extra is not found.
                intent.putExtra("tid", topic.getTopic_id());
                intent.setClass(getContext(), TopicInfoActivity.class);
                getContext().startActivity(intent);
            }
        });

        return convertView;
    }

    // 界面元素对象用一个静态类做缓存
    static class ViewHolder {
        /**
         * mMtotal shows the reply total and mCtotal the collection total.
         */
        TextView mTitle, mContent, mData, mCtotal, mMtotal;
        View mImg, mLine;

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
