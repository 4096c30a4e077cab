/*
 * Drives lesson sign-up against the test backend. lesson() opens LessonApplyActivity for a lesson
 * and waits for its sessions. form() opens ApplyInfoActivity for a lesson and session and fills
 * every field, with the sex field set apart so tests can make it fail. Each submit is judged by
 * its toast and by whether the form finishes.
 */
package com.solvifen.app.ui.activity.lessonapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solvifen.app.BackendTest;
import com.solvifen.app.R;

import org.junit.Test;

public class LessonApplyJobsTest extends BackendTest {

	static LessonApplyActivity lesson(int lid) {
		LessonApplyActivity a = open(LessonApplyActivity.class, new Intent().putExtra("lid", lid));
		// A non-empty session list is the sign the lesson has loaded.
		waitFor(() -> !a.classrooms.isEmpty());
		return a;
	}

	static ApplyInfoActivity form(int lid, int crid, String sex) {
		ApplyInfoActivity f = open(ApplyInfoActivity.class, new Intent().putExtra("lid", lid).putExtra("crid", crid));
		int[] fields = { R.id.lessonapply_info_name, R.id.lessonapply_info_callphone, R.id.lessonapply_info_company_name,
				R.id.lessonapply_info_industry, R.id.lessonapply_info_job, R.id.lessonapply_info_qq, R.id.lessonapply_info_mail };
		// All seven text fields get the same value. Only sex is varied, since it is the field the
		// form checks.
		for (int id : fields)
			type(f, id, "李四");
		type(f, R.id.lessonapply_info_sex, sex);
		return f;
	}

	@Test
	public void registerForASessionThenItReadsRegistered() {
		signIn("13800000002", "123456");
		LessonApplyActivity a = lesson(101);
		assertEquals("银行信贷风险控制公开课", a.mName.getText().toString());
		assertEquals(2, a.classrooms.size());
		// The apply button on session row 1 starts the form with lid 101 and crid 1002.
		a.adapter.getView(1, null, a.listView).findViewById(R.id.lessonapply_item_apply).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(101, next.getIntExtra("lid", -1));
		assertEquals(1002, next.getIntExtra("crid", -1));

		ApplyInfoActivity f = form(101, 1002, "女");
		f.findViewById(R.id.lessonapply_info_submit).performClick();
		// Success finishes the form. The reopened lesson then hides that session's apply button
		// and shows the registered mark.
		waitForToast(f, R.string.apply_success);
		assertTrue(f.isFinishing());
		View now = lesson(101).adapter.getView(1, null, null);
		assertEquals(View.GONE, now.findViewById(R.id.lessonapply_item_apply).getVisibility());
		assertEquals(View.VISIBLE, now.findViewById(R.id.lessonapply_item_already_apply).getVisibility());
	}

	@Test
	public void formChecksItsFieldsAndTheServersAnswers() {
		signIn("13800000001", "123456"); // already registered for session 1001
		ApplyInfoActivity f = open(ApplyInfoActivity.class, new Intent().putExtra("lid", 101).putExtra("crid", 1001));
		f.findViewById(R.id.lessonapply_info_submit).performClick();
		// An empty form toasts error_input_empty. A sex of "M" toasts error_input_sex and keeps
		// the form open.
		waitForToast(f, R.string.error_input_empty);
		ApplyInfoActivity g = form(101, 1001, "M");
		g.findViewById(R.id.lessonapply_info_submit).performClick();
		waitForToast(g, R.string.error_input_sex);
		assertFalse(g.isFinishing());
		type(g, R.id.lessonapply_info_sex, "男");
		g.findViewById(R.id.lessonapply_info_submit).performClick();
		// A session the user already holds toasts apply_refresh and closes the form.
		waitForToast(g, R.string.apply_refresh);
		assertTrue(g.isFinishing());
		ApplyInfoActivity h = form(101, 1003, "男"); // a session of another lesson
		h.findViewById(R.id.lessonapply_info_submit).performClick();
		// A session of another lesson toasts error_server, and the form closes.
		waitForToast(h, R.string.error_server);
		assertTrue(h.isFinishing());
	}
}
