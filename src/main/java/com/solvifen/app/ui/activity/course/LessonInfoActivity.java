/*
 * Shows one lesson's details for the lesson_id passed in the launching Intent, and controls
 * whether its video can be played. onCreate binds the views and reads the extras, sets up the
 * episode grid, then requests the lesson using a logged-in or an anonymous variant of the same
 * call. The callback fills the texts and images, loads the episode list, and records the points
 * price, the bought flag and the video URL; only then does it make the play button clickable. A
 * tap on play runs checks on login, the lesson's VIP flag, the user's stored VIP status and the
 * bought flag. These end in playVideo or in one of four dialogs. playVideo asks the server first
 * and starts ShiPinActivity only on success, turning negative result codes into messages or
 * dialogs.
 */
package com.solvifen.app.ui.activity.course;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.LessonInfo;
import com.solvifen.app.bean.LessonInfo_lesson;
import com.solvifen.app.http.HttpClassroom;
import com.solvifen.app.http.HttpCourse;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResLessonInfo;
import com.solvifen.app.share.UserSharePrefer;
import com.solvifen.app.ui.activity.WelcomeActivity;
import com.solvifen.app.ui.activity.personal.MyVipActivity;
import com.solvifen.app.ui.activity.user.LoginActivity;
import com.solvifen.app.ui.widget.MyDialog;
import com.solvifen.app.util.CustomVideoView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.Yu;
import yu.ji.layout.tools.YuLog;
import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.YuAdapter;
import yu.ji.layout.widget.YuIrrColumGridView;

/**
 * 课程详情
 *
 */
public class LessonInfoActivity extends YuActivity implements View.OnClickListener {

    ImageView mCover;
    TextView mName;
    TextView mSpeaker;
    TextView mTime;
    TextView mIntro;
    TextView mIntent;
    TextView mBenefit;
    TextView mOutline;
    YuIrrColumGridView mGrid;
    ListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. setListData refills this same instance in place, so the
     * adapter never has to be given a new list.
     */
    List<LessonInfo_lesson> mList;

    /**
     * Defaults to -1 when the Intent carries no lesson_id extra, and is then used as is in the
     * lesson and play requests.
     */
    int lesson_id;
    boolean from_online;// 是否是在线的
    /**
     * Set true only when the server reports is_play == 1, and never set back to false within this
     * activity.
     */
    boolean is_play;
    /**
     * Points needed to watch, copied from the lesson response and shown in the points and
     * insufficient-points dialogs; it stays 0 until a load succeeds.
     */
    int score;

    View collect;
    private RelativeLayout shipin_webview_iv;
    private CustomVideoView shipin_webview;
    private ImageView shipin_webview_iv2;
    private ImageView shipin_webview_iv1;
    /**
     * Null until the lesson request succeeds. An empty string from the server is treated by
     * onClick as "no video".
     */
    String video_url;
    /**
     * True only when the is_vip_int extra is exactly 1. Any other value, including the -1 default,
     * leaves the lesson treated as not VIP-only.
     */
    boolean is_vip = false;
    int is_vip_int = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_info);
        initView();
        initGrid();
        initData();
    }

    private void initView() {
        mCover = (ImageView) findViewById(R.id.lessoninfo_cover);
        mName = (TextView) findViewById(R.id.lessoninfo_title);
        mSpeaker = (TextView) findViewById(R.id.lessoninfo_speaker);
        mIntro = (TextView) findViewById(R.id.lessoninfo_content);
        mTime = (TextView) findViewById(R.id.lessoninfo_start_time);
        mIntent = (TextView) findViewById(R.id.lessoninfo_purpose);
        mBenefit = (TextView) findViewById(R.id.lessoninfo_earnings);
        mOutline = (TextView) findViewById(R.id.lessoninfo_outline);
        collect = findViewById(R.id.lessoninfo_collect);
        mGrid = (YuIrrColumGridView) findViewById(R.id.lessoninfo_group);

        // 视频
        shipin_webview_iv2 = (ImageView) findViewById(R.id.shipin_webview_iv2);
        shipin_webview_iv2.setOnClickListener(this);
        // Kept unclickable until a lesson response succeeds, so a tap cannot reach onClick before
        // video_url, is_play and score are filled in.
        shipin_webview_iv2.setClickable(false);

        shipin_webview_iv1 = (ImageView) findViewById(R.id.shipin_webview_iv1);
        shipin_webview_iv = (RelativeLayout) findViewById(R.id.shipin_webview_iv);

        shipin_webview = (CustomVideoView) findViewById(R.id.shipin_webview);
        shipin_webview.setVerticalScrollBarEnabled(false);
        shipin_webview.setHorizontalScrollBarEnabled(false);
        Intent intent = getIntent();
        from_online = intent.getBooleanExtra("from_online", false);
        lesson_id = intent.getIntExtra("lesson_id", -1);
        is_vip_int = intent.getIntExtra("is_vip_int", -1);
        if (is_vip_int == 1) {
            is_vip = true;
        }
        // 在线课程进入时隐藏播放按钮
        if (from_online) {
            shipin_webview_iv2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground shows the cover overlay again and hides the video view,
        // putting the screen back in its pre-play state, for example after coming back from
        // ShiPinActivity.
        shipin_webview_iv.setVisibility(View.VISIBLE);
        shipin_webview.setVisibility(View.GONE);
    }

    private void initGrid() {
        // Creates the adapter and the list together, so mAdapter and mList wrap the same
        // ArrayList. This must run before initData, whose callback fills them.
        mGrid.setAdapter(mAdapter = new ListAdapter(this.getContext(), mList = new ArrayList<>()));
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the highlight of the tapped cell changes; tapping an episode loads nothing.
                setSelect(position, true);
            }
        });
    }

    private void initData() {
        // Both branches handle the response the same way and differ only in which request is sent,
        // chosen by the login state when the activity is created.
        if (MyApplication.getInstance().isLogin()) {
            HttpClassroom.getLessonInfoLogin(lesson_id, new HttpResLessonInfo() {
                @Override
                public void onSuccess(HttpResult result, LessonInfo info) {
                    super.onSuccess(result, info);
                    if (result.isSuccess()) {
                        if (info.getIs_play() == 1) {// 表示已经购买
                            is_play = true;
                        }
                        score = info.getScore();
                        Yu.Image().Loader().displayImage(info.getImg_url(), mCover);
                        mName.setText(info.getLesson_name());
                        mSpeaker.setText(info.getLesson_speaker());
                        mIntro.setText(info.getSpeaker_intro());
                        mTime.setText(info.getLesson_time());
                        mIntent.setText(info.getLesson_intent());
                        mBenefit.setText(info.getLesson_benefit());
                        mOutline.setText(info.getLesson_outline());
                        // The episode list is optional. When it is missing, the collect view keeps
                        // the visibility the layout gives it and the grid stays empty.
                        if (info.getLesson_list() != null) {
                            collect.setVisibility(View.VISIBLE);
                            setListData(info.getLesson_list());
                            // Marks the first episode cell as selected after the new data is set.
                            setSelect(0);
                        }
                        // Only the success path enables the play button. On failure it stays
                        // unclickable and the server's error is shown instead.
                        shipin_webview_iv2.setClickable(true);
                        // 视频
                        Yu.Image().Loader().displayImage(info.getCover_url(), shipin_webview_iv1);
                        video_url = info.getLesson_video();
                    } else {
                        result.showError(getContext());
                    }
                }
            });
        } else {
            HttpClassroom.getLessonInfo(lesson_id, new HttpResLessonInfo() {
                @Override
                public void onSuccess(HttpResult result, LessonInfo info) {
                    super.onSuccess(result, info);
                    if (result.isSuccess()) {
                        if (info.getIs_play() == 1) {// 表示已经购买
                            is_play = true;
                        }
                        score = info.getScore();
                        Yu.Image().Loader().displayImage(info.getImg_url(), mCover);
                        mName.setText(info.getLesson_name());
                        mSpeaker.setText(info.getLesson_speaker());
                        mIntro.setText(info.getSpeaker_intro());
                        mTime.setText(info.getLesson_time());
                        mIntent.setText(info.getLesson_intent());
                        mBenefit.setText(info.getLesson_benefit());
                        mOutline.setText(info.getLesson_outline());
                        if (info.getLesson_list() != null) {
                            collect.setVisibility(View.VISIBLE);
                            setListData(info.getLesson_list());
                            setSelect(0);
                        }
                        shipin_webview_iv2.setClickable(true);
                        // 视频
                        Yu.Image().Loader().displayImage(info.getCover_url(), shipin_webview_iv1);
                        video_url = info.getLesson_video();
                    } else {
                        result.showError(getContext());
                    }
                }
            });
        }
    }

    /**
     * Replaces the grid contents in place and then tells the adapter to redraw. An empty list
     * clears the grid; both callers check for null before calling.
     */
    public void setListData(List<LessonInfo_lesson> info_lessons) {
        mList.clear();
        mList.addAll(info_lessons);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the play overlay is registered with this listener, so this switch has a single
        // case.
        switch (v.getId()) {
            case R.id.shipin_webview_iv2:
                if ("".equals(video_url)) {// 判断此课程是否有视频
                    showToast("抱歉，还没有视频");
                } else {
                    if (MyApplication.getInstance().isLogin()) {// 判断是否登陆
                        // Example: a VIP-only lesson opened by a logged-in non-VIP user goes to
                        // showVipDialog even if is_play is true, because the bought check runs
                        // only after both VIP checks pass.
                        if (is_vip) {// 判断此课程是否为VIP专享
                            if (UserSharePrefer.getInstance().getIs_Vip() == 1) {// 判断当前用户是否为VIP
                                if (is_play) {// 判断当前用户是否已购买此课程
                                    playVideo();
                                } else {// 如果没购买此课程
                                    // Not bought: the points dialog asks for confirmation, and its
                                    // confirm button calls playVideo, whose server result decides
                                    // what happens next.
                                    showJiFenDialog();
                                }
                            } else {// 如果不是VIP
                                showVipDialog();
                            }
                        } else {// 如果不是vip专享
                            if (is_play) {// 判断当前用户是否已购买此课程
                                playVideo();
                            } else {// 如果没购买此课程
                                showJiFenDialog();
                            }
                        }
                    } else {
                        showDialog();
                    }
                }
                break;
        }

    }

    private void playVideo() {
        // The server is asked before playback so that it can refuse with a code; the player is
        // started only when the result is a success.
        HttpCourse.playVideo(lesson_id, new HttpResDefault() {
            @Override
            public void onSuccess(HttpResult result) {
                super.onSuccess(result);
                if (result.isSuccess()) {
                    String sp_utf = null;
                    try {// 转化
                        // URLEncoder encodes the whole URL as one form component, so ':' '/' and
                        // '?' are escaped as well. The player receives the encoded string under
                        // the "sp" extra.
                        sp_utf = URLEncoder.encode(video_url, "UTF-8");
                        YuLog.LogD("UTF-8转码为：" + sp_utf);
                    } catch (UnsupportedEncodingException e) {
                        YuLog.LogD("转码错误");
                    }
                    startActivity(new Intent(LessonInfoActivity.this, ShiPinActivity.class).putExtra("sp", sp_utf));
                } else if (result.getCode() == -1) {// 异常
                    showToast("异常");
                } else if (result.getCode() == -2) {// 文件无效
                    showToast("文件无效");
                } else if (result.getCode() == -3) {// 积分不够
                    showBuZuDialog();
                } else if (result.getCode() == -4) {// 视频为vip专享
                    showVipDialog();
                } else {
                    result.showError(getContext());
                }
            }
        });
    }

    /**
     * Public form used after the list loads; it passes click as false.
     */
    public void setSelect(int position) {
        setSelect(position, false);
    }

    private void setSelect(int position, boolean click) {
        // Compares position with each attached child's index, so at most one cell is marked
        // selected and all others are cleared. For example, position 5 in a grid with 3 attached
        // children clears all three.
        for (int i = 0; i < mGrid.getChildCount(); i++) {
            if (mGrid.getChildAt(i) != null) {
                mGrid.getChildAt(i).setSelected(position == i);
            }
        }
    }

    /**
     * 积分不足跳转对话框
     */
    private void showBuZuDialog() {
        // Opened from playVideo for code -3. Its recharge button leads to MyVipActivity, the same
        // screen the VIP dialog uses.
        final MyDialog.Builder myDialog = new MyDialog.Builder(this);
        myDialog.setTitle("请选择：");
        // With score 50, the message says 50 points are needed.
        myDialog.setMessage("此视频观看需要" + String.valueOf(score) + "个积分,积分不够,请充值。");
        myDialog.setPositiveButton("充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(MyVipActivity.class);// 跳转我的vip界面
            }
        });
        myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myDialog.create().cancel();// 取消此对话框
            }
        });
        myDialog.create().show();
    }

    /**
     * 不是VIP显示的对话框
     */
    private void showVipDialog() {
        final MyDialog.Builder myDialog = new MyDialog.Builder(this);
        myDialog.setTitle("请选择：");
        myDialog.setMessage("该资源为365VIP专享。");
        myDialog.setPositiveButton("升级VIP", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(MyVipActivity.class);// 跳转我的vip界面
            }
        });
        myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myDialog.create().cancel();// 取消此对话框
            }
        });
        myDialog.create().show();
    }

    /**
     * 消费积分显示的对话框
     */
    private void showJiFenDialog() {
        final MyDialog.Builder myDialog = new MyDialog.Builder(this);
        myDialog.setTitle("请选择：");
        // The price shown is the score from the last successful lesson load.
        myDialog.setMessage("此视频观看需要" + String.valueOf(score) + "个积分。");
        myDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming only requests playback; the server's result, not this dialog, decides
                // whether the video opens.
                playVideo();// 播放
            }
        });
        myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myDialog.create().cancel();// 取消此对话框
            }
        });
        myDialog.create().show();
    }

    /**
     * 未登录显示的对话框
     */
    private void showDialog() {
        // Shown by onClick when nobody is logged in. Login opens LoginActivity and register opens
        // WelcomeActivity.
        final MyDialog.Builder myDialog = new MyDialog.Builder(this);
        myDialog.setTitle("请选择：");
        myDialog.setMessage("您还未登录！请先登录或注册。");
        myDialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(LoginActivity.class);
            }
        });
        myDialog.setNeutralButton("注册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(WelcomeActivity.class);
            }
        });
        myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myDialog.create().cancel();// 取消此对话框
            }
        });
        myDialog.create().show();
    }

    // 适配器
    class ListAdapter extends YuAdapter<LessonInfo_lesson> {
        /**
         * Grid adapter over mList, with one text cell per episode showing its lesson_set value.
         */
        public ListAdapter(Context context, List<LessonInfo_lesson> mList) {
            super(context, mList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, LayoutInflater mInflater) {
            ViewHolder mHolder;
            // New cells store a ViewHolder in their tag and recycled cells read it back, so
            // findViewById runs once per inflated cell.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_lessoninfo_grid_item, null);
                mHolder = new ViewHolder();
                mHolder.txtName = (TextView) convertView.findViewById(R.id.menu_item_text);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            mHolder.txtName.setText(getList().get(position).getLesson_set());
            return convertView;
        }

        class ViewHolder {
            TextView txtName;
        }
    }

}
