/*
 * Drives the document centre against the test backend: browsing by industry, key search, the file
 * detail page, download with points and VIP checks, and opening or deleting a local copy.
 * fileInfo() opens FileInfoActivity and waits for mUrl, which some tests then read or swap out.
 * answer() presses a button in the dialog a click has just shown. Files land under
 * MyOpenFile.FILE_PATH, named after the document title, so tests delete or create them first to
 * start from a known state.
 */
package com.solvifen.app.ui.activity.datacenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solvifen.app.BackendTest;
import com.solvifen.app.R;
import com.solvifen.app.ui.activity.personal.MyVipActivity;
import com.solvifen.app.util.MyOpenFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class DocumentJobsTest extends BackendTest {

	private static FileInfoActivity fileInfo(int fid) {
		FileInfoActivity a = open(FileInfoActivity.class, new Intent().putExtra("fid", fid));
		// A non-null mUrl is the sign the detail has loaded.
		waitFor(() -> a.mUrl != null);
		return a;
	}

	/** Clicks a button of the dialog that shows the given message. */
	private static void answer(String message, String button) {
		// The dialog is read right after the click that raised it, so answer() only works for
		// dialogs shown at once.
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(findText(root, message) != null);
		findText(root, button).performClick();
	}

	private static int[] ids(DataCenterActivity a) {
		return a.files.stream().mapToInt(f -> f.getFile_id()).toArray();
	}

	@Test
	public void browseByIndustryWithIconsAndPaging() {
		signIn("13800000001", "123456");
		DataCenterActivity a = open(DataCenterActivity.class);
		// Page one holds 10 files under the all-industries label.
		waitFor(() -> a.files.size() == 10 && a.mText.getText().toString().equals("全部行业"));
		// Row 0 gets the PDF icon and no VIP mark. Row 3 gets the PPT icon and the VIP mark.
		View pdf = a.mAdapter.getView(0, null, a.mPtr.getRefreshableView()), vip = a.mAdapter.getView(3, null, null);
		assertEquals(R.drawable.icon_pdf, shadowOf(pdf.findViewById(R.id.data_center_item_type).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, pdf.findViewById(R.id.data_center_item_vip).getVisibility());
		assertEquals(R.drawable.icon_ppt, shadowOf(vip.findViewById(R.id.data_center_item_type).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, vip.findViewById(R.id.data_center_item_vip).getVisibility());

		// Pulling up appends a second page to reach 12 files. Pulling down reloads page one, back
		// to 10.
		pull(a.mPtr, true);
		waitFor(() -> a.files.size() == 12);
		pull(a.mPtr, false);
		waitFor(() -> a.files.size() == 10);

		a.mMenu.getGridView().getChildAt(4).performClick(); // 财会 (14)
		waitFor(() -> a.files.size() == 3);
		// The column's three files come in ascending id order. Tapping the first starts the detail
		// page with fid 3.
		assertArrayEquals(new int[] { 3, 7, 12 }, ids(a));
		assertEquals("财会", a.mText.getText().toString());
		a.mAdapter.getView(0, null, null).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(3, next.getIntExtra("fid", -1));
	}

	@Test
	public void searchByKeyPagedWithMessages() {
		signIn("13800000001", "123456");
		SearchFileActivity a = open(SearchFileActivity.class);
		// An unmatched key toasts error_unfind_aboout. The "。" key matches 12 files: 10 on the
		// first page, 2 on the second. A third page toasts no_more and changes nothing.
		type(a, R.id.search_edit, "没有这种资料");
		a.findViewById(R.id.search_search).performClick();
		waitForToast(a, R.string.error_unfind_aboout);

		type(a, R.id.search_edit, "。");
		a.findViewById(R.id.search_search).performClick();
		waitFor(() -> a.mList.size() == 10);
		pull(a.mLv, true);
		waitFor(() -> a.mList.size() == 12);
		pull(a.mLv, true);
		waitForToast(a, R.string.no_more);
		assertEquals(12, a.mList.size());
	}

	@Test
	public void detailIsFilledFromTheServer() {
		// Opened as a guest, the detail still shows the server's fields, the VIP mark, a .pptx
		// link and the not-yet-downloaded label with the green icon tint.
		FileInfoActivity a = fileInfo(4);
		assertEquals("证券行业研究框架", a.mTitle.getText().toString());
		assertEquals("证券", a.mIndustry.getText().toString());
		assertEquals("8", a.mTotal.getText().toString());
		assertEquals(View.VISIBLE, a.mIs_vip.getVisibility());
		assertTrue(a.mUrl.endsWith("/financial/files/4.pptx"));
		assertEquals("点击下载", a.mTVdown.getText().toString());
		assertEquals(a.getResources().getColor(R.color.green_title), a.mIMGdown.getImageTintList().getDefaultColor());
	}

	@Test
	public void downloadSavesTheWholeFileAndIsFoundAgain() throws Exception {
		signIn("13800000001", "123456");
		FileInfoActivity a = fileInfo(6);
		File saved = new File(MyOpenFile.FILE_PATH + "家庭资产配置指南.pdf");
		// Deleting any earlier copy makes the later byte comparison and label change depend on
		// this run alone.
		saved.delete();
		String link = a.mUrl;
		a.mUrl = link.replace("/6.pdf", "/0.pdf"); // a link the server does not serve
		a.mIMGdown.performClick();
		// The points dialog comes before any transfer. The bad link ends with the download-error
		// toast and leaves the label unchanged.
		answer("此文件下载需要2个积分。", "确定");
		waitFor(() -> "下载异常".equals(ShadowToast.getTextOfLatestToast()));
		a.mUrl = link;
		a.mIMGdown.performClick();
		answer("此文件下载需要2个积分。", "确定");
		waitFor(() -> a.mTVdown.getText().toString().equals("点击阅览"));
		assertEquals("下载完成！", ShadowToast.getTextOfLatestToast());
		// The saved file must equal every byte the server serves at that link.
		try (InputStream in = new URL(a.mUrl).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
		}

		FileInfoActivity again = fileInfo(6);
		assertTrue(again.is_Downed); // granted: no second charge, no points dialog
		assertEquals("点击阅览", again.mTVdown.getText().toString());
		assertEquals(View.VISIBLE, again.mIs_download.getVisibility());
	}

	@Test
	public void vipAndPointChecksStayInForce() {
		signIn("13800000002", "123456"); // 10 points, not VIP
		FileInfoActivity vip = fileInfo(4);
		vip.mIMGdown.performClick();
		// The VIP check comes first for a non-VIP user, and upgrading opens MyVipActivity.
		answer("该资源为365VIP专享。", "升级VIP");
		assertEquals(MyVipActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());

		FileInfoActivity dear = fileInfo(12);
		dear.mIMGdown.performClick();
		answer("此文件下载需要50个积分。", "确定");
		// After confirming, the test waits for the server's refusal dialog. The label stays
		// unchanged and no file is written.
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "此资料下载需要3个积分,积分不够,请充值。") != null);
		assertEquals("点击下载", dear.mTVdown.getText().toString());
		assertFalse(new File(MyOpenFile.FILE_PATH + "税务筹划案例集.doc").exists());
	}

	@Test
	public void openAndDeleteADownloadedDocument() throws Exception {
		signIn("13800000001", "123456");
		File local = new File(MyOpenFile.FILE_PATH + "商业银行信贷管理实务.docx");
		local.getParentFile().mkdirs();
		// Writing the file beforehand makes the page treat file 2 as downloaded, which shows the
		// download mark.
		Files.write(local.toPath(), new byte[] { 1, 2, 3 });
		FileInfoActivity a = fileInfo(2);
		assertEquals(View.VISIBLE, a.mIs_download.getVisibility());

		a.mIMGdown.performClick();
		// With a local copy, tapping opens it with ACTION_VIEW, the .docx MIME type and the local
		// path instead of downloading.
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
		assertEquals(local.getAbsolutePath(), view.getData().getPath());

		a.findViewById(R.id.fileinfo_delete).performClick();
		// Delete removes the local file and toasts delete_success.
		waitForToast(a, R.string.delete_success);
		assertFalse(local.exists());
	}
}
