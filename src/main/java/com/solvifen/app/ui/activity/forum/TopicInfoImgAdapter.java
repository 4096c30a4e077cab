/*
 * Renders the topic's image list, one ImageView per row. Each cell is sized from its entry's width
 * and filled by the library's image loader from the entry's URL, and a view holder keeps the
 * lookup of the ImageView to the first inflation of each row.
 */
package com.solvifen.app.ui.activity.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.solvifen.app.R;
import com.solvifen.app.bean.Img_Url;

import java.util.List;

import yu.ji.layout.Yu;
import yu.ji.layout.widget.YuAdapter;

/**
 * Description:帖子图片适配器,topic img adapter
 */
public class TopicInfoImgAdapter extends YuAdapter<Img_Url> {

    public TopicInfoImgAdapter(Context context, List<Img_Url> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, LayoutInflater mInflater) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            // Inflated without a parent; the layout params are set below on every bind.
            convertView = mInflater.inflate(R.layout.view_topic_info_img_item, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        Img_Url img_Url = getList().get(position);
        // The width is used for both sides, so every cell is square.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(img_Url.getImg_width(), img_Url.getImg_width());
        convertView.setLayoutParams(lp);

        // The loader is called on every bind, including recycled rows, so each row's previous
        // image gets replaced by the current entry's URL.
        Yu.Image().Loader().displayImage(img_Url.getImg_url(), mHolder.imageView);
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.topicinfo_img_list_iv);
        }
    }

}
