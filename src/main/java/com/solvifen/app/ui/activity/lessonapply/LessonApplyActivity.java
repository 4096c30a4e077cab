/*
 * Shows one lesson's details and the list of its classrooms that can be applied for. initView
 * binds the views, reads the lesson id from the intent and hands it to the adapter before initData
 * fetches the lesson; the adapter needs that id to open the application form from a row. The
 * classrooms list is the same instance the adapter displays, so the fetch refills it in place and
 * notifies the adapter rather than building a new adapter. Nothing is requested when the user is
 * not logged in, which leaves the screen unfilled.
 */
package com.solvifen.app.ui.activity.lessonapply;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.LessonInfo;
import com.solvifen.app.bean.LessonInfo_classroom;
import com.solvifen.app.http.HttpClassroom;
import com.solvifen.app.http.response.HttpResLessonInfo;
import yu.ji.layout.widget.YuListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.Yu;
import yu.ji.layout.ui.activity.YuActivity;

public class LessonApplyActivity extends YuActivity {
	ImageView mCover;
	TextView mName, mSpeaker, mIntro, mTime, mAddress, mCost, mIntent,
			mBenefit, mOutline;

	YuListView listView;
	LessonApplyAdapter adapter;
	/**
	 * This list is owned here but passed by reference to the adapter. Replace its contents, never
	 * the field itself, or the adapter keeps showing the old list.
	 */
	List<LessonInfo_classroom> classrooms;

	/**
	 * Lesson id from the launching intent, or -1 when absent. It is passed to both the request and
	 * the adapter without a check here.
	 */
	int lid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson_apply);
		initView();
		initData();
	}

	private void initView() {
		mCover = (ImageView) findViewById(R.id.lessonapply_cover);
		mName = (TextView) findViewById(R.id.lessonapply_name);
		mSpeaker = (TextView) findViewById(R.id.lessonapply_speaker);
		mIntro = (TextView) findViewById(R.id.lessonapply_intro);
		mTime = (TextView) findViewById(R.id.lessonapply_start_time);
		mAddress = (TextView) findViewById(R.id.lessonapply_place);
		mCost = (TextView) findViewById(R.id.lessonapply_place_price);
		mIntent = (TextView) findViewById(R.id.lessonapply_purpose);
		mBenefit = (TextView) findViewById(R.id.lessonapply_earnings);
		mOutline = (TextView) findViewById(R.id.lessonapply_outline);

		lid = getIntent().getIntExtra("lid", -1);

		listView = (YuListView) findViewById(R.id.lessonapply_list);
		classrooms = new ArrayList<>();
		adapter = new LessonApplyAdapter(LessonApplyActivity.this, classrooms);
		listView.setAdapter(adapter);
		adapter.setLid(lid);

	}

	private void initData() {
		// Only logged-in users trigger the request. There is no else branch, so a logged-out user
		// sees the layout with no lesson data.
		if (MyApplication.getInstance().isLogin()) {
			HttpClassroom.getLessonInfoLogin(lid, new HttpResLessonInfo() {

				@Override
				public void onSuccess(HttpResult result, LessonInfo lessonInfo) {
					super.onSuccess(result, lessonInfo);
					if (result.isSuccess()) {
						Yu.Image()
								.Loader()
								.displayImage(lessonInfo.getImg_url(), mCover);
						mName.setText(lessonInfo.getLesson_name());

						mSpeaker.setText(lessonInfo.getLesson_speaker());
						mIntro.setText(lessonInfo.getSpeaker_intro());
						mTime.setText(lessonInfo.getLesson_time());
						mAddress.setText(lessonInfo.getLesson_address());
						mCost.setText(lessonInfo.getLesson_cost());
						mIntent.setText(lessonInfo.getLesson_intent());
						mBenefit.setText(lessonInfo.getLesson_benefit());
						mOutline.setText(lessonInfo.getLesson_outline());
						// A null classroom list leaves the current rows untouched. A non-null list
						// replaces them entirely, and clearing before addAll keeps rows from being
						// duplicated if this callback runs more than once.
						if (lessonInfo.getClassroom_list() != null) {
							classrooms.clear();
							classrooms.addAll(lessonInfo.getClassroom_list());
							adapter.notifyDataSetChanged();
						}
					} else
						result.showError(getContext());
				}

			});
		}
	}

}
