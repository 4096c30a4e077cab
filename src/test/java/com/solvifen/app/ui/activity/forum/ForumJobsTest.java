/*
 * Drives the forum against the test backend: the topic list by column, topic search, the topic
 * page with its floors and collect button, replies to a topic or a reply, and posting a topic with
 * pictures. forum() signs in and waits for the first page and the industry menu. topic() opens a
 * topic, waits for its replies and title, and lets the later reload finish. Helpers then walk the
 * picture-picking screens through their activity results, so a SendArticleActivity gathers four
 * uploads before the post is sent.
 */
package com.solvifen.app.ui.activity.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solvifen.app.BackendTest;
import com.solvifen.app.R;
import com.solvifen.app.bean.Collection;
import com.solvifen.app.ui.activity.personal.MyCollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import yu.ji.layout.widget.image.ImageSelectActivity;
import yu.ji.layout.widget.image.crop.CropImageActivity;

/** Issue 9: browsing, searching, reading, collecting and answering topics, and posting one with pictures. */
public class ForumJobsTest extends BackendTest {

	private static ForumActivity forum(Intent intent) {
		ForumActivity forum = open(ForumActivity.class, intent);
		// 10 topics and 6 industries mean page one and the column menu are both ready.
		waitFor(() -> forum.mList.size() == 10 && forum.mIndustryList.size() == 6);
		return forum;
	}

	private static ForumActivity forum() {
		signIn("13800000001", "123456");
		return forum(new Intent());
	}

	/**
	 * Reads the text of a TextView inside a list row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void topicsBrowseByColumnWithCountsAndPictureMarksPageByPage() {
		ForumActivity forum = forum();
		assertEquals("全部行业", forum.mIndustryText.getText().toString());
		assertEquals(4, forum.mList.get(0).getTopic_id());
		View topic4 = forum.mAdapter.getView(0, null, forum.mPtr.getRefreshableView());
		View topic1 = forum.mAdapter.getView(3, null, forum.mPtr.getRefreshableView());
		// Topic 4 heads the list with no picture mark. Row 3 is topic 1, which shows the mark and
		// a comment count of 3.
		assertEquals(View.GONE, topic4.findViewById(R.id.forum_list_item_img).getVisibility());
		assertEquals(View.VISIBLE, topic1.findViewById(R.id.forum_list_item_img).getVisibility());
		assertEquals("3", text(topic1, R.id.forum_list_item_comment));
		// The first next-page pull adds one topic to reach 11. A second pull adds nothing. Pulling
		// down reloads page one, back to 10.
		changed(forum.mAdapter, () -> pull(forum.mPtr, true));
		assertEquals(11, forum.mList.size());
		changed(forum.mAdapter, () -> pull(forum.mPtr, true));
		assertEquals(11, forum.mList.size());
		changed(forum.mAdapter, () -> pull(forum.mPtr, false));
		assertEquals(10, forum.mList.size());

		forum.mIndustryText.performClick();
		assertTrue(forum.mIndustryPop.isShowing());
		// Grid cell 2 picks the column shown as 证券, which has 7 topics headed by topic 5. Tapping
		// that row starts TopicInfoActivity with tid 5.
		changed(forum.mAdapter, () -> forum.mIndustryMenu.getGridView().getChildAt(2).performClick());
		assertFalse(forum.mIndustryPop.isShowing());
		assertEquals("证券", forum.mIndustryText.getText().toString());
		assertEquals(7, forum.mList.size());
		assertEquals(5, forum.mList.get(0).getTopic_id());
		forum.mAdapter.getView(0, null, null).performClick();
		assertEquals(5, started(forum, TopicInfoActivity.class).getIntExtra("tid", 0));
	}

	@Test
	public void searchTopicsMatchesTitlesAndContentPageByPage() {
		ForumActivity forum = forum();
		forum.findViewById(R.id.forum_title_search).performClick();
		SearchTopicActivity search = open(SearchTopicActivity.class, started(forum, SearchTopicActivity.class));
		String[] keys = { "CPA", "瓶颈" };
		int[] ids = { 2, 1 };
		// Each key finds exactly one topic, given in ids at the same index.
		for (int i = 0; i < 2; i++) {
			type(search, R.id.search_edit, keys[i]);
			changed(search.mAdapter, () -> search.findViewById(R.id.search_search).performClick());
			assertEquals(1, search.mList.size());
			assertEquals(ids[i], search.mList.get(0).getTopic_id());
		}
		// The single match fills only page one, so the next-page pull toasts no_more. An unmatched
		// key then empties the list and toasts error_unfind_aboout.
		changed(search.mAdapter, () -> pull(search.mLv, true));
		waitForToast(search, R.string.no_more);
		assertEquals(1, search.mList.size());
		type(search, R.id.search_edit, "无此话题");
		changed(search.mAdapter, () -> search.findViewById(R.id.search_search).performClick());
		waitForToast(search, R.string.error_unfind_aboout);
		assertTrue(search.mList.isEmpty());
	}

	private static TopicInfoActivity topic(int tid, int replies) {
		TopicInfoActivity info = open(TopicInfoActivity.class, new Intent().putExtra("tid", tid));
		// The expected reply count may be 0 for a new topic, so the title check is what proves the
		// topic has loaded.
		waitFor(() -> info.mReplyLists.size() == replies && info.mTitle.getText().length() > 0);
		settle(); // onResume's second load of the topic lands too
		return info;
	}

	@Test
	public void topicShowsPicturesAndFloorsAndIsCollectedOnceIntoMyCollections() {
		signIn("13800000002", "123456");
		TopicInfoActivity info = topic(1, 3);
		assertEquals("银行客户经理如何提升营销能力？", info.mTitle.getText().toString());
		assertEquals("张三", info.mName.getText().toString());
		assertEquals("3", info.mRtotal.getText().toString());
		// Topic 1 has one picture, 300 wide.
		assertEquals(1, info.mImg_Urls.size());
		assertEquals(300, info.mImg_Urls.get(0).getImg_width());
		View first = info.mReplyAdapter.getView(0, null, info.mReply_lv);
		View second = info.mReplyAdapter.getView(1, null, info.mReply_lv);
		// Floor 1 quotes nothing, so its quote block is hidden. Floor 2 quotes floor 1 and shows
		// its number and poster.
		assertEquals("1楼", text(first, R.id.foruminfo_reply_number));
		assertEquals(View.GONE, first.findViewById(R.id.foruminfo_reply_reply).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.foruminfo_reply_reply).getVisibility());
		assertEquals("引用1楼", text(second, R.id.foruminfo_reply_reply_old_number));
		assertEquals("李四", text(second, R.id.foruminfo_reply_reply_name));

		// The first tap toasts collect_success and disables the button. The toast reset lets the
		// second wait see only the new collect_already toast. Reopening shows a count of 1, so the
		// collection was stored once.
		info.mCollect.performClick();
		waitForToast(info, R.string.collect_success);
		assertFalse(info.mCollect.isEnabled());
		ShadowToast.reset();
		info.mCollect.performClick();
		waitForToast(info, R.string.collect_already);
		assertEquals("1", topic(1, 3).mCtotal.getText().toString());

		MyCollectActivity mine = open(MyCollectActivity.class);
		ListView lv = ((PullToRefreshListView) mine.findViewById(R.id.mycollect_lv)).getRefreshableView();
		mine.findViewById(R.id.mycollect_forum).performClick();
		// The check reads adapter item 1 of the forum tab and expects a Collection with id 1.
		waitFor(() -> lv.getAdapter().getCount() > 1 && lv.getAdapter().getItem(1) instanceof Collection
				&& ((Collection) lv.getAdapter().getItem(1)).getCollection_id() == 1);
	}

	private static void send(ReplyActivity reply, String text) {
		type(reply, R.id.reply_article_content, text);
		// Resetting first means waitForToast cannot match an earlier send_success. The reply
		// screen finishes once the send succeeds.
		ShadowToast.reset();
		reply.findViewById(R.id.reply_title_send).performClick();
		waitForToast(reply, R.string.send_success);
		assertTrue(reply.isFinishing());
	}

	@Test
	public void repliesToTheTopicAndToAReplyJoinTheListWithFloorAndQuote() {
		signIn("13800000003", "123456");
		TopicInfoActivity info = topic(2, 2);
		info.findViewById(R.id.foruminfo_send_reply).performClick();
		ReplyActivity reply = open(ReplyActivity.class, started(info, ReplyActivity.class));
		reply.findViewById(R.id.reply_title_send).performClick();
		// An empty send is refused locally before anything reaches the server.
		assertEquals("请先填写内容", ShadowToast.getTextOfLatestToast());
		send(reply, "学习计划很有参考价值");

		info = topic(2, 3);
		// The new reply becomes floor 3. Replying from floor 1's row passes that reply's id, 4, as
		// rid.
		assertEquals("3楼", text(info.mReplyAdapter.getView(2, null, info.mReply_lv), R.id.foruminfo_reply_number));
		info.mReplyAdapter.getView(0, null, info.mReply_lv).findViewById(R.id.foruminfo_reply_this).performClick();
		Intent answer = started(info, ReplyActivity.class);
		assertEquals(4, answer.getIntExtra("rid", 0));
		send(open(ReplyActivity.class, answer), "同问");

		info = topic(2, 4);
		View fourth = info.mReplyAdapter.getView(3, null, info.mReply_lv);
		assertEquals("4楼", text(fourth, R.id.foruminfo_reply_number));
		// Floor 4 quotes the first reply, showing its content and date next to its own date.
		assertEquals(View.VISIBLE, fourth.findViewById(R.id.foruminfo_reply_reply).getVisibility());
		assertEquals("恭喜！请问每天学习多长时间？", text(fourth, R.id.foruminfo_reply_reply_content));
		assertEquals(info.mReplyLists.get(0).getReply_date(), text(fourth, R.id.foruminfo_reply_reply_data));
		assertEquals(info.mReplyLists.get(3).getReply_date(), text(fourth, R.id.foruminfo_reply_topic_data));
	}

	private static String png(File f) throws Exception {
		// Creates parent folders, writes a blank 60 by 40 PNG, and returns its path.
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", f);
		return f.getPath();
	}

	/** Takes a picture with the camera through ImageSelectActivity and its crop screen. */
	private static void camera(SendArticleActivity send) throws Exception {
		send.findViewById(R.id.send_article_camera).performClick();
		ImageSelectActivity select = open(ImageSelectActivity.class, shadowOf(send).getNextStartedActivity());
		// The picture must exist at CAMERA_IMAGE_PATH before the camera result arrives. The crop
		// screen's result is then handed back to the select screen by hand.
		png(new File((String) ReflectionHelpers.getStaticField(ImageSelectActivity.class, "CAMERA_IMAGE_PATH")));
		shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		Intent cropping = started(select, CropImageActivity.class);
		CropImageActivity crop = open(CropImageActivity.class, cropping);
		crop.findViewById(yu.ji.layout.R.id.save).performClick();
		shadowOf(select).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	/** Picks a picture from the gallery through ImageSelectActivity. */
	private static void gallery(SendArticleActivity send, String path) {
		send.findViewById(R.id.send_article_photo).performClick();
		ImageSelectActivity select = open(ImageSelectActivity.class, shadowOf(send).getNextStartedActivity());
		Uri uri = Uri.parse("content://gallery.example/images/7");
		// The fake cursor returns the PNG path for any column, so the gallery URI resolves to that
		// file.
		shadowOf(select.getContentResolver()).setCursor(uri, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return 0; }
			public String getString(int column) { return path; }
			public void close() { }
		});
		shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Taps "post a topic" in the forum's title menu. */
	private static void publish(ForumActivity forum) {
		forum.findViewById(R.id.forum_title_topic).performClick();
		// The post menu is a popup window, found through the application's latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_topic_2).performClick();
	}

	@Test
	public void aTopicWithFourPicturesIsPostedInItsColumnAndHeadsItsList() throws Exception {
		ForumActivity forum = forum();
		publish(forum);
		// Under all industries, posting is refused with a dialog. After column cell 2 is picked,
		// the compose screen gets iid 12.
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请您选择行业类别,全部行业不可发表话题。"));
		changed(forum.mAdapter, () -> forum.mIndustryMenu.getGridView().getChildAt(2).performClick());
		publish(forum);
		Intent compose = started(forum, SendArticleActivity.class);
		assertEquals(12, compose.getIntExtra("iid", 0));

		// The controller is kept so the screen can be destroyed at the end.
		ActivityController<SendArticleActivity> screen = Robolectric.buildActivity(SendArticleActivity.class, compose).setup();
		SendArticleActivity send = screen.get();
		send.findViewById(R.id.forum_send_title_send).performClick();
		assertEquals("标题或内容不能为空", ShadowToast.getTextOfLatestToast());
		// One camera picture and three gallery picks give four uploads, each under the upload
		// path. A fifth attempt toasts the four-picture limit.
		camera(send);
		String path = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png"));
		for (int i = 0; i < 3; i++)
			gallery(send, path);
		waitFor(() -> send.mImgs.getImageUploadList().size() == 4);
		for (String url : send.mImgs.getImageUploadList())
			assertTrue(url, url.contains("/financial/upload/2/"));
		send.findViewById(R.id.send_article_camera).performClick();
		assertEquals("图片最多可添加四张", ShadowToast.getTextOfLatestToast());

		ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
		int shown = windows.getViews().size();
		// Tapping a picture adds one window, a viewer showing "1 / 4".
		send.findViewById(R.id.img_select_item_img).performClick();
		List<View> views = windows.getViews();
		assertEquals(shown + 1, views.size());
		assertNotNull(findText(views.get(views.size() - 1), "1 / 4"));

		type(send, R.id.send_article_title, "券商研究所实习经验");
		type(send, R.id.send_article_content, "分享在研究所实习三个月的收获。");
		send.findViewById(R.id.forum_send_title_send).performClick();
		waitForToast(send, R.string.send_success);
		// A successful send starts ForumActivity. In the same column the list grows to 8, headed
		// by the new topic with has_img set. Its page shows the four uploaded URLs in order.
		ForumActivity after = forum(started(send, ForumActivity.class));
		changed(after.mAdapter, () -> after.mIndustryMenu.getGridView().getChildAt(2).performClick());
		assertEquals(8, after.mList.size());
		assertEquals("券商研究所实习经验", after.mList.get(0).getTopic_title());
		assertEquals(1, after.mList.get(0).getHas_img());
		TopicInfoActivity info = topic(after.mList.get(0).getTopic_id(), 0);
		waitFor(() -> info.mImg_Urls.size() == 4);
		assertEquals(send.mImgs.getImageUploadList().get(3), info.mImg_Urls.get(3).getImg_url());

		screen.pause().stop().destroy();
		// After the screen is destroyed, a selection broadcast is sent and the looper idled, and
		// the selected list still holds 4.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ImageSelectActivity.ACTION_IMAGE_SELECT)
				.putExtra(ImageSelectActivity.IMAGE_SELECTED_STATE, 1).putExtra(ImageSelectActivity.IMAGE_SELECTED_PATH, path));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(4, send.mImgs.getImageSelectedList().size());
	}
}
