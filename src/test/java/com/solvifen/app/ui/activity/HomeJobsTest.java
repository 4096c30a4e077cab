/*
 * Home-screen tests against the backend data: the banner pager, the module tiles, the guest
 * sign-in dialog, and leaving by pressing Back twice. The banner checks wait until the adapter
 * holds six pages. The tile checks read the intent each touch starts, and the guarded tiles run
 * once as a guest and once after signIn.
 */
package com.solvifen.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvifen.app.BackendTest;
import com.solvifen.app.R;
import com.solvifen.app.ui.activity.classroom.ClassroomActivity;
import com.solvifen.app.ui.activity.course.CourseActivity;
import com.solvifen.app.ui.activity.course.LessonInfoActivity;
import com.solvifen.app.ui.activity.datacenter.DataCenterActivity;
import com.solvifen.app.ui.activity.datacenter.FileInfoActivity;
import com.solvifen.app.ui.activity.forum.ForumActivity;
import com.solvifen.app.ui.activity.lessonapply.LessonApplyActivity;
import com.solvifen.app.ui.activity.newsflash.NewsFlashActivity;
import com.solvifen.app.ui.activity.newsflash.NewsInfoActivity;
import com.solvifen.app.ui.activity.personal.PersonalCenterActivity;
import com.solvifen.app.ui.activity.recruitment.RecruitmentActivity;
import com.solvifen.app.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6, home screen: banners, tiles, the log-in dialog and leaving with Back. */
public class HomeJobsTest extends BackendTest {

	/**
	 * The home is ready once the banner adapter holds the six pages the backend data provides.
	 */
	private static MainActivity home() {
		MainActivity main = open(MainActivity.class);
		waitFor(() -> main.mAdapter.getCount() == 6);
		return main;
	}

	/** Starts the screen a tap on the view opens and returns its intent. */
	private static Intent tap(Activity from, View v, Class<?> expected) {
		v.performClick();
		// The started intent is taken off Robolectric's record, so each tap is checked on its own.
		return started(from, expected);
	}

	@Test
	public void bannersShowTheirPagesTitlesAndRouteByColumn() {
		MainActivity main = home();
		// The placeholder image is hidden once the banners have loaded.
		assertEquals(View.GONE, main.findViewById(R.id.main_img_default).getVisibility());
		TextView title = main.findViewById(R.id.main_text);
		assertEquals("商业银行经营管理在线课", title.getText().toString());
		((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2);
		// Switching the pager page also switches the title shown with it.
		assertEquals("便携课堂：财务报表分析", title.getText().toString());
		String img = "http://server.example:8080/financial/static/img/banner1.png";
		// Waits until the banner image is fetched and written, with some bytes, to the image
		// loader's disk cache.
		waitFor(() -> ImageLoader.getInstance().getDiskCache().get(img) != null
				&& ImageLoader.getInstance().getDiskCache().get(img).length() > 0);

		// Each banner opens the screen for its column and passes its id in that screen's own
		// extra.
		assertEquals(1, tap(main, main.mList.get(0), LessonInfoActivity.class).getIntExtra("lesson_id", 0));
		assertEquals(103, tap(main, main.mList.get(1), LessonApplyActivity.class).getIntExtra("lid", 0));
		assertEquals(201, tap(main, main.mList.get(2), LessonInfoActivity.class).getIntExtra("lesson_id", 0));
		assertEquals(1, tap(main, main.mList.get(3), FileInfoActivity.class).getIntExtra("fid", 0));
		assertEquals(1, tap(main, main.mList.get(4), NewsInfoActivity.class).getIntExtra("news_id", 0));
		main.mList.get(5).performClick(); // a notice of no column the app opens
		assertNull(shadowOf(main).getNextStartedActivity());

		// After signing in, a freshly opened home shows the same first banner title.
		signIn("13800000002", "123456");
		assertEquals("商业银行经营管理在线课", ((TextView) home().findViewById(R.id.main_text)).getText().toString());
	}

	private static void touch(Activity main, int tile) {
		View v = main.findViewById(tile);
		// A raw down and up pair at (1, 1) goes through dispatchTouchEvent, so the tile's touch
		// handling runs, not only its click listener.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void tilesOpenTheirModulesAndAskAGuestToSignIn() {
		MainActivity main = open(MainActivity.class);
		// Parallel arrays: the tile at index i must open the screen at index i.
		int[] open = { R.id.main_boutique_course, R.id.main_keep_classroom, R.id.main_recruitment, R.id.main_news };
		Class<?>[] screens = { CourseActivity.class, ClassroomActivity.class, RecruitmentActivity.class, NewsFlashActivity.class };
		for (int i = 0; i < open.length; i++) {
			touch(main, open[i]);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// For a guest, each guarded tile shows a dialog. Tile i is answered with button i, whose
		// expected screen is targets[i]; null means nothing starts.
		int[] guarded = { R.id.main_icon, R.id.main_data_center, R.id.main_forum };
		String[] buttons = { "登录", "注册", "取消" };
		Class<?>[] targets = { LoginActivity.class, WelcomeActivity.class, null };
		for (int i = 0; i < guarded.length; i++) {
			touch(main, guarded[i]);
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d.isShowing());
			findText(d.getWindow().getDecorView(), buttons[i]).performClick();
			// Every button closes the dialog, whatever it does next.
			assertFalse(d.isShowing());
			Intent next = shadowOf(main).getNextStartedActivity();
			// Class names are compared, so a missing intent matches a null target.
			assertEquals(targets[i] == null ? null : targets[i].getName(), next == null ? null : next.getComponent().getClassName());
		}

		signIn("13800000001", "123456");
		// A fresh home after signIn; the same guarded tiles now open their screens directly.
		main = open(MainActivity.class);
		Class<?>[] signedIn = { PersonalCenterActivity.class, DataCenterActivity.class, ForumActivity.class };
		for (int i = 0; i < guarded.length; i++) {
			touch(main, guarded[i]);
			assertEquals(signedIn[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back only shows the exit hint toast; a second press right after finishes the
		// activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
