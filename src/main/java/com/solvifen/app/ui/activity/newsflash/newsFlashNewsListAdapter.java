/*
 * Binds each news item of a list into a recycled row view and opens the news detail screen when
 * the row is tapped. getView inflates the row layout only when no view is offered. It keeps the
 * child views in a ViewHolder stored as the view's tag, so later calls only rebind text, image and
 * divider visibility. A tap sends the item's news id under the key news_id to NewsInfoActivity.
 */
package com.solvifen.app.ui.activity.newsflash;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.NewsFlashNewsList;

import java.util.List;

import yu.ji.layout.Yu;
import yu.ji.layout.widget.YuAdapter;

public class newsFlashNewsListAdapter extends YuAdapter<NewsFlashNewsList> {

	public newsFlashNewsListAdapter(Context context, List<NewsFlashNewsList> mList) {
		super(context, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_newsflash_list_item2, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The divider is hidden on the first row only. Because views are recycled, both branches
		// must set visibility, or a view that once showed row 0 would keep its line hidden in
		// other rows.
		if (position == 0) {
			mHolder.mLine.setVisibility(View.GONE);
		} else {
			mHolder.mLine.setVisibility(View.VISIBLE);
		}
		final NewsFlashNewsList newsItem = getList().get(position);
		mHolder.mTitle.setText(newsItem.getNews_title());				//设置标题
		mHolder.mContent.setText(newsItem.getNews_brief());		//设置内容
		mHolder.mTime.setText(newsItem.getNews_date());
		mHolder.mCount.setText(newsItem.getCollection_total());
		// Visibility is set in both branches for the same recycling reason. Only a null image
		// hides the ImageView; an empty string still shows it and is passed to the loader.
		if(newsItem.getNews_img()==null){							//判断图片是否为空,决定是否显示图片
			 mHolder.mImage.setVisibility(View.GONE);
		}else{
			 mHolder.mImage.setVisibility(View.VISIBLE);
			 Yu.Image().Loader().displayImage(newsItem.getNews_img(), mHolder.mImage);
		}
		
		
		
		// A new listener is attached on every bind so that the click captures the item being bound
		// now, not the one the recycled view first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int news_id = newsItem.getNews_id();	//获取该新闻id
				Intent intent = new Intent();
				intent.putExtra("news_id", news_id);	//跳转到该新闻
				intent.setClass(getContext(),NewsInfoActivity.class);
				getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView mTitle;
		TextView mContent;
		TextView mTime;
		TextView mCount;
		ImageView mImage;
		View mLine;
		public ViewHolder(View convertView) {
			mTitle = (TextView) convertView.findViewById(R.id.newsflash_list_item2_title);
			mContent = (TextView) convertView.findViewById(R.id.newsflash_list_item2_content);
			mTime = (TextView) convertView.findViewById(R.id.newsflash_list_item2_time);
			mCount = (TextView) convertView.findViewById(R.id.newsflash_list_item2_count);
			mImage = (ImageView) convertView.findViewById(R.id.newsflash_list_item2_iv);
			mLine = convertView.findViewById(R.id.newsflash_list_item2_line);
		}
	}
	
}
