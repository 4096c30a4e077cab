/*
 * Runs the recruitment screens: the job list with its industry and release-time menus and paging,
 * the job search, and applying from a job's detail page. Each test opens a screen, waits for its
 * list or fields to fill, then clicks and checks lists, toasts and started intents. The apply test
 * then opens the job list and MyJobActivity to find the new application. The last test covers a
 * guest, who is asked to log in, and a user with no résumé, who is sent to the résumé form.
 */
package com.solvifen.app.ui.activity.recruitment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solvifen.app.BackendTest;
import com.solvifen.app.R;
import com.solvifen.app.bean.JobList;
import com.solvifen.app.ui.activity.personal.MyJobActivity;
import com.solvifen.app.ui.activity.personal.MyJobResumeActivity;
import com.solvifen.app.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.IntStream;

public class JobAdJobsTest extends BackendTest {

	/**
	 * Collects the job ids in list order so a whole result can be compared with assertArrayEquals.
	 */
	private static int[] ids(List<JobList> l) {
		return l.stream().mapToInt(JobList::getJob_id).toArray();
	}

	private static JobInfoActivity jobInfo(int jid) {
		// apply 0 opens the page as not yet applied. The company name fills only after the job's
		// data arrives, so the helper waits for it.
		JobInfoActivity a = open(JobInfoActivity.class, new Intent().putExtra("jid", jid).putExtra("apply", 0));
		waitFor(() -> a.mCname.getText().length() > 0);
		return a;
	}

	@Test
	public void browseWithIndustryAndReleaseTimeMenusAndPaging() {
		signIn("13800000001", "123456");
		RecruitmentActivity a = open(RecruitmentActivity.class);
		// The page is ready once the first ten jobs and all six industry entries have loaded.
		waitFor(() -> a.jobList.size() == 10 && a.mIndustryList.size() == 6);
		settle(); // onCreate and onResume both load page 1
		assertEquals(3, a.jobList.get(2).getJob_id()); // user 1 applied for it
		// The applied badge shows only on the row of the applied job (row 2), and stays GONE on
		// the others.
		assertEquals(View.VISIBLE, a.adapter.getView(2, null, null).findViewById(R.id.joblist_apply).getVisibility());
		assertEquals(View.GONE, a.adapter.getView(0, null, null).findViewById(R.id.joblist_apply).getVisibility());

		// Loading more adds a page of two (10 to 12); a refresh returns to the first ten.
		pull(a.mPtr, true);
		waitFor(() -> a.jobList.size() == 12);
		pull(a.mPtr, false);
		waitFor(() -> a.jobList.size() == 10);

		// The industry choice gives three jobs, 1, 6 and 11. The release-time choices then narrow
		// that same industry list rather than replacing it: 1 alone for one range, 11 alone for
		// the other.
		a.mIndustryMenu.getGridView().getChildAt(1).performClick(); // 银行 (11)
		waitFor(() -> a.jobList.size() == 3);
		assertArrayEquals(new int[] { 1, 6, 11 }, ids(a.jobList));
		a.mReleaseMenu.getGridView().getChildAt(1).performClick(); // 今天
		waitFor(() -> a.jobList.size() == 1);
		assertEquals(1, a.jobList.get(0).getJob_id());
		a.mReleaseMenu.getGridView().getChildAt(4).performClick(); // 一周以上
		waitFor(() -> a.jobList.size() == 1 && a.jobList.get(0).getJob_id() == 11);
	}

	@Test
	public void searchByKeyPagedWithMessages() {
		SearchJobActivity a = open(SearchJobActivity.class);
		// A key with no match gives the not-found toast.
		type(a, R.id.search_edit, "没有这种职位");
		a.findViewById(R.id.search_search).performClick();
		waitForToast(a, R.string.error_unfind_aboout);

		type(a, R.id.search_edit, "示例");
		a.findViewById(R.id.search_search).performClick();
		// This key matches twelve jobs: ten, then two more, then the no-more toast on a third
		// load.
		waitFor(() -> a.mList.size() == 10);
		pull(a.mLv, true);
		waitFor(() -> a.mList.size() == 12);
		pull(a.mLv, true);
		waitForToast(a, R.string.no_more);
		a.adapter.getView(0, null, null).performClick();
		// The -1 default tells a missing extra apart from a real id; the first result is job 2.
		assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("jid", -1));
	}

	@Test
	public void applyIsRecordedShownAndListed() {
		signIn("13800000001", "123456");
		JobInfoActivity a = jobInfo(1);
		assertEquals("对公客户经理", a.mName.getText().toString());
		assertEquals("银行", a.mIndus.getText().toString());
		// A successful apply returns to RecruitmentActivity.
		a.submit.performClick();
		waitForToast(a, R.string.jobinfo_apply_success);
		assertEquals(RecruitmentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		RecruitmentActivity list = open(RecruitmentActivity.class);
		// After the apply, job 1 sits at position 1 of the list with apply set to 1.
		waitFor(() -> list.jobList.size() == 10 && list.jobList.get(1).getJob_id() == 1);
		assertEquals(1, list.jobList.get(1).getApply());
		MyJobActivity mine = open(MyJobActivity.class);
		ListAdapter rows = ((PullToRefreshListView) mine.findViewById(R.id.myjob_lv)).getRefreshableView().getAdapter();
		// Every row is scanned and only JobList items are matched, so header rows in the adapter
		// are skipped.
		waitFor(() -> IntStream.range(0, rows.getCount()).anyMatch(i -> rows.getItem(i) instanceof JobList
				&& ((JobList) rows.getItem(i)).getJob_id() == 1));
	}

	@Test
	public void guestGetsLoginDialogAndUserWithoutResumeIsSentToResume() {
		JobInfoActivity guest = jobInfo(2);
		guest.submit.performClick();
		// A guest's apply shows a dialog with the login prompt, and its login button starts
		// LoginActivity.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(findText(dialog, "您还未登录！请先登录或注册。"));
		findText(dialog, "登录").performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		signIn("13800000002", "123456"); // no résumé
		JobInfoActivity a = jobInfo(2);
		a.submit.performClick();
		// A user without a résumé gets the apply error toast and is sent to MyJobResumeActivity.
		waitForToast(a, R.string.jobinfo_apply_error);
		assertEquals(MyJobResumeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
