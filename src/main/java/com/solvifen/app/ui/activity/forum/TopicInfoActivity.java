/*
 * Shows one forum topic and its replies, keyed by the integer tid taken from the launching intent.
 * initView binds the views, wires two adapters over lists the activity owns, reads tid, then
 * requests the topic details and the first reply page; onResume sends both requests again every
 * time the activity resumes. The topic callback fills the header, avatar, collect-button state and
 * image list, while the reply callbacks either replace or extend mReplyLists depending on the pull
 * type. Pulling the scroll view from its end loads the next reply page, and the buttons either
 * collect the topic on the server or open ReplyActivity with the same tid.
 */
package com.solvifen.app.ui.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.Img_Url;
import com.solvifen.app.bean.ReplyList;
import com.solvifen.app.bean.TopicInfo;
import com.solvifen.app.http.HttpForum;
import com.solvifen.app.http.response.HttpResDefault;
import com.solvifen.app.http.response.HttpResReplyList;
import com.solvifen.app.http.response.HttpResTopicInfo;
import com.solvifen.app.ui.widget.CircularImage;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView2;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.Yu;
import yu.ji.layout.tools.YuLog;
import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.YuListView;

/**
 * Description:帖子详情,topic
 */
public class TopicInfoActivity extends YuActivity implements View.OnClickListener {

    /**
     * Image entries of the topic; the topic callback clears and refills this list and then
     * notifies mImgAdapter, and the field is never reassigned after initView.
     */
    List<Img_Url> mImg_Urls;

    TopicInfoImgAdapter mImgAdapter;
    /**
     * Replies shown by mReplyAdapter: a non-Append load replaces them with page 1, an Append load
     * adds the next page at the end.
     */
    List<ReplyList>   mReplyLists;
    ReplyListAdapter mReplyAdapter;

    /**
     * Collect button; enabled only when the server reports is_collection as 0, and disabled once a
     * collect request succeeds.
     */
    ImageView mCollect;
    TextView mTitle;
    TextView mName;
    TextView mContent;
    TextView mData;
    TextView mData2;
    TextView mCtotal;
    TextView mRtotal;
    CircularImage mHead;

    YuListView mImg_lv;
    YuListView mReply_lv;

    /**
     * Set to pull only from the end, so the gesture is used for paging replies rather than
     * reloading the topic.
     */
    PullToRefreshScrollView2 mPtsc;

    /**
     * Current reply page, starting at 1. It is reset to 1 by any non-Append load and advanced by 1
     * before each Append request, and put back when that page fails.
     */
    int pn = 1;
    /**
     * Read from the "tid" intent extra, -1 when absent; the same value goes to every request, to
     * the reply adapter and to ReplyActivity.
     */
    int tid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foruminfo);
        initView();
    }

    /**
     * onResume also runs right after onCreate, so on first start the topic and page 1 are each
     * requested twice; on later returns both are refreshed and the reply list goes back to page 1,
     * with pn reset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getTopicInfoData(tid);
        getReplyListData(PullToRefresh.Get, tid);
    }

    /**
     * Lists and adapters are created before the requests at the end, because the callbacks write
     * into them.
     */
    private void initView() {

        mCollect = (ImageView) findViewById(R.id.foruminfo_title_collect);
        mTitle = (TextView) findViewById(R.id.foruminfo_title);
        mName = (TextView) findViewById(R.id.foruminfo_topic_name);
        mContent = (TextView) findViewById(R.id.foruminfo_topic_content);
        mData = (TextView) findViewById(R.id.foruminfo_data);
        mData2 = (TextView) findViewById(R.id.foruminfo_topic_data);
        mCtotal = (TextView) findViewById(R.id.foruminfo_collect);
        mRtotal = (TextView) findViewById(R.id.foruminfo_comment);
        mHead = (CircularImage) findViewById(R.id.foruminfo_head_icon);

        findViewById(R.id.foruminfo_title_left).setOnClickListener(this);
        findViewById(R.id.foruminfo_title_collect).setOnClickListener(this);

        findViewById(R.id.foruminfo_reply_owner).setOnClickListener(this);
        findViewById(R.id.foruminfo_send_reply).setOnClickListener(this);

        mImg_lv = (YuListView) findViewById(R.id.foruminfo_img_list);
        mImg_Urls = new ArrayList<Img_Url>();
        mImgAdapter = new TopicInfoImgAdapter(getContext(), mImg_Urls);
        mImg_lv.setAdapter(mImgAdapter);

        mReply_lv = (YuListView) findViewById(R.id.foruminfo_lv);
        mReplyLists = new ArrayList<ReplyList>();
        mReplyAdapter = new ReplyListAdapter(getContext(), mReplyLists);
        mReply_lv.setAdapter(mReplyAdapter);

        mPtsc = (PullToRefreshScrollView2) findViewById(R.id.foruminfo_sv);
        mPtsc.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPtsc.setOnRefreshListener(onRefreshListener);

        // A missing extra yields -1, which is passed on to the requests unchanged.
        tid = getIntent().getIntExtra("tid", -1);
        getTopicInfoData(tid);
        getReplyListData(PullToRefresh.Get, tid);

        mReplyAdapter.setTid(tid);
    }

    /**
     * Example: after pages 1 and 2 are loaded pn is 2; the next pull sends pn 3, and if that fails
     * pn drops back to 2, so the following pull asks for page 3 again.
     */
    private void getReplyListData(PullToRefresh pullType, final int tid) {
        if (pullType != PullToRefresh.Append) {
            pn = 1;
            HttpForum.getReplyList(tid, pn, new HttpResReplyList() {
                @Override
                public void onSuccess(HttpResult result, List<ReplyList> replyLists) {
                    super.onSuccess(result, replyLists);
                    if (result.isNormal()) {
                        YuLog.LogD("tid:" + tid);
                        // The list is cleared inside the callback, not before the request, so the
                        // old replies stay visible until the new page arrives.
                        mReplyLists.clear();
                        mReplyLists.addAll(replyLists);
                        mReplyAdapter.notifyDataSetChanged();
                    } else {
                        result.showError(getContext());
                    }
                }
            });
        } else {
            pn++;
            HttpForum.getReplyList(tid, pn, new HttpResReplyList() {
                @Override
                public void onSuccess(HttpResult result, List<ReplyList> replyLists) {
                    super.onSuccess(result, replyLists);
                    if (result.isNormal()) {
                        // An empty page adds nothing, but pn stays advanced, so the next pull
                        // requests the page after it.
                        mReplyLists.addAll(replyLists);
                        mReplyAdapter.notifyDataSetChanged();
                    } else {
                        // pn is rolled back both here, on a non-normal result, and in onFailure,
                        // so either kind of failure returns it to the last loaded page.
                        pn--;
                        result.showError(getContext());
                    }
                }
                @Override
                public void onFailure() {
                    super.onFailure();
                    pn--;
                }
            });
        }
    }

    private void getTopicInfoData(final int tid) {
        HttpForum.getTopicInfoLogin(tid, new HttpResTopicInfo() {
            @Override
            public void onSuccess(HttpResult result, TopicInfo topicInfo) {
                super.onSuccess(result, topicInfo);
                if (result.isNormal()) {
                    mTitle.setText(topicInfo.getTopic_title());
                    // An empty user name shows a fixed placeholder text instead of a blank.
                    if (topicInfo.getUser_name().equals("")) {
                        mName.setText("无昵称");
                    } else {
                        mName.setText(topicInfo.getUser_name());
                    }
                    mContent.setText(topicInfo.getTopic_content());
                    mData.setText(topicInfo.getTopic_date());
                    mData2.setText(topicInfo.getTopic_date());
                    mCtotal.setText(topicInfo.getCollection_total());
                    mRtotal.setText(topicInfo.getReply_total());

                    // An empty head URL falls back to the bundled avatar icon instead of calling
                    // the image loader.
                    if (topicInfo.getHead_url().equals("")) {
                        mHead.setImageResource(R.drawable.icon_personal_center);
                    } else {
                        Yu.Image().Loader().displayImage(topicInfo.getHead_url(), mHead);
                    }

                    // Any non-zero is_collection counts as already collected and disables the
                    // button.
                    if (topicInfo.getIs_collection() == 0) {
                        mCollect.setEnabled(true);
                    } else {
                        mCollect.setEnabled(false);
                    }

                    mImg_Urls.clear();
                    mImg_Urls.addAll(topicInfo.getImg_list());
                    mImgAdapter.notifyDataSetChanged();
                } else {
                    result.showError(getContext());
                }
            }
        });
    }

    /**
     * Success toasts and disables the button; codes 1 and -1 only show their own toasts and leave
     * the button as it is; any other result goes to showError.
     */
    private void startCollect(int tid) {
        HttpForum.collectTopic(tid, new HttpResDefault() {
            @Override
            public void onSuccess(HttpResult result) {
                super.onSuccess(result);
                if (result.isSuccess()) {
                    showToast(R.string.collect_success);
                    mCollect.setEnabled(false);
                } else if (result.getCode() == 1) {
                    showToast(R.string.collect_already);
                } else if (result.getCode() == -1) {
                    showToast(R.string.collect_defeat);
                } else {
                    result.showError(getContext());
                }
            }
        });
    }

    /**
     * Both reply buttons open ReplyActivity with the same tid extra; the back button only finishes
     * this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.foruminfo_title_left:
            finish();
            break;
        case R.id.foruminfo_title_collect:
            startCollect(tid);
            break;
        case R.id.foruminfo_reply_owner:
            Intent intent = new Intent();
            intent.putExtra("tid", tid);
            intent.setClass(getContext(), ReplyActivity.class);
            startActivity(intent);
            break;
        case R.id.foruminfo_send_reply:
            Intent intent2 = new Intent();
            intent2.putExtra("tid", tid);
            intent2.setClass(getContext(), ReplyActivity.class);
            startActivity(intent2);
            break;
        default:
            break;
        }
    }

    private PullToRefreshBase.OnRefreshListener<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
		// getReplyListData only starts the request, so onRefreshComplete runs at once and the pull
		// indicator closes without waiting for the page to arrive.
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			getReplyListData(PullToRefresh.Append,tid);
			refreshView.onRefreshComplete();
		}
    };
}
