/*
 * Drives ClassroomActivity against the test backend. classroom() opens the screen and waits until
 * its three lists have loaded. Each test then clicks the filter menus, pulls the list or taps
 * rows, and checks either the lesson ids left in classroomList or the intent the tap started. The
 * industry filter is picked before the course-type filter, so the second result is a subset of the
 * first.
 */
package com.solvifen.app.ui.activity.classroom;

import static com.solvifen.app.ui.activity.course.CourseJobsTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvifen.app.BackendTest;
import com.solvifen.app.R;
import com.solvifen.app.ui.activity.course.LessonInfoActivity;
import com.solvifen.app.ui.activity.lessonapply.LessonApplyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class ClassroomJobsTest extends BackendTest {

	/**
	 * Waits for 7 rows, 6 industries and 4 course types, so the later getChildAt indexes land on
	 * loaded menu cells. The second test calls it again after sign-in to get a screen loaded for
	 * that user.
	 */
	static ClassroomActivity classroom() {
		ClassroomActivity a = open(ClassroomActivity.class);
		waitFor(() -> a.classroomList.size() == 7 && a.mIndustryList.size() == 6 && a.mCourseList.size() == 4);
		return a;
	}

	@Test
	public void industryAndCourseTypeMenusFilterWithPaging() {
		ClassroomActivity a = classroom();
		a.findViewById(R.id.classroom_industry).performClick();
		assertTrue(a.mIndustryPop.isShowing());
		changed(a.listAdapter, () -> a.mIndustryMenu.getGridView().getChildAt(4).performClick()); // 财会
		assertFalse(a.mIndustryPop.isShowing());
		assertEquals(Arrays.asList(203, 202, 201), ids(a.classroomList));
		a.findViewById(R.id.classroom_course).performClick();
		assertTrue(a.mCoursePop.isShowing());
		changed(a.listAdapter, () -> a.mCourseMenu.getGridView().getChildAt(2).performClick()); // 进阶
		assertEquals(Arrays.asList(203, 202), ids(a.classroomList));
		// With the backend offline, the pull for the next page fails and pn stays at 1. The next
		// pull, once online, moves it to 2.
		online(false); // a next page that fails is asked for again
		pull(a.mptr, true);
		online(true);
		assertEquals(1, a.pn);
		changed(a.listAdapter, () -> pull(a.mptr, true));
		assertEquals(2, a.pn);
		// Pulling down reloads page one under the same two filters, so the ids match the earlier
		// filtered list.
		changed(a.listAdapter, () -> pull(a.mptr, false));
		assertEquals(Arrays.asList(203, 202), ids(a.classroomList));
	}

	@Test
	public void rowsOpenLessonInfoOrLessonApplyForSignedInUsers() {
		ClassroomActivity a = classroom();
		// Row 0 is lesson 207 and opens the detail page with its VIP flag and from_online set to
		// false.
		a.listAdapter.getView(0, null, null).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LessonInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(207, next.getIntExtra("lesson_id", -1));
		assertEquals(1, next.getIntExtra("is_vip_int", -1));
		assertFalse(next.getBooleanExtra("from_online", true));

		a.listAdapter.getView(2, null, null).performClick(); // 205, an offline lesson
		// A guest tapping an offline lesson starts nothing; a sign-in dialog shows instead.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还未登录！请先登录或注册。"));

		signIn("13800000002", "123456");
		ClassroomActivity b = classroom();
		b.listAdapter.getView(2, null, null).performClick();
		next = shadowOf(b).getNextStartedActivity();
		assertEquals(LessonApplyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(205, next.getIntExtra("lid", -1));
	}
}
