/*
 * Binds a list of Classroom items to rows showing a title, an intro and an optional cover image,
 * and hides the top divider on the first row. Each row's click handler checks login at tap time. A
 * logged-in user goes to LessonApplyActivity with the lesson id under "lid"; anyone else gets a
 * login/register/cancel dialog. The dialog and every activity it starts use the adapter's context.
 */
package com.solvifen.app.ui.activity.course;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.Classroom;
import com.solvifen.app.ui.activity.WelcomeActivity;
import com.solvifen.app.ui.activity.lessonapply.LessonApplyActivity;
import com.solvifen.app.ui.activity.user.LoginActivity;
import com.solvifen.app.ui.widget.MyDialog;

import java.util.List;

import yu.ji.layout.Yu;
import yu.ji.layout.widget.YuAdapter;

public class OffLineCourseAdapter extends YuAdapter<Classroom> {

	public OffLineCourseAdapter(Context context, List<Classroom> mList) {
		super(context, mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, LayoutInflater mInflater) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_offline_lesson_item, null);
			// The holder looks up the four row views once, and recycled rows reuse it from the
			// tag.
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// 第一个隐藏上划线
		if (position == 0) {
			// Recycled rows can come from any position, so the divider is set explicitly both ways
			// rather than only hidden for row 0.
			mHolder.mLine.setVisibility(View.GONE);
		} else {
			mHolder.mLine.setVisibility(View.VISIBLE);
		}
		// Final so the click listener captures this row's item; each rebind installs a new
		// listener that refers to the item now shown.
		final Classroom classroom = getList().get(position);
		mHolder.tv_title.setText(classroom.getLesson_name());
		mHolder.tv_content.setText(classroom.getLesson_intro());

		// 当图片为空的时候设置为不显示图片
		if (classroom.getCover_url() == null) {
			// Only a null URL hides the image. An empty string still makes the view visible and is
			// passed to the loader.
			mHolder.iv_img.setVisibility(View.GONE);
		} else {
			mHolder.iv_img.setVisibility(View.VISIBLE);
			Yu.Image().Loader().displayImage(classroom.getCover_url(), mHolder.iv_img);
		}

		// Login is checked at tap time, not at bind time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果登录了，则直接到报名界面。
				if (MyApplication.getInstance().isLogin()) {
					Intent intent = new Intent();
					// LessonApplyActivity receives the lesson id under the "lid" key.
					intent.putExtra("lid", classroom.getLesson_id());
					intent.setClass(getContext(), LessonApplyActivity.class);
					getContext().startActivity(intent);
				} else {
					// 如果没登陆，则显示是否跳转到登录界面对话框。
					showDialog();
				}
			}
		});
		return convertView;
	}

	/**
	 * 显示“登录”，“注册”，“取消”的对话框
	 */
	private void showDialog() {
		// Built on the adapter's context, so the dialog appears on whatever screen owns this
		// adapter.
		final MyDialog.Builder myDialog = new MyDialog.Builder(getContext());
		myDialog.setTitle("请选择：");
		myDialog.setMessage("您还未登录！请先登录或注册。");
		myDialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getContext().startActivity(new Intent().setClass(getContext(), LoginActivity.class));
			}
		});
		myDialog.setNeutralButton("注册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 跳转到WelcomeActivity.class界面
				getContext().startActivity(new Intent().setClass(getContext(), WelcomeActivity.class));
			}
		});
		myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myDialog.create().cancel();// 取消此对话框
			}
		});
		myDialog.create().show();// 显示此对话框
	}

	/**
	 * Static holder caching the title, content, image and divider views of one row.
	 */
	static class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		ImageView iv_img;
		View mLine;

		public ViewHolder(View item_view) {
			tv_title = (TextView) item_view.findViewById(R.id.view_offline_lesson_item_title);
			tv_content = (TextView) item_view.findViewById(R.id.view_offline_lesson_item_content);
			iv_img = (ImageView) item_view.findViewById(R.id.view_offline_lesson_item_iv);
			mLine = item_view.findViewById(R.id.view_offline_lesson_item_line);
		}
	}
}
