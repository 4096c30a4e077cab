/*
 * Drives the course screens, the lesson detail page and the watch flow against the test backend.
 * info() opens LessonInfoActivity and waits until the play button is clickable. play() taps that
 * button and answers the dialog it raises. waitForDialog() polls for dialogs that only appear once
 * the server answers. The tests check the order of the watch checks: video present, signed in,
 * VIP, points, then the server's own verdict.
 */
package com.solvifen.app.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvifen.app.BackendTest;
import com.solvifen.app.R;
import com.solvifen.app.bean.Classroom;
import com.solvifen.app.bean.Course;
import com.solvifen.app.ui.activity.classroom.ClassroomActivity;
import com.solvifen.app.ui.activity.lessonapply.LessonApplyActivity;
import com.solvifen.app.ui.activity.personal.MyVipActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class CourseJobsTest extends BackendTest {

	/**
	 * Keeps list order, so comparing with a fixed list also checks the sort. ClassroomJobsTest
	 * imports it too.
	 */
	public static List<Integer> ids(List<Classroom> rows) {
		return rows.stream().map(Classroom::getLesson_id).collect(Collectors.toList());
	}

	static LessonInfoActivity info(Intent intent) {
		LessonInfoActivity a = open(LessonInfoActivity.class, intent);
		// A clickable play button is the test's sign that the lesson detail has loaded.
		waitFor(() -> a.findViewById(R.id.shipin_webview_iv2).isClickable());
		return a;
	}

	static LessonInfoActivity info(int lid, int isVip) {
		// The VIP flag travels as is_vip_int. One test leaves it out to see how the server's
		// answer takes over.
		return info(new Intent().putExtra("lesson_id", lid).putExtra("is_vip_int", isVip));
	}

	/** Taps play and, when a dialog with this message shows, its button. */
	static void play(LessonInfoActivity a, String message, String button) {
		// The latest dialog is read right after the click, so play() expects the dialog the click
		// raises to be shown at once. The message is asserted before the button is pressed.
		a.findViewById(R.id.shipin_webview_iv2).performClick();
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(findText(root, message));
		findText(root, button).performClick();
	}

	static void waitForDialog(String message) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null);
	}

	@Test
	public void onlineListRowOpensLessonInfoWithoutPlay() {
		CourseActivity a = open(CourseActivity.class);
		// Rows 1, 2 and 3 come from the online list. Row 0 opens lesson 1.
		waitFor(() -> ids(a.mClassroomList).equals(Arrays.asList(1, 2, 3)));
		a.mptrAdapter.getView(0, null, null).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("lesson_id", -1));
		LessonInfoActivity info = info(next);
		assertEquals("商业银行经营管理", info.mName.getText().toString());
		// When opened from the online list, the detail page hides its play button.
		assertEquals(View.GONE, info.findViewById(R.id.shipin_webview_iv2).getVisibility());
	}

	@Test
	public void schedulePopupShowsTheCurrentWeek() {
		CourseActivity a = open(CourseActivity.class);
		// The schedule has 4 week tabs once loaded. Tab index 1 is preselected and its list holds
		// 3 courses, with item 1 being the course asserted as today's.
		waitFor(() -> a.mTabs.getCustomChildCount() == 4);
		assertEquals("春季学期课程表", a.mOpenCourse.getText().toString());
		a.mOpenCourse.performClick();
		assertTrue(a.mCoursePop.isShowing());
		assertEquals(1, a.mTabs.getSelected());
		assertEquals("第二周", a.mTabs.getCustomChildViewList().get(1).getText().toString());
		assertEquals(3, a.mCourseList.getAdapter().getCount());
		Course today = (Course) a.mCourseList.getAdapter().getItem(1);
		assertEquals("证券投资基础", today.getLesson_name());
		// Tapping tab index 2 swaps in that week's list of 2 courses.
		a.mTabs.getCustomChildViewList().get(2).performClick();
		assertEquals(2, a.mCourseList.getAdapter().getCount());
	}

	@Test
	public void offlineCoursesByIndustryWithPaging() {
		signIn("13800000001", "123456");
		CourseActivity a = open(CourseActivity.class);
		waitFor(() -> a.mClassroomList.size() == 3 && a.mColumns.size() == 6 && a.mTabs.getCustomChildCount() == 4);
		// Switching to the offline tab reloads the list newest first (104 down to 101) and
		// relabels the menu button to all industries.
		changed(a.offLineCourseAdapter, () -> a.findViewById(R.id.course_offline).performClick());
		assertEquals(Arrays.asList(104, 103, 102, 101), ids(a.mClassroomList));
		assertEquals("全部行业类别", a.mOpenCourse.getText().toString());
		a.mOpenCourse.performClick();
		assertTrue(a.mIndustryPop.isShowing());
		// Grid cell 5 narrows the list to lesson 103 alone. A next-page pull then adds nothing,
		// and a refresh keeps the same single row.
		changed(a.offLineCourseAdapter, () -> a.mIndustryView.getGridView().getChildAt(5).performClick()); // 投资理财
		assertFalse(a.mIndustryPop.isShowing());
		assertEquals(Arrays.asList(103), ids(a.mClassroomList));
		changed(a.offLineCourseAdapter, () -> pull(a.mptr, true));
		changed(a.offLineCourseAdapter, () -> pull(a.mptr, false));
		assertEquals(Arrays.asList(103), ids(a.mClassroomList));
		// Offline rows open LessonApplyActivity with lid, not the detail page.
		a.offLineCourseAdapter.getView(0, null, null).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LessonApplyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(103, next.getIntExtra("lid", -1));
	}

	@Test
	public void searchFromEitherScreenWithItsColumn() {
		CourseActivity c = open(CourseActivity.class);
		c.findViewById(R.id.title_search).performClick();
		// The search screen is opened with the intent CourseActivity started, so it carries that
		// screen's column. A key that matches nothing raises the error_unfind_aboout toast.
		SearchLessonActivity s = open(SearchLessonActivity.class, shadowOf(c).getNextStartedActivity());
		type(s, R.id.search_edit, "没有这种课程");
		s.findViewById(R.id.search_search).performClick();
		waitForToast(s, R.string.error_unfind_aboout);
		type(s, R.id.search_edit, "银行");
		s.findViewById(R.id.search_search).performClick();
		waitFor(() -> ids(s.classrooms).equals(Arrays.asList(101, 1)));
		// Both matches fit on one page, so the next-page pull toasts no_more and leaves 2 rows.
		pull(s.mLv, true);
		waitForToast(s, R.string.no_more);
		assertEquals(2, s.classrooms.size());

		ClassroomActivity r = open(ClassroomActivity.class);
		r.findViewById(R.id.title_search).performClick();
		SearchLessonActivity t = open(SearchLessonActivity.class, shadowOf(r).getNextStartedActivity());
		type(t, R.id.search_edit, "银行");
		t.findViewById(R.id.search_search).performClick();
		// The same key searched from ClassroomActivity finds only 206, so results depend on which
		// screen launched the search.
		waitFor(() -> ids(t.classrooms).equals(Arrays.asList(206)));
	}

	@Test
	public void lessonInfoFillsThePageAndTheEpisodeGrid() {
		// Lesson 201 shows 3 episodes with the first selected by default. Tapping another episode
		// moves the selection to it. Lesson 204 hides the collect button.
		LessonInfoActivity a = info(201, 0);
		assertEquals("财务报表分析（一）", a.mName.getText().toString());
		assertEquals("资产、负债、所有者权益。", a.mOutline.getText().toString());
		assertEquals(View.VISIBLE, a.collect.getVisibility());
		assertEquals(3, a.mGrid.getChildCount());
		assertEquals("第2集", ((TextView) a.mGrid.getChildAt(1).findViewById(R.id.menu_item_text)).getText().toString());
		assertTrue(a.mGrid.getChildAt(0).isSelected());
		a.mGrid.getChildAt(2).performClick();
		assertTrue(a.mGrid.getChildAt(2).isSelected());
		assertEquals(View.GONE, info(204, 0).collect.getVisibility());
	}

	@Test
	public void watchPaysOnceAndPlaysTheServersUrl() {
		signIn("13800000001", "123456");
		LessonInfoActivity a = info(204, 0);
		shadowOf(a).clearNextStartedActivities(); // the main screen the sign-in opened
		// Confirming the 20-point dialog buys the lesson. The player is started only after the
		// server answers, hence the wait. The VideoView then gets the URL the server sent for
		// lesson 204.
		play(a, "此视频观看需要20个积分。", "确定");
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		ShiPinActivity player = open(ShiPinActivity.class, shadowOf(a).getNextStartedActivity());
		VideoView video = player.findViewById(R.id.my_shipin_webview);
		assertEquals("http://server.example:8080/financial/static/video/lesson204.mp4", shadowOf(video).getVideoURIString());

		LessonInfoActivity again = info(204, 0); // bought: plays without asking again
		again.findViewById(R.id.shipin_webview_iv2).performClick();
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(ShiPinActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void watchChecksRunInOrderAndServerCodesAreShown() {
		LessonInfoActivity none = info(206, 0);
		none.findViewById(R.id.shipin_webview_iv2).performClick();
		// With no video, the toast comes before any sign-in check. With a video, a guest gets the
		// sign-in dialog, which is cancelled here.
		assertEquals("抱歉，还没有视频", ShadowToast.getTextOfLatestToast());
		LessonInfoActivity guest = info(201, 0);
		play(guest, "您还未登录！请先登录或注册。", "取消");

		signIn("13800000002", "123456"); // 10 points, not VIP
		LessonInfoActivity vip = info(203, 1);
		shadowOf(vip).clearNextStartedActivities();
		// This user is not VIP, so the VIP dialog stops the flow before points are asked.
		// Upgrading opens MyVipActivity.
		play(vip, "该资源为365VIP专享。", "升级VIP");
		assertEquals(MyVipActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());

		LessonInfoActivity dear = info(204, 0);
		play(dear, "此视频观看需要20个积分。", "确定");
		// After confirming, the server refuses for lack of points and a second dialog asks for a
		// recharge.
		waitForDialog("此视频观看需要20个积分,积分不够,请充值。");
		LessonInfoActivity banner = info(new Intent().putExtra("lesson_id", 207)); // VIP flag unknown to the client
		// The client asks for 0 points because it lacks the flag. The server's answer then raises
		// the VIP dialog, and no player starts.
		play(banner, "此视频观看需要0个积分。", "确定");
		waitForDialog("该资源为365VIP专享。");
		assertNull(shadowOf(banner).getNextStartedActivity());
	}
}
