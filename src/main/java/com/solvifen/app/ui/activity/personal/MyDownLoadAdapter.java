/*
 * Binds each File_Download row to a list item showing its title, its stored brief and an icon
 * chosen from its file type. Rows are recycled through a ViewHolder kept in each view's tag. For
 * that reason every bind sets every field, including the visibility of the divider and the icon.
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
import com.solvifen.app.bean.File_Download;

import java.util.List;

import yu.ji.layout.widget.YuAdapter;

public class MyDownLoadAdapter extends YuAdapter<File_Download> {

	public MyDownLoadAdapter(Context context, List<File_Download> mList) {
		super(context, mList);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		ViewHolder mHolder;
		// A recycled view already carries the holder from its first inflation; only a new view is
		// inflated and tagged.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_my_download_list_item, null);

			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// The first row has no divider above it.
		if (position == 0) {
			mHolder.mLine.setVisibility(View.GONE);
		} else {
			mHolder.mLine.setVisibility(View.VISIBLE);
		}
		File_Download file_Download = getList().get(position);
		mHolder.mTitle.setText(file_Download.getFile_title());
		mHolder.mIntro.setText(file_Download.getFile_brief());
		setImg(mHolder.mType, file_Download.getFile_type());

		return convertView;
	}
	/**
	 * Matches only the exact upper- or lower-case forms. "DOC" and "doc" show the Word icon, but
	 * "Doc" or an empty type hides the icon. A null type throws NullPointerException.
	 */
	private void setImg(View view, String type) {
		if (type.equals("DOC") || type.equals("DOCX") || type.equals("doc") || type.equals("docx")) { // doc，docx
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.icon_doc);
		} else if (type.equals("XLS") || type.equals("XLSX") || type.equals("xls") || type.equals("xlsx")) { // xls，xlsx
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.icon_exl);
		} else if (type.equals("PPT") || type.equals("PPTX") || type.equals("ppt") || type.equals("pptx")) { // ppt,pptx
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.icon_ppt);
		} else if (type.equals("PDF") || type.equals("pdf")) { // PDF
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.icon_pdf);
		} else {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Caches the four child views so that findViewById runs once per inflated row, not on every
	 * bind.
	 */
	static class ViewHolder {
		TextView mTitle, mIntro;
		ImageView mType;
		View mLine;

		public ViewHolder(View view) {
			mTitle = (TextView) view.findViewById(R.id.mydownload_item_name);
			mIntro = (TextView) view.findViewById(R.id.mydownload_item_intro);
			mType = (ImageView) view.findViewById(R.id.mydownload_item_type);
			mLine = view.findViewById(R.id.mydownload_item_line);
		}

	}

}
