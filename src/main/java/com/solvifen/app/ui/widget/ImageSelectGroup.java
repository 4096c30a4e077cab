/*
 * Lets the user pick images and uploads each one as soon as it arrives. Picking is handed to
 * ImageSelectActivity by selectPhotoFromCamera or selectPhotoFromGrally; the result returns as a
 * broadcast caught by ImageSelectReceiver, which appends an ImageItem to mItems, refreshes the
 * horizontal list and starts uploadImage. Upload callbacks update the item's flags and the hint
 * TextView the adapter binds to it. The receiver is registered in the constructor and stays
 * registered until destory is called, so the owner must call it when finished.
 */
package com.solvifen.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.http.HttpUser;
import com.solvifen.app.http.response.HttpResUpLoadImg;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.Yu;
import yu.ji.layout.tools.YuLog;
import yu.ji.layout.widget.YuAdapter;
import yu.ji.layout.widget.image.ImageSelectActivity;
import yu.ji.layout.widget.linearlist.LinearListView;

@SuppressLint("InflateParams")
public class ImageSelectGroup extends LinearLayout {

    public ImageSelectGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initReceiver();
    }

    private LinearListView              mImgGroup;
    private ImageSelectReceiver         mReceiver;
    private ListAdapter                 mAdapter;
    /**
     * Shared with mAdapter: the row delete actions remove from this list, and both getters read
     * from it.
     */
    private List<ImageItem>             mItems;
    /**
     * Forwarded to HttpUser.upLoadImg; uploadImage captures the value at call time, so retries
     * reuse the type the first attempt had. It stays 0 until setType is called.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.view_img_select, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mImgGroup = (LinearListView) view
                .findViewById(R.id.img_select_scroll);
        mImgGroup.setAdapter(mAdapter = new ListAdapter(getContext(),
                mItems = new ArrayList<ImageItem>()));
    }

    private void initReceiver(){
        mReceiver = new ImageSelectReceiver();
        IntentFilter filter = new IntentFilter(ImageSelectActivity.ACTION_IMAGE_SELECT);
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered; older versions use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mReceiver, filter);
        }
    }

    public void destory(){
        // Call once; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        getContext().unregisterReceiver(mReceiver);
    }

    /**
     * Returns local paths for every item in display order, uploaded or not; the image browser
     * indexes into this list by row position.
     */
    public List<String> getImageSelectedList(){
        List<String> list = new ArrayList<String>();
        for(int i = 0; i < mItems.size(); i ++){
            list.add(mItems.get(i).imageUrl);
        }
        return list;
    }

    /**
     * Only items whose last upload succeeded contribute, e.g. with three items where the second
     * failed, the result holds the server URLs of the first and third.
     */
    public List<String> getImageUploadList(){
        List<String> list = new ArrayList<String>();
        for(int i = 0; i < mItems.size(); i ++){
            if(mItems.get(i).isUploadSuccess){
                list.add(mItems.get(i).uploadUrl);
            }
        }
        return list;
    }

    public void selectPhotoFromCamera(){
        Intent intent = new Intent(getContext(), ImageSelectActivity.class);
        intent.putExtra(ImageSelectActivity.EXTRA_IMAGE_SELECT_TYPE, ImageSelectActivity.IMAGE_SELECT_CAMERA);
        getContext().startActivity(intent);
    }

    public void selectPhotoFromGrally(){
        Intent intent = new Intent(getContext(), ImageSelectActivity.class);
        intent.putExtra(ImageSelectActivity.EXTRA_IMAGE_SELECT_TYPE, ImageSelectActivity.IMAGE_SELECT_GRALLY);
        getContext().startActivity(intent);
    }

    class ImageSelectReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getExtras().getInt(ImageSelectActivity.IMAGE_SELECTED_STATE);
            // Only a success status adds an item; any other status is ignored.
            if(status == ImageSelectActivity.IMAGE_SELECTED_STATE_OK){
                // 成功的添加图片
                ImageItem item = new ImageItem();
                item.imageUrl = intent.getExtras().getString(ImageSelectActivity.IMAGE_SELECTED_PATH);
                mItems.add(item);
                mAdapter.notifyDataSetChanged();
                // The upload starts right after the refresh, possibly before getView has bound
                // txtHint, which is why every callback checks it for null.
                uploadImage(type,item);
            }
        }

    }

    /**
     * Per-image state: imageUrl is the local path, uploadUrl the server URL set on success, and
     * txtHint the row's hint view attached by getView.
     */
    public class ImageItem{
        public String imageUrl;
        public String uploadUrl;
        public String uploadThumbUrl;
        public boolean isFinish = false;
        public boolean isUploadSuccess = false;
        public TextView txtHint;
    }

    @SuppressLint("InflateParams") class ListAdapter extends YuAdapter<ImageItem> {

        public ListAdapter(Context context, List<ImageItem> mList) {
            super(context, mList);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent,
                            LayoutInflater mInflater) {
            ViewHolder mHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.view_img_select_item, null);
                mHolder = new ViewHolder();
                mHolder.img = (ImageView) convertView
                        .findViewById(R.id.img_select_item_img);
                mHolder.txtHint = (TextView) convertView
                        .findViewById(R.id.img_select_item_hint);
                mHolder.btnDelete = convertView
                        .findViewById(R.id.img_select_item_delete);
                // Each row gets a fixed square size from size_80 and a size_20 right margin, set
                // once on first inflation and kept by recycled rows.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.size_80), getResources().getDimensionPixelSize(R.dimen.size_80));
                params.setMargins(0,0, getResources().getDimensionPixelSize(R.dimen.size_20),0);
                convertView.setLayoutParams(params);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            final ImageItem item = getList().get(position);
            // Attaches this row's hint view to the item so the upload callbacks can write progress
            // and failure text onto it.
            item.txtHint = mHolder.txtHint;

            // imageUrl is a local file path, so the file scheme is prefixed for the image loader.
            Yu.Image().Loader().displayImage("file://" + item.imageUrl, mHolder.img);
            mHolder.btnDelete.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Deleting, here or by a long press, removes the item from mItems and redraws,
                    // so both getters stop reporting it.
                    getList().remove(item);
                    notifyDataSetChanged();
                }

            });
            mHolder.img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Yu.Image().Browser(getImageSelectedList(), position).show();
                }
            });
            mHolder.img.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    getList().remove(item);
                    notifyDataSetChanged();
                    // Returning true consumes the long press, so the image's click listener does
                    // not also fire.
                    return true;
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView txtHint;
            View btnDelete;
        }

    }

    /**
     * Retry is offered by giving the hint a click listener that calls this method again with the
     * same type and item.
     */
    private void uploadImage(final int type,final ImageItem item){
        HttpUser.upLoadImg(type,item.imageUrl, new HttpResUpLoadImg() {
            @Override
            public void onStart() {
                super.onStart();
                if(item.txtHint != null){
                    item.txtHint.setVisibility(VISIBLE);
                    item.txtHint.setText("");
                }
            }

            @Override
            public void onSuccess(HttpResult result, String img_url) {
                super.onSuccess(result, img_url);
                // A response can arrive yet not be normal; that branch is treated like a failure
                // and also shows the server's error via showError.
                if(result.isNormal()){
                    if(item.txtHint != null)
                        item.txtHint.setVisibility(GONE);
                    item.isUploadSuccess = true;
                   item.uploadUrl = img_url;
                } else {
                    if(item.txtHint != null) {
                        item.txtHint.setText(R.string.image_upload_fail);
                        item.txtHint.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                uploadImage(type, item);
                            }
                        });
                    }
                    item.isUploadSuccess = false;
                    YuLog.LogD(item.imageUrl);
                    result.showError(getContext());
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                if(item.txtHint != null) {
                    item.txtHint.setText(R.string.image_upload_fail);
                    item.txtHint.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            uploadImage(type,item);
                        }
                    });
                }
                item.isUploadSuccess = false;
            }

            @Override
            public void onProgress(int progress, int total) {
                super.onProgress(progress, total);
                // The long multiply keeps large byte counts from overflowing int; e.g. progress
                // 512 of total 2048 gives 51200 / 2048 = 25, shown as "25 %".
                if(item.txtHint != null)
                item.txtHint.setText((long) progress * 100 / total + " %");
            }
        });
    }
}
