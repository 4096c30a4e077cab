/*
 * Runs the personal settings screen. On start it loads the user's profile into the avatar and
 * nickname views, writes the installed version into the About row, and shows the size of the image
 * cache folder. Each row click starts a flow. The avatar flow picks a picture, uploads it, then
 * saves it as the user's head. The nickname flow edits the name, and the About flow checks for and
 * downloads an update. One row clears the cache. The fields fileUrl and mName carry values from a
 * dialog or picker result into the callbacks of later requests, and versionName must be set in
 * initView before checkVersion compares against it.
 */
package com.solvifen.app.ui.activity.personal;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.UserInfo;
import com.solvifen.app.http.HttpUser;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResGetVersion;
import com.solvifen.app.http.response.HttpResUpLoadImg;
import com.solvifen.app.http.response.HttpResUserInfo;
import com.solvifen.app.share.UserSharePrefer;
import com.solvifen.app.ui.activity.user.ChangepwdActivity;
import com.solvifen.app.ui.widget.CircularImage;
import com.solvifen.app.ui.widget.MyDialog;
import com.solvifen.app.util.CommonUtil;

import java.io.File;

import yu.ji.layout.Yu;
import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.image.ImageSelectActivity;

/**
 * CACHE_PATH is the image loader's disc cache folder, which both the size label and the cache
 * cleanup read.
 */
@SuppressLint("SdCardPath")
public class PersonalSettingActivity extends YuActivity implements
		View.OnClickListener {

	CircularImage personal_setting_icon;
	TextView personal_setting_nickname;
	TextView personal_setting_cache;
	TextView personal_setting_about;
	/**
	 * Installed app's version name, read in initView and compared against the server's version in
	 * checkVersion.
	 */
	String versionName;

	/**
	 * Local path of the picked picture, set in onActivityResult and read again in editUserHead's
	 * callback once the upload chain has finished.
	 */
	String fileUrl;
	/**
	 * Nickname taken from the dialog when it is confirmed; editUserNickName sends it and, on
	 * success, shows and stores this same value.
	 */
	String mName;

	private String CACHE_PATH = yu.ji.layout.YuConfigPreferen.getInstance().getImagePath();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_settings);
		initView();
	}

	/**
	 * Wires the rows to onClick, then starts the profile request and measures the cache; the
	 * default avatar set here stays until the profile callback replaces it.
	 */
	private void initView() {
		personal_setting_icon = (CircularImage) findViewById(R.id.personal_setting_icon);
		personal_setting_nickname = (TextView) findViewById(R.id.personal_setting_nickname);
		personal_setting_cache = (TextView) findViewById(R.id.personal_setting_cache);
		personal_setting_about = (TextView) findViewById(R.id.personal_setting_about);
		findViewById(R.id.personal_setting_1).setOnClickListener(this);
		findViewById(R.id.personal_setting_2).setOnClickListener(this);
		findViewById(R.id.personal_setting_3).setOnClickListener(this);
		findViewById(R.id.personal_setting_4).setOnClickListener(this);
		findViewById(R.id.personal_setting_ziliao).setOnClickListener(this);
		personal_setting_about.setOnClickListener(this);
		personal_setting_icon.setImageResource(R.drawable.icon_personal_center);
		// Any exception while reading the package info or formatting the text is swallowed, so the
		// About row keeps the text from the layout.
		try {
			versionName = getContext().getPackageManager().getPackageInfo(
					getContext().getPackageName(), 0).versionName;
			String aboutFormat = getResources().getString(R.string.about_solvifen);
			// The about_solvifen resource is a format string that receives the version name as its
			// argument.
			String aboutText = String.format(aboutFormat, versionName);
			personal_setting_about.setText(aboutText);
		} catch (Exception e) {
		}
		getUserInfoData();
		getCacheFileSize();
	}

	/**
	 * Uses plain string equality, so a server version that differs in either direction opens the
	 * update dialog. With "1.2" installed, a server "1.3" or "1.1" prompts an update, while "1.2"
	 * only shows a toast.
	 */
	public void checkVersion(String version, String url) {
		if (!versionName.equals(version)) {// 弹出对话框，是否需要下载
			showDialog(url);
		} else
			showToast("当前为最新版本");
	}

	public void download(Context context, String url) {
		if (url != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Html.fromHtml decodes HTML entities in the server URL before it is parsed, e.g.
			// "&amp;" back to "&".
			Uri data = Uri.parse(Html.fromHtml(url).toString());
			intent.setData(data);
			intent.setPackage("com.google.android.browser");
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// An explicit component takes precedence over the package set above, so the first
			// attempt targets that one browser activity.
			intent.setComponent(new ComponentName("com.android.browser",
					"com.android.browser.BrowserActivity"));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// Without that browser, whichever app views the link opens it.
				intent.setPackage(null);
				intent.setComponent(null);
				startActivity(intent);
			}
		}
	}

	/**
	 * Fetches the profile. An empty head URL leaves the default drawable as the avatar background,
	 * and an empty username shows a placeholder label. A non-normal result only shows the server
	 * error.
	 */
	private void getUserInfoData() {
		HttpUser.getUserInfo(new HttpResUserInfo() {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(HttpResult result, UserInfo userInfo) {
				super.onSuccess(result, userInfo);
				if (result.isNormal()) {
					if (userInfo.getHead_url().equals("")) {
						personal_setting_icon.setBackgroundResource(R.drawable.icon_personal_center);
					} else {
						Yu.Image()
								.Loader()
								.displayImage(userInfo.getHead_url(),
										personal_setting_icon);
					}
					if (userInfo.getUsername().equals("")) {
						personal_setting_nickname.setText("无昵称");
					} else {
						personal_setting_nickname.setText(userInfo
								.getUsername());
					}
				} else {
					result.showError(getContext());
				}
			}
		});
	}

	/**
	 * Triggered by the About row; a normal reply hands the server's version and download URL to
	 * checkVersion.
	 */
	private void getVersion() {
		HttpUser.getVersion(new HttpResGetVersion() {
			@Override
			public void onSuccess(HttpResult result, String version,
					String download_Url) {
				super.onSuccess(result, version, download_Url);
				if (result.isNormal()) {
					checkVersion(version, download_Url);
				} else {
					result.showError(getContext());
				}
			}
		});
	}

	/**
	 * Both picker choices launch ImageSelectActivity with cropping on and request code 1,
	 * differing only in the select type; the chosen path comes back through onActivityResult.
	 */
	private void submitHeadPic() {
		final MyDialog.Builder myDialog = new MyDialog.Builder(this);
		myDialog.setTitle("请选择：");
		myDialog.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 拍照后截图
				Intent intent = new Intent(getContext(),
						ImageSelectActivity.class);
				intent.putExtra(ImageSelectActivity.EXTRA_IMAGE_ISCROP, true);
				intent.putExtra(ImageSelectActivity.EXTRA_IMAGE_SELECT_TYPE, ImageSelectActivity.IMAGE_SELECT_CAMERA); // 拍照
				startActivityForResult(intent, 1);
			}
		});
		myDialog.setNeutralButton("相册", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 从相册获取后进行截图
				Intent intent = new Intent(getContext(),
						ImageSelectActivity.class);
				intent.putExtra(ImageSelectActivity.EXTRA_IMAGE_ISCROP, true);
				intent.putExtra(ImageSelectActivity.EXTRA_IMAGE_SELECT_TYPE, ImageSelectActivity.IMAGE_SELECT_GRALLY); // 相册
				startActivityForResult(intent, 1);
			}
		});
		myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				myDialog.create().cancel();
			}
		});
		myDialog.create().show();
	}

	/**
	 * First step of the avatar change: uploads the local file, and on a normal result passes the
	 * returned server URL to editUserHead.
	 */
	private void upLoadImg(String fileUrl) {
		HttpUser.upLoadImg(0, fileUrl, new HttpResUpLoadImg() {
			@Override
			public void onSuccess(HttpResult result, String img_url) {
				super.onSuccess(result, img_url);
				if (result.isNormal()) {
					editUserHead(img_url);
				} else {
					result.showError(getContext());
				}
			}
		});
	}

	private void editUserHead(final String img) {
		HttpUser.editUserHead(img, new HttpResDefault() {
			@Override
			public void onSuccess(HttpResult result) {
				super.onSuccess(result);
				if (result.isSuccess()) {
					Yu.Image()
							.Loader()
							.displayImage("file://" + fileUrl,
									personal_setting_icon);
					UserSharePrefer.getInstance().setHead_Url(img);
					showToast(R.string.img_submit_success);
				} else if (result.getCode() == -1) {
					showToast(R.string.img_submit_defeat);
				} else {
					result.showError(getContext());
				}
			}
		});
	}

	/**
	 * Shows an editable dialog; confirming copies the text into mName and sends it at once, with
	 * no check for empty input.
	 */
	private void upDataNickName() {
		final MyDialog.Builder myDialog = new MyDialog.Builder(this);
		myDialog.setIsEdit(true);
		myDialog.setTitle("请输入您的昵称：");
		myDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mName = myDialog.getEdit();
				editUserNickName();
			}
		});
		myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myDialog.create().cancel();
			}
		});
		myDialog.create().show();
	}

	/**
	 * The label and the stored nickname change only when the server reports success.
	 */
	private void editUserNickName() {
		HttpUser.editUserNickName(mName, new HttpResDefault() {
			@Override
			public void onSuccess(HttpResult result) {
				super.onSuccess(result);
				if (result.isSuccess()) {
					personal_setting_nickname.setText(mName);
					showToast(R.string.change_success);
					UserSharePrefer.getInstance().setNickName(mName);
				} else {
					result.showError(getContext());
				}
			}
		});
	}

	/**
	 * Adds up the lengths of the folder's direct entries only, without walking nested folders. A
	 * missing folder makes listFiles return null and the total 0. For example, two files of 1000
	 * and 24 bytes give 1024, which CommonUtil.getFileSize formats for the label.
	 */
	private void getCacheFileSize() {
		long size = 0;
		File[] files = new File(CACHE_PATH).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			size += files[i].length();
		String cache_size = CommonUtil.getFileSize(size);
		personal_setting_cache.setText(cache_size);
	}

	/**
	 * Children are deleted before their directory because File.delete does not remove a non-empty
	 * directory.
	 */
	private void cleanCache(File file) {
		if (file.isFile()) {
			file.delete();
		} else {
			if (file.isDirectory()) {
				File childFile[] = file.listFiles();
				// An empty or unlistable directory is deleted and the method returns before the
				// toast.
				if (childFile == null || childFile.length == 0) {
					file.delete();
					return;
				}
				for (File f : childFile) {
					cleanCache(f);
				}
				file.delete();
			}
			// Reached after a non-empty directory is emptied, at every level of the recursion. It
			// is also reached when the path is neither a file nor a directory, such as a folder
			// that does not exist.
			showToast("清理完成");
			personal_setting_cache.setText("0B");
		}
	}

	@Override
	public void onClick(View view) {
		// The cache row's label is set to 0B inside cleanCache rather than measured again.
		switch (view.getId()) {
		case R.id.personal_setting_1:
			submitHeadPic();
			break;
		case R.id.personal_setting_2:
			upDataNickName();
			break;
		case R.id.personal_setting_3:
			startActivity(ChangepwdActivity.class);
			break;
		case R.id.personal_setting_ziliao:
			startActivity(MyVipWanShan.class);
			break;
		case R.id.personal_setting_4:
			cleanCache(new File(CACHE_PATH));
			break;
		case R.id.personal_setting_about:
			getVersion();
			break;

		default:
			break;
		}
	}

	/**
	 * Update prompt; the positive button passes the server URL to download, the negative one only
	 * dismisses.
	 */
	private void showDialog(final String url) {
		final MyDialog.Builder myDialog = new MyDialog.Builder(this);
		myDialog.setTitle("请选择：");
		myDialog.setMessage("发现新版本！是否更新？");
		myDialog.setPositiveButton("立即更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(getContext(), url);
					}
				});
		myDialog.setNegativeButton("以后再说",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						myDialog.create().cancel();
					}
				});
		myDialog.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker uploads nothing.
		if (resultCode == RESULT_OK) {
			// Any request code is accepted here. The path is kept in a field because
			// editUserHead's callback reads it two requests later to show the new picture.
			fileUrl = data.getStringExtra(ImageSelectActivity.IMAGE_SELECTED_PATH);
			upLoadImg(fileUrl);
		}
	}
}
