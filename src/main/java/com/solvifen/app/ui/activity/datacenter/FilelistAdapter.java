/*
 * Binds each File record into a recycled list row and opens a detail screen when a row is tapped.
 * getView reuses the row's ViewHolder from the view tag and fills in the title, the brief, the VIP
 * badge and a type icon chosen by setImg. It then attaches a click listener that starts
 * FileInfoActivity with the file's id and brief.
 */
package com.solvifen.app.ui.activity.datacenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.File;

import java.util.List;

import yu.ji.layout.widget.YuAdapter;

public class FilelistAdapter extends YuAdapter<File> {

	public FilelistAdapter(Context context, List<File> mList) {
		super(context, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		// The holder is created once per inflated row and kept in the view tag, so recycled rows
		// skip the findViewById lookups.
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.view_data_center_list_item, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The divider line is hidden only above the first row, so the list starts without a top
		// separator.
		if (position == 0) {
			mHolder.mLine.setVisibility(View.GONE);
		} else {
			mHolder.mLine.setVisibility(View.VISIBLE);
		}
		final File file = getList().get(position);
		mHolder.mTitle.setText(file.getFile_title());
		mHolder.mBrief.setText(file.getFile_brief());
		// Any nonzero is_vip shows the badge; only 0 hides it.
		if (file.getIs_vip() == 0) {
			mHolder.mVip.setVisibility(View.GONE);
		} else {
			mHolder.mVip.setVisibility(View.VISIBLE);
		}
		setImg(mHolder.mType, file.getFile_type());
		// The listener is replaced on every bind, so a recycled row always captures the File for
		// its current position rather than the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fid", file.getFile_id());
				intent.putExtra("file_brief", file.getFile_brief());
				intent.setClass(getContext(), FileInfoActivity.class);
				getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Matching is exact and case-sensitive: "DOCX" gets the doc icon, while "docx" or an unlisted
	 * type such as "TXT" hides the view. Visibility is set in every branch because a recycled row
	 * may still carry the shown or hidden icon of its previous item.
	 */
	private void setImg(View view, String type) {
		if (type.equals("DOC") || type.equals("DOCX")) {
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.icon_doc);
		} else if (type.equals("XLS") || type.equals("XLSX")) {
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.icon_exl);
		} else if (type.equals("PPT") || type.equals("PPTX")) {
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.icon_ppt);
		} else if (type.equals("PDF")) {
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.icon_pdf);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches the row's child views, which the constructor looks up once.
	 */
	static class ViewHolder {
		TextView mTitle;
		TextView mBrief;
		View mType;
		View mVip;
		View mDown;
		View mLine;

		public ViewHolder(View view) {
			this.mTitle = (TextView) view.findViewById(R.id.data_center_item_name);
			this.mBrief = (TextView) view.findViewById(R.id.data_center_item_intro);
			this.mType = view.findViewById(R.id.data_center_item_type);
			this.mVip = view.findViewById(R.id.data_center_item_vip);
			this.mDown = view.findViewById(R.id.data_center_item_download);
			this.mLine = view.findViewById(R.id.data_center_item_line);
		}
	}
}
