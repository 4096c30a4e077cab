/*
 * Turns each Score_Log into a list row showing its content and a shortened time, and reuses row
 * views through a ViewHolder kept in the view's tag.
 */
package com.solvifen.app.ui.activity.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.Score_Log;

import java.util.List;

import yu.ji.layout.widget.YuAdapter;

public class MyVipAdapter extends YuAdapter<Score_Log> {

	public MyVipAdapter(Context context, List<Score_Log> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			LayoutInflater inflater) {
		ViewHolder mHolder=null;
		// A row is inflated and tagged only when no recycled view is given, because recycled views
		// already carry their holder.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.view_my_vip_list_item, null);
			mHolder=new ViewHolder(convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder)convertView.getTag();
		}
		
		// The first row has no divider above it.
		if(position==0){
			mHolder.mLine.setVisibility(View.GONE);
		}else{
			// Both branches set the visibility because a recycled row may come from either kind of
			// position.
			mHolder.mLine.setVisibility(View.VISIBLE);
		}
		
		// position indexes the list returned by getList. log_time must be at least 16 characters
		// long, or substring throws StringIndexOutOfBoundsException.
		Score_Log data=getList().get(position);
		mHolder.mContent.setText(data.getLog_content());
		// "yyyy-MM-dd HH:mm:ss" is shown as "yy-MM-dd HH:mm".
		mHolder.mTime.setText(data.getLog_time().substring(2,16));
		
		return convertView;
	}

	static class ViewHolder {
		TextView mContent;
		TextView mTime;
		View mLine;
		public ViewHolder(View view){
			mContent=(TextView)view.findViewById(R.id.vip_item_content);
			mTime=(TextView)view.findViewById(R.id.vip_item_time);
			mLine=view.findViewById(R.id.vip_line);
		}
	}
}
