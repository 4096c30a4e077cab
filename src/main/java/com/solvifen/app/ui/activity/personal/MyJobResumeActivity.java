/*
 * Drives a résumé editing form: it fills four dropdown adapters from server option lists, loads
 * the user's saved résumé into the fields, and posts the edited form back. The photo takes a
 * separate path: a choice dialog opens the image picker, onActivityResult shows the picked file
 * and uploads it, and the upload's returned server path is kept in imgPath until submit sends it.
 * The birth date is free text in mYear, set from the saved résumé or from a date picker dialog.
 * Dropdown choices are stored, restored and submitted as adapter positions, so adapter order is
 * shared state across loading and saving.
 */
package com.solvifen.app.ui.activity.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.CityList;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.ResumeColumn;
import com.solvifen.app.bean.ResumeInfo;
import com.solvifen.app.bean.UserResumeInfo;
import com.solvifen.app.http.HttpPersonal;
import com.solvifen.app.http.HttpUser;
import com.solvifen.app.http.response.HttpResCityList;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResResumeColumn;
import com.solvifen.app.http.response.HttpResResumeInfo;
import com.solvifen.app.http.response.HttpResUpLoadImg;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.Yu;
import yu.ji.layout.tools.YuLog;
import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.YuAdapter;
import yu.ji.layout.widget.YuSpinner;
import yu.ji.layout.widget.image.ImageSelectActivity;

/**
 * 简历设置
 * */
@SuppressLint({ "InflateParams", "NewApi" })
public class MyJobResumeActivity extends YuActivity implements View.OnClickListener {

	
	EditText mPosition;
	EditText mTitle;
	EditText mName;
	EditText mSex;
	EditText mEmail;
	EditText mPhone;
	EditText mWork_experience;
	EditText mPersonal_profile;
	ImageView imgAvatar;
	// Shows the birth date as text; it has no adapter and is written only from the saved résumé or
	// the date picker.
	YuSpinner mYear;
	Spinner mXinzi;
	Spinner mXueli;
	Spinner mQuyu;
	Spinner mWork_Time;
	// Receives the birth-year options from the column response.
	List<ResumeColumn> years;
	
	// All four adapters start empty and are filled once their option lists arrive; their item
	// order is what saved and submitted positions refer to.
	ArrayAdapter<CharSequence> mA_quyu;
	ArrayAdapter<CharSequence> mA_xueli;
	ArrayAdapter<CharSequence> mA_work_time;
	ArrayAdapter<CharSequence> mA_xinzi;
	ArrayAdapter<CharSequence> mA_year;
	
	// Server path from the most recent successful avatar upload, sent as the photo by submit.
	String imgPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_setting);
		initView();
	}

	private void initView() {
		years = new ArrayList<ResumeColumn>();
		mPosition = (EditText) findViewById(R.id.resume_position);
		mTitle = (EditText) findViewById(R.id.resume_title);
		mName = (EditText) findViewById(R.id.resume_name);
		mSex = (EditText) findViewById(R.id.resume_sex);
		mEmail = (EditText) findViewById(R.id.resume_email);
		mPhone = (EditText) findViewById(R.id.resume_phone);
		mWork_experience = (EditText) findViewById(R.id.resume_work_experience);
		mPersonal_profile = (EditText) findViewById(R.id.resume_profile);
		imgAvatar = (ImageView) findViewById(R.id.iv_pic);
		imgAvatar.setOnClickListener(this);
		findViewById(R.id.resume_submit).setOnClickListener(this);
		mYear = (YuSpinner) findViewById(R.id.resume_birthday);
		mYear.setOnClickListener(this);
		mWork_Time = (Spinner) findViewById(R.id.resume_work_time);
		// Each spinner pairs the custom row layout for the closed state with the platform dropdown
		// row for the open list.
		mA_work_time = new ArrayAdapter<CharSequence>(MyJobResumeActivity.this, R.layout.my_spinner_text);		
		mA_work_time.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mWork_Time.setAdapter(mA_work_time);
		mXueli = (Spinner) findViewById(R.id.resume_xueli);
		mA_xueli = new ArrayAdapter<CharSequence>(MyJobResumeActivity.this, R.layout.my_spinner_text);
		mA_xueli.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mXueli.setAdapter(mA_xueli);
		mXinzi = (Spinner) findViewById(R.id.resume_xinzi);
		mA_xinzi = new ArrayAdapter<CharSequence>(MyJobResumeActivity.this, R.layout.my_spinner_text);		
		mA_xinzi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mXinzi.setAdapter(mA_xinzi);
		mQuyu = (Spinner) findViewById(R.id.resume_quyu);
		mA_quyu = new ArrayAdapter<CharSequence>(MyJobResumeActivity.this, R.layout.my_spinner_text);
		mA_quyu.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mQuyu.setAdapter(mA_quyu);
		
		// The three requests run one after another: the city list, then the résumé columns, then
		// the user's résumé, whose spinner positions index into the adapters the first two fill.
		getCityListData(); // 城市列表
	}

	
	// Second request in the chain: a normal result stores the birth years and fills the work-time,
	// education and salary adapters; either way it then loads the user's résumé, so a failure here
	// still shows the saved text fields.
	private void getResumeColumnData() {
		HttpPersonal.getResumeInfo(new HttpResResumeColumn() {
			@Override
			public void onSuccess(HttpResult result, ResumeInfo info) {
				super.onSuccess(result, info);
				if(result.isNormal()){
					years.addAll(info.getYear_birth());
					getWorkTimeData(info.getWork_life());
					getXueLiData(info.getEducation());
					YuLog.LogD("getEducation:"+info.getEducation().get(0).getText());
					getXinZiData(info.getExpected_salary());
				}else{
					result.showError(getContext());
				}
				getResumeInfoData(); // 用户简历信息
			}
		});
	}

	// Appends each option's text in server order, so adapter position i matches the i-th list
	// entry; a second call would append the options again after the first set.
	private void getWorkTimeData(List<ResumeColumn> work_life) {
		for (int i = 0; i < work_life.size(); i++) {
			mA_work_time.add(work_life.get(i).getText());
		}
		mA_work_time.notifyDataSetChanged();
	}
	
	private void getXueLiData(List<ResumeColumn> education) {
		for (int i = 0; i < education.size(); i++) {
			mA_xueli.add(education.get(i).getText());
		}
		mA_xueli.notifyDataSetChanged();
	}
	
	private void getXinZiData(List<ResumeColumn> expected_salary) {
		for (int i = 0; i < expected_salary.size(); i++) {
			mA_xinzi.add(expected_salary.get(i).getText());
		}
		mA_xinzi.notifyDataSetChanged();
	}
	
	/**
	 * 城市列表
	 * */
	private void getCityListData() {
		// First request: city names fill the region adapter, and the column request starts whether
		// or not this one succeeded.
		HttpPersonal.getCityList(new HttpResCityList() {
			@Override
			public void onSuccess(HttpResult result, List<CityList> list) {
				super.onSuccess(result, list);
				if(result.isNormal()){
					getQuYuData(list);
				}else{
					result.showError(getContext());
				}
				getResumeColumnData(); // 简历栏目
			}
		});
	}
	
	// Same append-in-order rule as the other fill helpers, using city names.
	private void getQuYuData(List<CityList> list) {
		for (int i = 0; i < list.size(); i++) {
			mA_quyu.add(list.get(i).getCity_name());
		}
		mA_quyu.notifyDataSetChanged();	
	}
	
	
	/** 
	 * 用户简历信息
	 * */
	private void getResumeInfoData() {
		// Last request: copies the saved résumé into the form, and the four setSelection calls
		// treat the stored numbers as adapter positions, which relies on the adapters being filled
		// by the earlier requests.
		HttpPersonal.getUserResumeInfo(new HttpResResumeInfo() {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(HttpResult result, UserResumeInfo info) {
				super.onSuccess(result, info);
				if(result.isNormal()){
					mPosition.setText(info.getPosition());
					mTitle.setText(info.getTitle());
					// An empty photo string leaves the avatar view as it is.
					if(!info.getPhoto().isEmpty()){
						Yu.Image().Loader().displayImage(info.getPhoto(), imgAvatar);
					}
					mName.setText(info.getName());
					// Code 0 shows 男 and every other code shows 女; submit turns the text back into
					// a code the same way.
					if(info.getSex() == 0){
						mSex.setText("男");
					}else{
						mSex.setText("女");
					}
					mEmail.setText(info.getEmail());
					mPhone.setText(info.getPhone());
					mPersonal_profile.setText(info.getPersonal_profile());
					mWork_experience.setText(info.getWork_experience());
					mYear.setText(info.getYear_birth());
					mWork_Time.setSelection(info.getWork_life());
					mXueli.setSelection(info.getEducation());
					mXinzi.setSelection(info.getExpected_salary());
					mQuyu.setSelection(info.getExpected_city());	
				}else {
					result.showError(getContext());
				}
				
			};
		});
	}
	
	// Both buttons open the same picker with cropping on and request code 1, differing only in the
	// source (camera or gallery); the chosen path comes back through onActivityResult.
	private void startSendHead() {
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.select)
				.setPositiveButton(R.string.txt_camera,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(getContext(),
										ImageSelectActivity.class);
								intent.putExtra(ImageSelectActivity.EXTRA_IMAGE_ISCROP, true);
								intent.putExtra(ImageSelectActivity.EXTRA_IMAGE_SELECT_TYPE, ImageSelectActivity.IMAGE_SELECT_CAMERA);
								startActivityForResult(intent, 1);
							}
						})
				.setNegativeButton(R.string.txt_grally,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(getContext(),
										ImageSelectActivity.class);
								intent.putExtra(ImageSelectActivity.EXTRA_IMAGE_ISCROP, true);
								intent.putExtra(ImageSelectActivity.EXTRA_IMAGE_SELECT_TYPE, ImageSelectActivity.IMAGE_SELECT_GRALLY);
								startActivityForResult(intent, 1);
							}
						}).create().show();
	}
	
	/**
	 * 上传头像图片
	 */
	private void upLoadImg(String imgUrl) {
		// On success the returned server path replaces imgPath; on an error result imgPath keeps
		// its previous value.
		HttpUser.upLoadImg(1, imgUrl, new HttpResUpLoadImg() {
			@Override
			public void onSuccess(HttpResult result, String path) {
				super.onSuccess(result, path);
				if (result.isNormal()) {
					// A resume submitted without a new upload sends a null photo.
					imgPath = path;
					showToast(R.string.img_submit_success);
				} else {
					result.showError(getContext());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:
			startSendHead();
			break;
		case R.id.resume_birthday:
			// A new picker is built for each tap; it is final so the confirm listener can read its
			// date.
			final DatePicker picker=new DatePicker(getContext());
			new AlertDialog.Builder(getContext())
			.setView(picker)
			.setPositiveButton(R.string.txt_confirm, new DialogInterface.OnClickListener() {
				// The date is written year-month-day without zero padding: a month index of 2 and
				// day 5 give 3 and 5 as the last two parts.
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// DatePicker months are zero-based, hence the +1.
					mYear.setText(new StringBuilder(String.valueOf(picker.getYear())).append("-")
							.append(picker.getMonth() + 1).append("-")
							.append(picker.getDayOfMonth()).toString());
				}
			})
			.setNegativeButton(R.string.txt_cancel, null)
			.create().show();
			break;
		case R.id.resume_submit:
			submit();
			break;
		default:
			break;
		}
	}

	// Collects every field and saves the resume; spinner choices go out as positions.
	private void submit() {
		String position = mPosition.getText().toString();
		String title = mTitle.getText().toString();
		String photo = imgPath;
		String name = mName.getText().toString();
		// Any text other than exactly 男, including empty text, becomes 1.
		int sex = 0;
		if(mSex.getText().toString().equals("男")){
			sex = 0;
		}else{
			sex = 1;
		}
		String email = mEmail.getText().toString();
		String phone = mPhone.getText().toString();
		String year_birth = mYear.getText().toString();
		// Positions are sent as they are; a spinner with no items reports
		// AdapterView.INVALID_POSITION, which is -1.
		int work_Time = mWork_Time.getSelectedItemPosition();
		int xueli = mXueli.getSelectedItemPosition();
		int xinzi = mXinzi.getSelectedItemPosition();
		int quyu = mQuyu.getSelectedItemPosition();
		String profile = mPersonal_profile.getText().toString();
		String work_experience = mWork_experience.getText().toString();
		// The birth date is not checked here, so an empty date goes out as an empty string.
		if(position.isEmpty() || title.isEmpty() || name.isEmpty() 
		  || email.isEmpty() || phone.isEmpty() || profile.isEmpty() || work_experience.isEmpty()){
			showToast("请先填写完整简历");
			return;
		}
		if(sex == 0 || sex == 1){
			// The status argument is 0 for every save.
			int status = 0;
			HttpPersonal.saveResume(position, title, photo, name, sex, email, phone, year_birth, work_Time, xueli, xinzi, quyu, status, profile, work_experience, new HttpResDefault() {
				@Override
				public void onSuccess(HttpResult result) {
					super.onSuccess(result);
					// Success closes the screen, code -1 shows the generic failure toast, and any
					// other code shows the result's own error.
					if(result.isSuccess()){
						showToast(R.string.submit_success);
						finish();
					}else if(result.getCode() == -1){
						showToast(R.string.submit_defeat);
					}else{
						result.showError(getContext());
					}
				}
			});
		}else {
			showToast("性别格式不正确");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String imgPath = data.getStringExtra(ImageSelectActivity.IMAGE_SELECTED_PATH);
			upLoadImg(imgPath);
			Yu.Image().Loader().displayImage("file://" + imgPath, imgAvatar);
		}
	}
	
	// Single-line list adapter.
	class MyAdapter extends YuAdapter<String> {

		public MyAdapter(Context context, List<String> mList) {
			super(context, mList);
		}

		@Override
		public Object getItem(int index) {
			return super.getItem(index);
		}

		/**
		 * Inflates a row only when no recycled view is offered and caches its text view in the
		 * tag, so recycled rows skip the lookup.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent,
				LayoutInflater mInflater) {
			ViewHolder mHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.spinner_item, null);
				mHolder = new ViewHolder();
				mHolder.txtName = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(mHolder);
			}else{
				mHolder = (ViewHolder)convertView.getTag();
			}
			mHolder.txtName.setText(getList().get(position));
			return convertView;
		}
		
		class ViewHolder{
			TextView txtName;
		}
		
	}
	
}
