/*
 * Binds Classroom items to list rows and decides what a row tap opens from the lesson type.
 * getView reuses rows through a ViewHolder kept as the view tag, fills the three texts, toggles
 * the divider and the vip and subject badges, and loads the cover image. A type 0 lesson opens
 * LessonInfoActivity; a type 1 lesson opens LessonApplyActivity when logged in and otherwise shows
 * a login-or-register dialog.
 */
package com.solvifen.app.ui.activity.classroom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.Classroom;
import com.solvifen.app.ui.activity.WelcomeActivity;
import com.solvifen.app.ui.activity.course.LessonInfoActivity;
import com.solvifen.app.ui.activity.lessonapply.LessonApplyActivity;
import com.solvifen.app.ui.activity.user.LoginActivity;
import com.solvifen.app.ui.widget.MyDialog;

import java.util.List;

import yu.ji.layout.Yu;
import yu.ji.layout.widget.YuAdapter;

public class ClassroomListAdapter extends YuAdapter<Classroom> {
	
	/**
	 * Sent as the from_online extra to LessonInfoActivity; false unless setFrom is called.
	 */
	private boolean from_online;
	
	public ClassroomListAdapter(Context context, List<Classroom> mList) {
		super(context, mList);
	}
	
	public void setFrom(boolean from_online){
		this.from_online = from_online;
	}

	@Override
	public View getView(int position,View convertView, ViewGroup parent, LayoutInflater mInflater) {
		ViewHolder holder;
		// A row is inflated only when none is recycled, and its child lookups are cached in the
		// tag so reused rows skip findViewById.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.view_classroom_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Classroom classroom = getList().get(position);
		// The divider is hidden on the first row so it only appears between items.
		if(position == 0){
			holder.mXian.setVisibility(View.GONE);
		}else{
			holder.mXian.setVisibility(View.VISIBLE);
		}
		holder.lesson_name.setText(classroom.getLesson_name());
		holder.lesson_intro.setText(classroom.getLesson_intro());
		holder.lesson_duration.setText(classroom.getLesson_duration());
		// Any nonzero flag shows the badge, e.g. is_vip 1 shows the is_vip icon and 0 hides it.
		if(classroom.getIs_vip() == 0){
			holder.is_vip.setVisibility(View.GONE);
		}else{
			holder.is_vip.setVisibility(View.VISIBLE);
		}
		if(classroom.getIs_subject() == 0){
			holder.is_subject.setVisibility(View.GONE);
		}else{
			holder.is_subject.setVisibility(View.VISIBLE);
		}
		Yu.Image().Loader().displayImage(classroom.getCover_url(), holder.cover_url);
		
		// A new listener is set on every bind so a recycled row opens the lesson it now shows.
		// Lesson types other than 0 and 1 do nothing.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(classroom.getLesson_type() == 0){
					intent.putExtra("from_online", from_online);
					intent.putExtra("lesson_id",classroom.getLesson_id());
					// The vip flag is passed on as the int extra is_vip_int.
					intent.putExtra("is_vip_int",classroom.getIs_vip());
					intent.setClass(getContext(),LessonInfoActivity.class);
					getContext().startActivity(intent);
				}
				if(classroom.getLesson_type() == 1){
					if(MyApplication.getInstance().isLogin()){
						intent.putExtra("lid",classroom.getLesson_id());
						intent.setClass(getContext(),LessonApplyActivity.class);
						getContext().startActivity(intent);
					}else{
						showDialog();
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Holds the row's child views, looked up once per inflated row.
	 */
	class ViewHolder{
		TextView lesson_name,lesson_intro,lesson_duration;
		ImageView is_vip,is_subject;
		ImageView cover_url;
		View mXian;
		public ViewHolder(View v){
			lesson_name=(TextView)v.findViewById(R.id.classroom_item_title);
			lesson_intro=(TextView)v.findViewById(R.id.classroom_item_content);
			lesson_duration=(TextView)v.findViewById(R.id.classroom_item_time);
			cover_url=(ImageView)v.findViewById(R.id.classroom_item_img);
			is_vip=(ImageView)v.findViewById(R.id.classroom_item_vip);
			is_subject=(ImageView)v.findViewById(R.id.classroom_item_beyeji);
			mXian = v.findViewById(R.id.fengexian);
		}
	}
	
	/**
	 * Three-button dialog: login opens LoginActivity, register opens WelcomeActivity, and cancel
	 * is the third choice.
	 */
	private void showDialog(){
		final MyDialog.Builder myDialog = new MyDialog.Builder(getContext());
		myDialog.setTitle("请选择：");
		myDialog.setMessage("您还未登录！请先登录或注册。");
		myDialog.setPositiveButton("登录", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(getContext(),LoginActivity.class);
				getContext().startActivity(intent);
			}
		});
		
		myDialog.setNeutralButton("注册", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(getContext(),WelcomeActivity.class);
				getContext().startActivity(intent);
			}
		});
		
		myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myDialog.create().cancel();
			}
		});
		myDialog.create().show();
	}


}
