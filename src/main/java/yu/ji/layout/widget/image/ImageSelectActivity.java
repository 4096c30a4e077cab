/*
 * Picks an image from the camera or the gallery, optionally crops it, and hands the file path back
 * to the caller. onCreate reads the select type and crop flag from the launching intent and starts
 * the camera or gallery for a result. onActivityResult turns that result into a path: the camera's
 * output file, the gallery row's data column, or the crop screen's returned path. With cropping
 * on, the first path goes to CropImageActivity, whose result comes back through the same method.
 * On success the activity both sets its result and broadcasts ACTION_IMAGE_SELECT with the path
 * and an OK state.
 */
package yu.ji.layout.widget.image;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import yu.ji.layout.YuConfigPreferen;
import yu.ji.layout.tools.Logger;
import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.image.crop.CropImageActivity;

/**
 * 获取图片
 * 
 * 回退到调用Activity
 *
 */
public class ImageSelectActivity extends YuActivity {

	/**
	 * Action of the broadcasts sent on success and on an unknown select type.
	 */
	public static final String ACTION_IMAGE_SELECT = "image_select";
	public static final String EXTRA_IMAGE_SELECT_TYPE = "image_select_type";
	public static final String EXTRA_IMAGE_ISCROP = "iscrop";
	
	/** 
     * ActivityResult Return
     * Easy
     */
	/** 相机**/
    public static final int IMAGE_SELECT_CAMERA = 1;
    /** 相册 **/
    public static final int IMAGE_SELECT_GRALLY = 2;
    /**
     * Request code for the crop step; it differs from both select types, so onActivityResult can
     * tell a cropped result apart.
     */
    private static final int CROP_IAMGE = 3;
	
	public static final String IMAGE_SELECTED_PATH = "imgPath";
    public static final String IMAGE_SELECTED_STATE = "state";
    
    public static final int IMAGE_SELECTED_STATE_OK = 1;
    public static final int IMAGE_SELECTED_STATE_CANCEL = 2;
	
    /**相机拍照图片存储路径, a new file for each capture**/
    private static String CAMERA_IMAGE_PATH;
    
	/**
	 * -1 means the launching intent named no select type, and then no picker is started.
	 */
	private int selectType = -1;
	private boolean imageCrop = false;
	private String imgPath = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra(EXTRA_IMAGE_SELECT_TYPE)) {
			selectType = getIntent().getIntExtra(EXTRA_IMAGE_SELECT_TYPE, -1);
		}
		if (getIntent().hasExtra(EXTRA_IMAGE_ISCROP)) {
			imageCrop = getIntent().getBooleanExtra(EXTRA_IMAGE_ISCROP, false);
		}
		Logger.log("ImageSelectActivity selectType is " + selectType + "imageCrop is " + imageCrop);
		if (selectType != -1) {
			Intent intent = null;
			int requestCode = -1;
			switch (selectType) {
			/** 相机**/
			case IMAGE_SELECT_CAMERA:
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
				requestCode = IMAGE_SELECT_CAMERA;
				Logger.log("ImageSelectActivity startCamera ");
				// Kept in a static field so that onActivityResult reads the same path the camera
				// was told to write.
				CAMERA_IMAGE_PATH = YuConfigPreferen.getInstance().getImagePath() + System.currentTimeMillis() + ".jpg";
				// The output file is only requested when external storage is mounted.
				if (hasSdCard()) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, 
									Uri.fromFile(new File(CAMERA_IMAGE_PATH)));
					intent.putExtra("return-data", true);
				}
				break;
			/** 相册 **/
			case IMAGE_SELECT_GRALLY:
				intent = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				requestCode = IMAGE_SELECT_GRALLY;
				Logger.log("ImageSelectActivity startGrally ");
				break;
			}
			// A select type other than 1 or 2 leaves intent null, so for example type 5 ends in a
			// cancel broadcast.
			if (intent != null && requestCode != -1) {
				startActivityForResult(intent, requestCode);
			} else {
				setResult(RESULT_CANCELED);
				Intent res = new Intent();
				res.putExtra(IMAGE_SELECTED_STATE, IMAGE_SELECTED_STATE_CANCEL);
				res.setAction(ACTION_IMAGE_SELECT);
				sendBroadcast(res);
				finish();
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// Any non-OK result, including a cancelled crop, finishes with RESULT_CANCELED and sends
		// no broadcast.
		if (responseCode != RESULT_OK) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			switch (requestCode) {
			/** 相机**/
			case IMAGE_SELECT_CAMERA:
				// Without storage no output file was asked for, and the camera wrote none.
				imgPath = new File(CAMERA_IMAGE_PATH).exists() ? CAMERA_IMAGE_PATH : null;
				break;
			/** 相册 **/
			case IMAGE_SELECT_GRALLY:
				Uri selectedImage = data.getData();
				// The DATA column holds the file path of the picked image.
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage, filePathColumns,
						null, null, null);
				// No cursor, no row or no data column leaves imgPath null.
				imgPath = null;
				if (c != null) {
					try {
						int columnIndex = c.getColumnIndex(filePathColumns[0]);
						if (c.moveToFirst() && columnIndex != -1)
							imgPath = c.getString(columnIndex);
					} finally {
						c.close();
					}
				}
				break;
			case CROP_IAMGE:
				// The crop screen returns its saved file path under "resultImgPath".
				imgPath = data.getStringExtra("resultImgPath");
				break;
			}
			//调用裁剪类，或直接返回调用Activity
			if (imgPath == null) {
				// A pick that gave no image path ends as a cancelled one.
				setResult(RESULT_CANCELED);
				finish();
			} else if (imageCrop && requestCode != CROP_IAMGE) {
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("image-path", imgPath);
				intent.putExtra("scale", true);
				intent.putExtra("aspectX", 3);
				intent.putExtra("aspectY", 3);
				intent.putExtra("saveType", 1);
				// The crop result returns here under CROP_IAMGE and then takes the final return
				// branch.
				startActivityForResult(intent, CROP_IAMGE);
			} else {
				Logger.log("ImageSelectActivity onReturnImagePath is " + imgPath);
				//退回给调用Activity
				Intent intentRes = new Intent();
				intentRes.putExtra(IMAGE_SELECTED_PATH, imgPath);
				intentRes.putExtra(IMAGE_SELECTED_STATE, IMAGE_SELECTED_STATE_OK);
				// The path goes to both the activity result and the broadcast, so callers can
				// listen either way.
				setResult(RESULT_OK, intentRes);
				intentRes.setAction(ACTION_IMAGE_SELECT);
				sendBroadcast(intentRes);
				finish();
			}
		}
	}
	
	/**
	 * 检测Sdcard是否存在
	 * 
	 * @return
	 */
	private boolean hasSdCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
