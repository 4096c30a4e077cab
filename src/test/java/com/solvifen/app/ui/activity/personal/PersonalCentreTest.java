/*
 * Walks the personal-centre screens for different signed-in users and checks their lists, the rows
 * that open other screens, and the deletes behind long presses. Small helpers read a text view,
 * unwrap the ListView inside a pull-to-refresh view, tap or long-press a data row past the header,
 * and write zero-filled files. Most tests sign in, open one screen, wait for its list, tap a row
 * and check the started intent, then delete by long press and wait for the list to empty. The
 * download, fee and settings tests need no sign-in and work on local files, preferences or a
 * WebView.
 */
package com.solvifen.app.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solvifen.app.BackendTest;
import com.solvifen.app.R;
import com.solvifen.app.ui.activity.forum.ReplyActivity;
import com.solvifen.app.ui.activity.forum.TopicInfoActivity;
import com.solvifen.app.ui.activity.lessonapply.LessonApplyActivity;
import com.solvifen.app.ui.activity.newsflash.NewsInfoActivity;
import com.solvifen.app.ui.activity.recruitment.JobInfoActivity;
import com.solvifen.app.util.MyOpenFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import yu.ji.layout.YuConfigPreferen;
import yu.ji.layout.widget.image.ImageSelectActivity;

public class PersonalCentreTest extends BackendTest {
	/**
	 * VIP is the member account with a daily sign-in button. PLAIN has no résumé when the resume
	 * test starts, so its first apply is refused.
	 */
	static final String VIP = "13800000001", PLAIN = "13800000002", PW = "123456";

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Row i of a pull-to-refresh list sits below its header. */
	static void tap(ListView lv, int row) {
		// The null view and id 0 are never checked here; only the position reaches the screen's
		// listener.
		lv.performItemClick(null, row + 1, 0);
	}

	/** Long-presses a row, which must consume the press, and confirms the delete popup. */
	static void longPressDelete(ListView lv, int row) {
		// A true return means the listener consumed the press. The confirmation is a PopupWindow,
		// not a dialog, so it is taken from the application shadow and its first button confirms
		// the delete.
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, lv, row + 1, 0));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_button1).performClick();
	}

	static void write(File f, int bytes) throws Exception {
		// The parent folder is created first because the download and image folders may not exist
		// yet. The content is zeros, since only a file's name and size matter to these screens.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[bytes]);
		}
	}

	@Test
	public void centreShowsProfileSignsInOnceADayAndOpensEachRow() {
		signIn(VIP, PW);
		PersonalCenterActivity a = open(PersonalCenterActivity.class);
		// The centre fills in only after the profile arrives, so the test waits for the name. The
		// job line uses the vip_job format, and the badge uses the member drawable.
		waitFor(() -> text(a, R.id.personal_center_name).equals("张三"));
		assertEquals(a.getString(R.string.vip_job, "客户经理"), a.mJob.getText().toString());
		assertEquals(R.drawable.icon_vip_365_365, shadowOf(a.mVip.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, a.mQian.getVisibility());
		// The first tap signs in for the day and the second, on the same screen, is refused. A new
		// screen then starts with the button disabled, so the day's sign-in comes back from the
		// server.
		a.mQian.performClick();
		waitForToast(a, R.string.sign_success);
		a.mQian.performClick();
		waitForToast(a, R.string.sign_already);
		PersonalCenterActivity again = open(PersonalCenterActivity.class);
		waitFor(() -> !again.mQian.isEnabled());

		// rows and screens are parallel arrays: tapping rows[i] must start screens[i], so both
		// must keep the same order and length.
		int[] rows = { R.id.personal_center_setting, R.id.personal_center_my_collect, R.id.personal_center_member_points,
				R.id.personal_center_my_courses, R.id.personal_center_my_topic, R.id.personal_center_my_download,
				R.id.personal_center_my_employ, R.id.personal_center_my_zifei };
		Class<?>[] screens = { PersonalSettingActivity.class, MyCollectActivity.class, MyVipActivity.class,
				MyLessonActivity.class, MyTopicActivity.class, MyDownLoadActivity.class, MyJobActivity.class,
				MyZiFeiInfoActivity.class };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			started(a, screens[i]);
		}
	}

	@Test
	public void trialMemberGetsNoSignInAndHerBadgeLeadsToTheVipPage() {
		signIn("13800000003", PW);
		PersonalCenterActivity a = open(PersonalCenterActivity.class);
		// This account has no nickname, so the default label shows, and the sign-in button is GONE
		// rather than disabled.
		waitFor(() -> text(a, R.id.personal_center_name).equals("无昵称"));
		assertEquals(View.GONE, a.mQian.getVisibility());
		a.mVip.performClick();
		started(a, MyVipActivity.class);
	}

	@Test
	public void collectionsOpenByTabAndALongPressCancelsOne() {
		signIn(VIP, PW);
		MyCollectActivity a = open(MyCollectActivity.class);
		ListView lv = list(a, R.id.mycollect_lv);
		// The news tab is shown first with one item, whose collection id is used as news_id.
		waitFor(() -> a.mList.size() == 1);
		tap(lv, 0);
		assertEquals(1, started(a, NewsInfoActivity.class).getIntExtra("news_id", 0));
		a.mForum.performClick();
		// The forum tab reloads the list. Its item's collection id 2 is passed as tid, and the
		// delete then empties the list.
		waitFor(() -> a.mList.size() == 1 && a.mList.get(0).getCollection_id() == 2);
		tap(lv, 0);
		assertEquals(2, started(a, TopicInfoActivity.class).getIntExtra("tid", 0));
		longPressDelete(lv, 0);
		waitForToast(a, R.string.delete_success);
		waitFor(a.mList::isEmpty);
	}

	@Test
	public void coursesSplitByTabAndIndustryAndOpenTheLesson() {
		signIn(VIP, PW);
		MyLessonActivity a = open(MyLessonActivity.class);
		// The default tab lists lesson 103 and mEnd lists 101; tapping a lesson passes its id as
		// lid.
		waitFor(() -> a.mList.size() == 1 && a.mList.get(0).getLesson_id() == 103);
		a.mEnd.performClick();
		waitFor(() -> a.mList.size() == 1 && a.mList.get(0).getLesson_id() == 101);
		tap(list(a, R.id.mylesson_lv), 0);
		assertEquals(101, started(a, LessonApplyActivity.class).getIntExtra("lid", 0));
		// The industry grid is filled from mColumns, so its size is waited for before child 5 is
		// clicked. That industry has no lessons on this tab, and the start tab still lists 103
		// afterwards.
		waitFor(() -> a.mColumns.size() > 5);
		a.mIndustryView.getGridView().getChildAt(5).performClick(); // 投资理财
		waitFor(a.mList::isEmpty);
		a.mStart.performClick();
		waitFor(() -> a.mList.size() == 1 && a.mList.get(0).getLesson_id() == 103);
	}

	@Test
	public void topicsListMineDeleteOnlyMineAndAnswerRepliesToMe() {
		signIn(VIP, PW);
		MyTopicActivity a = open(MyTopicActivity.class);
		a.findViewById(R.id.mytopic_title_topic).performClick();
		// The replies screen is opened with the intent the title button started.
		MyTopicReplyActivity replies = open(MyTopicReplyActivity.class, started(a, MyTopicReplyActivity.class));
		waitFor(() -> replies.mList.size() == 2);
		// The reply button sits inside row 1's own view, built by the adapter. It opens
		// ReplyActivity with both the topic id and the reply id.
		replies.mAdapter.getView(1, null, list(replies, R.id.myreply_lv)).findViewById(R.id.myreply_reply).performClick();
		Intent answer = started(replies, ReplyActivity.class);
		assertEquals(1, answer.getIntExtra("tid", 0));
		assertEquals(1, answer.getIntExtra("rid", 0));

		ListView lv = list(a, R.id.mytopic_lv);
		waitFor(() -> a.mList.size() == 1);
		tap(lv, 0);
		assertEquals(1, started(a, TopicInfoActivity.class).getIntExtra("tid", 0));
		a.mReply.performClick();
		waitFor(() -> a.mList.size() == 3);
		// The reply tab lists three topics. The row chosen is the first one whose topic is not 1,
		// which is not this user's own, so the delete is refused.
		longPressDelete(lv, a.mList.get(0).getTopic_id() == 1 ? 1 : 0);
		waitForToast(a, R.string.delete_defeat);
		// The publish tab lists only this user's topic, so deleting it succeeds and the list
		// empties.
		a.mPublish.performClick();
		waitFor(() -> a.mList.size() == 1);
		longPressDelete(lv, 0);
		waitForToast(a, R.string.delete_success);
		waitFor(a.mList::isEmpty);
	}

	@Test
	public void downloadsListSavedDocumentsWithBriefsOpenAndDelete() throws Exception {
		// The list is built from the files in FILE_PATH. The brief comes from the file_brief
		// preferences, keyed by the file name without its extension.
		File doc = new File(MyOpenFile.FILE_PATH + "商业银行信贷管理实务.docx");
		write(doc, 100);
		RuntimeEnvironment.getApplication().getSharedPreferences("file_brief", 0).edit()
				.putString("商业银行信贷管理实务", "信贷实务").commit();
		MyDownLoadActivity a = open(MyDownLoadActivity.class);
		// The size is checked without waiting because the screen reads local files while it opens.
		assertEquals(1, a.mList.size());
		assertEquals("信贷实务", a.mList.get(0).getFile_brief());
		ListView lv = list(a, R.id.mydownload_lv);
		tap(lv, 0);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().getPath().endsWith(doc.getName()));
		// The delete toast, the file removal and the list update are all done by the time the
		// popup click returns.
		longPressDelete(lv, 0);
		assertEquals(a.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertFalse(doc.exists());
		assertTrue(a.mList.isEmpty());

		// The view intent must end with the full name, and the delete must remove that exact file.
		// The file without an extension is not listed, which keeps the count at 1.
		File dotted = new File(MyOpenFile.FILE_PATH + "2026.12信贷手册.pdf"); // a dot in the title
		write(dotted, 100);
		write(new File(MyOpenFile.FILE_PATH + "说明"), 10); // no type: not a download
		MyDownLoadActivity b = open(MyDownLoadActivity.class);
		assertEquals(1, b.mList.size());
		tap(list(b, R.id.mydownload_lv), 0);
		assertTrue(shadowOf(b).getNextStartedActivity().getData().getPath().endsWith(dotted.getName()));
		longPressDelete(list(b, R.id.mydownload_lv), 0);
		assertFalse(dotted.exists());
	}

	@Test
	public void jobApplicationsOpenAsAppliedAndALongPressWithdrawsOne() {
		signIn(VIP, PW);
		MyJobActivity a = open(MyJobActivity.class);
		waitFor(() -> a.mList.size() == 1);
		ListView lv = list(a, R.id.myjob_lv);
		// An applied job opens its detail with apply set to 1, and the long press withdraws the
		// application.
		tap(lv, 0);
		Intent job = started(a, JobInfoActivity.class);
		assertEquals(3, job.getIntExtra("jid", 0));
		assertEquals(1, job.getIntExtra("apply", 0));
		longPressDelete(lv, 0);
		waitForToast(a, R.string.delete_success);
		waitFor(a.mList::isEmpty);
	}

	@Test
	public void resumeChecksFieldsUploadsAPhotoSavesReadsBackAndUnlocksApplying() throws Exception {
		signIn(PLAIN, PW);
		JobInfoActivity job = open(JobInfoActivity.class, new Intent().putExtra("jid", 1));
		job.findViewById(R.id.jobinfo_submit).performClick();
		waitForToast(job, R.string.jobinfo_apply_error);
		// The résumé screen is started, then the queue is cleared so later checks on this same job
		// screen start from nothing.
		started(job, MyJobResumeActivity.class);
		shadowOf(job).clearNextStartedActivities();

		MyJobResumeActivity r = open(MyJobResumeActivity.class);
		// Each spinner fills from its own request, so the test waits for all three counts before
		// submitting an empty form. That toast text is compared as a literal.
		waitFor(() -> r.mA_quyu.getCount() == 8 && r.mA_xueli.getCount() == 5 && r.mA_xinzi.getCount() == 6);
		r.findViewById(R.id.resume_submit).performClick();
		assertEquals("请先填写完整简历", ShadowToast.getTextOfLatestToast());

		r.imgAvatar.performClick();
		// The positive button of the avatar dialog starts ImageSelectActivity for a result. A
		// result carrying imgPath triggers the upload, and imgPath then holds the returned http
		// URL.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(r).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult pick = shadowOf(r).getNextStartedActivityForResult();
		assertEquals(ImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
		write(photo, 64);
		shadowOf(r).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("imgPath", photo.getPath()));
		waitForToast(r, R.string.img_submit_success);
		assertTrue(r.imgPath.startsWith("http://"));

		// fields and values are parallel. Spinners are set by position: 3 for education and 6 for
		// region.
		int[] fields = { R.id.resume_position, R.id.resume_title, R.id.resume_name, R.id.resume_sex, R.id.resume_email,
				R.id.resume_phone, R.id.resume_profile, R.id.resume_work_experience, R.id.resume_birthday };
		String[] values = { "理财顾问", "三年经验", "李四", "女", "lisi@example.com", "13800000002", "认真", "2019至今 某银行",
				"1990-3-5" };
		for (int i = 0; i < fields.length; i++)
			((TextView) r.findViewById(fields[i])).setText(values[i]);
		r.mXueli.setSelection(3);
		r.mQuyu.setSelection(6);
		r.findViewById(R.id.resume_submit).performClick();
		waitForToast(r, R.string.submit_success);
		assertTrue(r.isFinishing());

		// A new screen must wait for the name and both spinner adapters, because a selection can
		// only be restored once the options exist. Every value then reads back as saved.
		MyJobResumeActivity back = open(MyJobResumeActivity.class);
		waitFor(() -> text(back, R.id.resume_name).equals("李四") && back.mA_quyu.getCount() == 8
				&& back.mA_xueli.getCount() == 5);
		for (int i = 0; i < fields.length; i++)
			assertEquals(values[i], text(back, fields[i]));
		assertEquals(3, back.mXueli.getSelectedItemPosition());
		assertEquals(6, back.mQuyu.getSelectedItemPosition());

		// The job screen opened at the start now applies successfully, so the résumé check is made
		// on each tap, not when the screen opens.
		job.findViewById(R.id.jobinfo_submit).performClick();
		waitForToast(job, R.string.jobinfo_apply_success);
	}

	@Test
	public void vipPageShowsRankPointsIntroAndPagesTheScoreLog() throws Exception {
		signIn(VIP, PW);
		MyVipActivity a = open(MyVipActivity.class);
		// The screen is ready when it shows 202 points and a first page of ten log entries.
		waitFor(() -> a.mCount.getText().toString().equals("202") && a.mList.size() == 10);
		assertEquals(a.getString(R.string.vip_rank, "365会员"), a.mRank.getText().toString());
		assertTrue(a.mIntro.getText().toString().startsWith("365会员"));
		settle(); // onCreate and onResume both load page 1
		// Loading more adds two entries, and the last of them is compared by its text.
		pull(a.mSc, true);
		waitFor(() -> a.mList.size() == 12);
		assertEquals("每日签到 +5积分", a.mList.get(11).getLog_content());
	}

	@Test
	public void rechargeChecksTheAmountAndShowsTheUnpaidOrderPage() {
		signIn(VIP, PW);
		MyChongZhiFreeActivity free = open(MyChongZhiFreeActivity.class);
		shadowOf(free).clearNextStartedActivities();
		// An empty amount is refused before any request. An amount of 0 reaches the server, which
		// answers with an error toast.
		free.mSubmit.performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		type(free, R.id.chongzhi_edit, "0");
		free.mSubmit.performClick();
		waitFor(() -> "异常".equals(ShadowToast.getTextOfLatestToast()));
		type(free, R.id.chongzhi_edit, "10");
		free.mSubmit.performClick();
		waitFor(() -> shadowOf(free).peekNextStartedActivity() != null);
		// Amount 10 creates an order. Its number, passed as hao and starting with R, is used as
		// tradeNo in the URL the payment page loads.
		Intent order = started(free, MyChongZhiActivity.class);
		assertTrue(order.getStringExtra("hao").startsWith("R"));
		MyChongZhiActivity pay = open(MyChongZhiActivity.class, order);
		assertFalse(pay.isFinishing());
		ShadowWebView page = shadowOf((android.webkit.WebView) pay.findViewById(R.id.congzhi_wb));
		assertEquals("http://www.app-server.example:8080/financial/alipay/index.jsp?tradeNo=" + order.getStringExtra("hao"),
				page.getLastLoadedUrl());
		// The left title button closes the payment page.
		pay.findViewById(R.id.title_left).performClick();
		assertTrue(pay.isFinishing());

		MyVipActivity vip = open(MyVipActivity.class);
		// Each membership button creates an order. started consumes the intent, so the next peek
		// waits for a new one.
		for (int button : new int[] { R.id.vip_one, R.id.vip_year }) {
			vip.findViewById(button).performClick();
			waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
			assertTrue(started(vip, MyChongZhiActivity.class).getStringExtra("hao").startsWith("R"));
		}
		// The points still read 202 because none of these orders was paid.
		waitFor(() -> vip.mCount.getText().toString().equals("202"));
	}

	@Test
	public void feePageShowsTheExpensesText() {
		MyZiFeiInfoActivity a = open(MyZiFeiInfoActivity.class);
		ShadowWebView page = shadowOf((android.webkit.WebView) a.findViewById(R.id.my_zifei_wv));
		// The text is loaded as data, not from a URL, so the test waits for loadDataWithBaseURL.
		waitFor(() -> page.getLastLoadDataWithBaseURL() != null);
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("资费说明"));
	}

	@Test
	public void searchesOfMyListsFindByKeyOrSayNothingFound() {
		signIn(VIP, PW);
		Class<?>[] screens = { SearchCollectionActivity.class, SearchMyLessonActivity.class, SearchMyTopicActivity.class,
				SearchMyDownloadActivity.class };
		// keys are parallel to screens. Each key must match exactly one entry.
		String[] keys = { "CPA", "理财", "基金", "信贷" };
		for (int i = 0; i < screens.length; i++) {
			Activity s = open(screens[i].asSubclass(Activity.class));
			ListView lv = list(s, R.id.search_lv);
			type(s, R.id.search_edit, keys[i]);
			s.findViewById(R.id.search_search).performClick();
			// The list adapter is wrapped with the header, so the wrapped adapter's count is the
			// number of results.
			waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 1);
			type(s, R.id.search_edit, "无此内容");
			s.findViewById(R.id.search_search).performClick();
			waitForToast(s, R.string.error_unfind_aboout);
			// Clearing the toast keeps the next screen's error wait from passing on this screen's
			// toast.
			ShadowToast.reset();
		}
	}

	@Test
	public void settingsShowTheCachedPicturesSizeAndClearThem() throws Exception {
		File cache = new File(YuConfigPreferen.getInstance().getImagePath());
		// Two 1024-byte images make 2048 bytes, shown as 2.00 K.
		write(new File(cache, "a.png"), 1024);
		write(new File(cache, "b.png"), 1024);
		PersonalSettingActivity a = open(PersonalSettingActivity.class);
		assertEquals("2.00 K", text(a, R.id.personal_setting_cache));
		a.findViewById(R.id.personal_setting_4).performClick();
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
		// After clearing, the label reads 0B and the image folder itself no longer exists.
		assertEquals("0B", text(a, R.id.personal_setting_cache));
		assertFalse(cache.exists());
	}
}
