/*
 * Composes and posts a new forum topic made of a title, a body capped at num characters with a
 * live counter, up to four images and a column id. On create it loads the column list into a
 * MenuView shown in a drop-down PopupWindow, and a choice made by the user updates iid and the
 * column label. The send button joins the uploaded images into one comma-led string and calls
 * HttpForum.addTopic, opening ForumActivity on success. onDestroy releases the image group before
 * the activity is torn down.
 */
package com.solvifen.app.ui.activity.forum;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.Column;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.HttpForum;
import com.solvifen.app.http.HttpNews;
import com.solvifen.app.http.response.HttpResAddTopic;
import com.solvifen.app.http.response.HttpResColume;
import com.solvifen.app.ui.widget.ImageSelectGroup;
import com.solvifen.app.ui.widget.MenuView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.tools.YuLog;
import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.YuIrrColumGridView;
import yu.ji.layout.widget.image.ImageSelectActivity;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SendArticleActivity extends YuActivity implements View.OnClickListener {
	EditText												mTitle, et_content;
	TextView												mIndustry, tv_num;
	MenuView												mIndustryView;
	PopupWindow												mIndustryPop;
	ImageSelectGroup										mImgs;
	List<Column>											mColumns;
	/**
	 * Maximum body length, used both by the counter text and by the trimming in the text watcher.
	 */
	int														num	= 3000;
	/**
	 * Column id sent with the topic; it starts as the "iid" intent extra, or -1 when the extra is
	 * absent, and changes when the user picks a column.
	 */
	int														iid	= 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_article);
		initView();
		initPop();
	}

	@Override
	protected void onDestroy() {
		mImgs.destory();
		super.onDestroy();
	}

	private void initView() {
		mIndustry = (TextView) findViewById(R.id.send_article_industry);
		mIndustryPop = new PopupWindow(getContext());
		mIndustryView = new MenuView(getContext());
		mColumns = new ArrayList<Column>();

		mTitle = (EditText) findViewById(R.id.send_article_title);
		et_content = (EditText) findViewById(R.id.send_article_content);
		tv_num = (TextView) findViewById(R.id.send_article_num);
		et_content.addTextChangedListener(textWatcher);
		mImgs = (ImageSelectGroup) findViewById(R.id.send_article_imgs);
		mImgs.setType(2);

		findViewById(R.id.send_article_camera).setOnClickListener(this);
		findViewById(R.id.send_article_photo).setOnClickListener(this);

		findViewById(R.id.forum_send_title_left).setOnClickListener(this);
		findViewById(R.id.forum_send_title_send).setOnClickListener(this);

		findViewById(R.id.send_rl).setOnClickListener(this);
		// The column row is hidden from the start, so while hidden it cannot be tapped to open the
		// drop-down and iid keeps its value from the intent.
		findViewById(R.id.send_rl).setVisibility(View.GONE);

		iid = getIntent().getIntExtra("iid", -1);

	}

	private void initPop() {
		mIndustryPop.setContentView(mIndustryView);
		mIndustryPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mIndustryPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable background together with setFocusable(true) is the usual way to
		// let a PopupWindow close on an outside touch or on Back on older Android versions.
		mIndustryPop.setBackgroundDrawable(new BitmapDrawable());
		mIndustryPop.setFocusable(true);
		getIndustryData();
		mIndustryView.setOnItemSelected(itemSelected);

		// After the menu's grid is laid out, the popup height becomes the grid height plus
		// size_30; a popup already on screen is dismissed and shown again so that the new height
		// takes effect.
		mIndustryView.getGridView().setOnLayoutListener(new YuIrrColumGridView.OnLayoutListener() {
			@Override
			public void onLayoutSuccess(int width, int height) {
				if (mIndustryPop != null) {
					mIndustryPop.setHeight(height + getResources().getDimensionPixelSize(R.dimen.size_30));
					if (mIndustryPop.isShowing()) {
						mIndustryPop.dismiss();
						mIndustryPop.showAsDropDown(findViewById(R.id.send_rl), 0, 1);
					}
				}
			}
		});
	}

	// 获得领域列表
	private void getIndustryData() {
		// Loads the columns under the first configured column id, page 1; on success they replace
		// mColumns and the menu selects index 0, while the listener below changes iid only for
		// selections with isFromUser true.
		HttpNews.getColumeLogin(HttpConfig.COLUMN_ID[0], 1, new HttpResColume() {

			@Override
			public void onSuccess(HttpResult result, List<Column> list) {
				super.onSuccess(result, list);
				if (result.isNormal()) {
					mColumns.clear();
					mColumns.addAll(list);
					mIndustryView.setListData(mColumns);
					mIndustryView.setSelect(0);
				} else {
					result.showError(getContext());
				}

			}
		});
	}

	private MenuView.OnItemSelected	itemSelected	= new MenuView.OnItemSelected() {

												@Override
												public void onItemSelected(int index, boolean isFromUser) {
													// Only a selection made by the user updates iid and
													// the label and closes the popup.
													if (isFromUser) {
														iid = mColumns.get(index).getColumn_id();
														mIndustry.setText(mColumns.get(index).getColumn_name());
														mIndustryPop.dismiss();
													}
												}
											};

	private void startSend(int iid, String title, String imgs, String ct) {
		HttpForum.addTopic(iid, title, imgs, ct, new HttpResAddTopic() {

			@Override
			public void onSuccess(HttpResult result, int topic_id) {
				super.onSuccess(result, topic_id);
				YuLog.LogD("发送后：status:" + result.getStatus() + ",code:" + result.getCode());
				if (result.isSuccess()) {
					showToast(R.string.send_success);
					startActivity(ForumActivity.class);
				} else if (result.getCode() == -1) {
					showToast(R.string.send_defeat);
				} else {
					result.showError(getContext());
				}

			}
		});
	}
	private TextWatcher	textWatcher	= new TextWatcher() {

										private int			selectionStart;
										private int			selectionEnd;
										private CharSequence	temp;

										// temp is set in onTextChanged, which runs before this
										// method.
										public void afterTextChanged(Editable s) {
											// The counter shows the current length against num,
											// for example 120/3000.
											int number = s.length();
											tv_num.setText(number + "/" + num);
											selectionStart = et_content.getSelectionStart();
											selectionEnd = et_content.getSelectionEnd();
											// When the body goes over num, the character before
											// the cursor is removed and the text is written back
											// into the field.
											if (temp.length() > num) {
												s.delete(selectionStart - 1, selectionEnd);
												int tempSelection = selectionStart;
												et_content.setText(s);
												et_content.setSelection(tempSelection);
											}
										}

										public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										}

										public void onTextChanged(CharSequence s, int start, int before, int count) {
											temp = s;
											System.out.println("s=" + s);
										}
									};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forum_send_title_left:// 返回
			finish();
			break;
		case R.id.send_rl:
			mIndustryPop.showAsDropDown(findViewById(R.id.send_rl), 0, 1);
			break;
		case R.id.send_article_camera:// 拍照
			// A size above 3 means four images are already chosen, so a fifth is refused with a
			// toast; the album button below applies the same check.
			if (mImgs.getImageSelectedList().size() > 3) {
				showToast("图片最多可添加四张");
				return;
			}
			Intent intent = new Intent(this, ImageSelectActivity.class);
			intent.putExtra(ImageSelectActivity.EXTRA_IMAGE_ISCROP, true);
			intent.putExtra(ImageSelectActivity.EXTRA_IMAGE_SELECT_TYPE, ImageSelectActivity.IMAGE_SELECT_CAMERA);
			startActivityForResult(intent, 1);
			break;
		case R.id.send_article_photo:// 相册
			if (mImgs.getImageSelectedList().size() > 3) {
				showToast("图片最多可添加四张");
				return;
			}
			mImgs.selectPhotoFromGrally();

			break;
		case R.id.forum_send_title_send:// 发送
			String imgs = "";
			// Each uploaded image adds a comma before its entry, so images a and b give ",a,b",
			// and no images give an empty string.
			for (int i = 0; i < mImgs.getImageUploadList().size(); i++) {
				String img_url = "," + mImgs.getImageUploadList().get(i);
				imgs += img_url;
			}
			// If the title or the body is empty, a toast is shown and nothing is sent; the image
			// string is built before this check either way.
			if (mTitle.getText().toString().isEmpty() || et_content.getText().toString().isEmpty())
				showToast("标题或内容不能为空");
			else
				startSend(iid, mTitle.getText().toString(), imgs, et_content.getText().toString());
			break;

		default:
			break;
		}

	}
}
