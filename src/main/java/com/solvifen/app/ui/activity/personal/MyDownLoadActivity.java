/*
 * Lists the documents stored in the local download directory and lets the user open or delete
 * them. getMyDownloadListData scans the directory into mList, the list handed to mAdapter, and
 * refills it in place on each rescan. A tap builds a path from the row's title and type and passes
 * it to FileUtil.openFile. A long press stores the row's path in a field, and the delete popup's
 * confirm button reads that field later. initPop fills a drop-down menu with columns fetched over
 * HTTP, and picking one stores its id in iid.
 */
package com.solvifen.app.ui.activity.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.solvifen.app.R;
import com.solvifen.app.bean.Column;
import com.solvifen.app.bean.File_Download;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.HttpNews;
import com.solvifen.app.http.response.HttpResColume;
import com.solvifen.app.ui.widget.MenuView;
import com.solvifen.app.ui.widget.MenuView.OnItemSelected;
import com.solvifen.app.util.MyOpenFile;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.tools.FileUtil;
import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.YuIrrColumGridView.OnLayoutListener;

@SuppressLint("DefaultLocale")
public class MyDownLoadActivity extends YuActivity implements
		OnClickListener { // 我的document
	/**
	 * Column id picked in the drop-down menu; stays 0 until an item is clicked.
	 */
	int iid = 0;
	int pn = 1;
	MyDownLoadAdapter mAdapter;
	PullToRefreshListView mLv;

	// 行业相关
	View mIndustryArrow;
	PopupWindow mIndustryPop;
	MenuView mIndustryView;

	/**
	 * Menu data, replaced as a whole by each normal response in getMIndustryData.
	 */
	List<Column> mColumns;
	/**
	 * The list given to mAdapter; getMyDownloadListData clears and refills this same object, then
	 * notifies the adapter.
	 */
	List<File_Download> mList;
	/**
	 * Set by each long press; the file id of the row chosen for deletion.
	 */
	int fid;
	String file_path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_download);
		// initView must run first: it creates mIndustryPop and mIndustryView, which initPop
		// configures.
		initView();
		initPop();
	}

	private void initView() {
		findViewById(R.id.mydownload_ll).setVisibility(View.GONE);
		mIndustryPop = new PopupWindow(getContext());
		mIndustryView = new MenuView(getContext());
		// 行业数据源
		mColumns = new ArrayList<Column>();

		// 行业
		mIndustryArrow = findViewById(R.id.mydownload_arrow);

		mLv = (PullToRefreshListView) findViewById(R.id.mydownload_lv);
		mList = new ArrayList<File_Download>();
		mAdapter = new MyDownLoadAdapter(getContext(), mList);
		mLv.setAdapter(mAdapter);
		mLv.setOnItemClickListener(itemClickListener);
		mLv.getRefreshableView().setOnItemLongClickListener(itemLongClickListener);
		// Rows come from the local directory, not from the server, so pull-to-refresh is off.
		mLv.setMode(Mode.DISABLED);

		// Rows are filled before any user action, from the directory alone; no server call is made
		// for them.
		getMyDownloadListData();
		findViewById(R.id.title_search).setOnClickListener(this);
		findViewById(R.id.title_search).setVisibility(View.GONE);
		findViewById(R.id.mydownload_all_industry).setOnClickListener(this);

	}

	private void initPop() {
		mIndustryPop.setContentView(mIndustryView);
		mIndustryPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mIndustryPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Giving the focusable popup a background lets a touch outside it close the popup on older
		// platform versions.
		mIndustryPop.setBackgroundDrawable(new BitmapDrawable());
		mIndustryPop.setFocusable(true);

		// Fills the menu from the column response; until that arrives the menu has no items.
		getMIndustryData();
		mIndustryView.setOnItemSelected(itemSelected);
		mIndustryView.getGridView().setOnLayoutListener(
				new OnLayoutListener() {
					@Override
					public void onLayoutSuccess(int width, int height) {
						if (mIndustryPop != null) {
							mIndustryPop
									.setHeight(height
											+ getResources()
													.getDimensionPixelSize(
															R.dimen.size_30));
							if (mIndustryPop.isShowing()) {
								mIndustryPop.dismiss();
								// Attached after dismiss(), so from then on each closing of the
								// popup re-enables the arrow that onClick disabled.
								mIndustryPop
										.setOnDismissListener(dismissListener); // 实现窗口消失回调
								mIndustryPop.showAsDropDown(
										findViewById(R.id.mydownload_ll), 0, 1);
							}
						}
					}
				});

	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		// The type goes through fileTypeOf, so a row with title "report" and type "PDF" opens
		// FILE_PATH + "report.pdf".
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions count the pull-to-refresh header row, hence position - 1.
			final String file_path = MyOpenFile.FILE_PATH	// 文件
					+ mList.get(position - 1).getFile_title() + "." // 文件名
					+ fileTypeOf(mList.get(position - 1).getFile_type()); // 文件类型
			// 调用自定义方法打开文件
			try {
				// A false result means the file was not found; any exception instead shows the
				// message suggesting an office app to view the file.
				if (!FileUtil.openFile(getContext(), file_path)) {
					showToast("文件找不到");
				}
			} catch (Exception e) {
				showToast("请下载wps office来阅览所下载的文件");
			}
		}
	};
	// 长按删除
	private OnItemLongClickListener itemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {
			fid = mAdapter.getList().get(position - 1).getFile_id();
			// Kept in a field because the delete button of the popup reads it later.
			file_path = MyOpenFile.FILE_PATH // 文件
					+ mList.get(position - 1).getFile_title() + "." // 文件名
					+ mList.get(position - 1).getFile_type(); // 文件类型
			showPopWindow(getContext(), view);
			// Returning true consumes the long press, so the tap handler does not also open the
			// file.
			return true;
		}

	};

	private OnItemSelected itemSelected = new OnItemSelected() {

		@Override
		public void onItemSelected(int position, boolean isClick) {
			// Only calls with isClick true store the column id and close the menu; other calls are
			// ignored.
			if (isClick) {
				iid = mColumns.get(position).getColumn_id();
				mIndustryPop.dismiss();
			}
		}
	};
	// 实现窗口消失回调
	private OnDismissListener dismissListener = new OnDismissListener() {
		@Override
		public void onDismiss() {
			// Re-enables the arrow that onClick disabled while the menu was open.
			mIndustryArrow.setEnabled(true);
		}
	};

	/**
	 * Rebuilds mList from the files on disk. The list is cleared first so rescanning after a
	 * delete does not duplicate rows. A name like "2026.12 report.pdf" gives title "2026.12 report"
	 * and type "pdf"; a name with no dot is left out. The brief is read from the "file_brief"
	 * preferences under the title. If no brief is stored, "没拿到" is shown. A missing directory
	 * leaves the list empty.
	 */
	private void getMyDownloadListData() {
		mList.clear();
		File dir = new File(MyOpenFile.FILE_PATH);// 需要遍历的目录
		if (dir.exists()) {
			for (int i = 0; i < dir.list().length; i++) {
				File_Download download = new File_Download();
				// Split at the last dot only: a title may hold dots of its own.
				String[] nameParts = dir.list()[i].split("\\.(?=[^.]*$)", -1);
				if (nameParts.length < 2) // no "<title>.<type>" name, so no download
					continue;
				// With limit -1 a trailing dot is kept, so "draft." yields title "draft" and an
				// empty type, which the adapter shows with no icon.
				download.setFile_title(nameParts[0]);
				download.setFile_type(nameParts[1]);
				// Briefs are keyed by title alone, so "report.pdf" and "report.doc" show the same
				// brief.
				SharedPreferences sp = getSharedPreferences("file_brief", Context.MODE_PRIVATE);
				String brief = sp.getString(nameParts[0], "没拿到");
				download.setFile_brief(brief);
				mList.add(download);
			}
		}
		// Runs even when the directory is missing, so a list emptied by clear() is redrawn empty.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Lower-cases only the seven exact upper-case types DOC, DOCX, XLS, XLSX, PPT, PPTX and PDF;
	 * any other value, such as "Pdf" or "txt", comes back unchanged. A null type throws
	 * NullPointerException.
	 */
	public String fileTypeOf(String type) {
		String file_type = type;
		if (type.equals("DOC")) {
			file_type = "doc";
		} else if (type.equals("DOCX")) {
			file_type = "docx";
		} else if (type.equals("XLS")) {
			file_type = "xls";
		} else if (type.equals("XLSX")) {
			file_type = "xlsx";
		} else if (type.equals("PPT")) {
			file_type = "ppt";
		} else if (type.equals("PPTX")) {
			file_type = "pptx";
		} else if (type.equals("PDF")) {
			file_type = "pdf";
		}
		return file_type;
	}

	@SuppressLint("InlinedApi")
	private void showPopWindow(Context context, View parent) {
		View vPopWindow = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_demo_pop, null, false);
		// Fills the screen and takes focus, so the confirm dialog receives touches until one of
		// its buttons closes it.
		final PopupWindow popWindow = new PopupWindow(vPopWindow,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);

		Button okButton = (Button) vPopWindow.findViewById(R.id.pop_button1);
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes the path saved by the last long press, rescans the directory so the row
				// disappears, then closes the popup.
				deleteFile(new File(file_path));
				getMyDownloadListData();
				popWindow.dismiss();
			}
		});
		Button cancleButton = (Button) vPopWindow.findViewById(R.id.pop_button2);
		cancleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 删除file文件
	 */
	public void deleteFile(File file) {
		// Recursive delete. A directory's children go first, because File.delete does not remove a
		// non-empty directory.
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File files[] = file.listFiles(); // 声明目录下所有的文件
				// 遍历目录下所有的文件
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]); // 递归给予删除每一个文件
				}
			}
			// Also runs for a plain file already removed above; File.delete on a missing path just
			// returns false.
			file.delete();// 删除目录本身
			showToast(R.string.delete_success);
		} else {
			showToast("文件不存在！");
		}
	}

	/** 行业list */
	private void getMIndustryData() {
		// Requests page 1 of the columns under HttpConfig.COLUMN_ID[0]. A normal result replaces
		// the menu items and selects the first one; otherwise the result shows its own error.
		HttpNews.getColumeLogin(HttpConfig.COLUMN_ID[0], 1,
				new HttpResColume() {

					@Override
					public void onSuccess(HttpResult result,
							List<Column> data_json) {
						super.onSuccess(result, data_json);
						if (result.isNormal()) {
							mColumns.clear();
							mColumns.addAll(data_json);
							mIndustryView.setListData(mColumns);
							mIndustryView.setSelect(0);
						} else {
							result.showError(getContext());
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_search: // 查找
			startActivity(SearchMyDownloadActivity.class);
			break;
		case R.id.mydownload_all_industry: // 所有行业
			// Disabled while the menu is open; the dismiss listener, once attached in initPop,
			// enables it again.
			mIndustryArrow.setEnabled(false);
			mIndustryPop.showAsDropDown(findViewById(R.id.mydownload_ll), 0, 1);
			break;

		}
	}
}
