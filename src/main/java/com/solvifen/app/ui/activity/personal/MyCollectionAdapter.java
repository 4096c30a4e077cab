/*
 * Binds Collection entries into recycled list rows. getView inflates the row layout once per view
 * and keeps the looked-up child views in a ViewHolder stored as the view's tag. On each call it
 * rebinds the title, brief, date, image and divider. MyCollectActivity hands it the same list
 * object it later clears and refills, then calls notifyDataSetChanged.
 */
package com.solvifen.app.ui.activity.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.Collection;

import java.util.List;

import yu.ji.layout.Yu;
import yu.ji.layout.widget.YuAdapter;

/**
 * 我的收藏----新闻/资料
 */
public class MyCollectionAdapter extends YuAdapter<Collection> {


	public MyCollectionAdapter(Context context, List<Collection> mList){
		super(context, mList);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent, LayoutInflater mInflater) {
		ViewHolder mHolder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.view_collection_news_list_item, null);
			mHolder =  new ViewHolder(convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The divider is hidden only on the first row. Setting it in both branches keeps a
		// recycled view from carrying over the previous row's state.
		if(position==0){
			mHolder.mLine.setVisibility(View.GONE);
		}else{
			mHolder.mLine.setVisibility(View.VISIBLE);
		}
		Collection collection = getList().get(position);
		mHolder.mTitle.setText(collection.getCollection_title());
		mHolder.mBrief.setText(collection.getCollection_brief());
		mHolder.mData.setText(collection.getCollection_date());
		// An empty image string hides the ImageView; any other value shows it and is handed to the
		// shared image loader.
		if(collection.getCollection_img().isEmpty()){
			mHolder.mImg.setVisibility(View.GONE);
		}else{
			mHolder.mImg.setVisibility(View.VISIBLE);
			Yu.Image().Loader().displayImage(collection.getCollection_img(), mHolder.mImg);
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView mTitle;
		TextView mBrief;
		TextView mData;
		ImageView mImg;
		View mLine;
		public ViewHolder(View view) {
			mTitle = (TextView) view.findViewById(R.id.mycollection_news_item_title);
			mBrief = (TextView) view.findViewById(R.id.mycollection_news_item_content);
			mData = (TextView) view.findViewById(R.id.mycollection_news_item_data);
			mImg =  (ImageView) view.findViewById(R.id.mycollection_news_item_iv);
			mLine = view.findViewById(R.id.mycollection_news_item_line);
		}
	}

}
