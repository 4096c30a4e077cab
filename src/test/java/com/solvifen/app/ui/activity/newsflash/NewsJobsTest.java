/*
 * Drives the news screens through their views and fields and checks what each one shows and which
 * activity it starts. The flash test moves between column tabs and the pager, and pulls a column's
 * list to refresh it or load more. It reads newsList, which holds the selected column's items. The
 * info test opens one item signed out, then signed in, and follows the collection into
 * MyCollectActivity. The search test runs three keywords in one SearchNewsActivity and checks each
 * result list and its paging.
 */
package com.solvifen.app.ui.activity.newsflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solvifen.app.BackendTest;
import com.solvifen.app.R;
import com.solvifen.app.bean.Collection;
import com.solvifen.app.ui.activity.personal.MyCollectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6, news: the news flash tabs and lists, a news item and collecting it, the news search. */
public class NewsJobsTest extends BackendTest {

	/**
	 * Returns the pull-to-refresh view of page i of the pager; the test passes the same index it
	 * selected, so i is also the tab position.
	 */
	private static PullToRefreshListView page(NewsFlashActivity news, int i) {
		return (PullToRefreshListView) news.views.get(i).findViewById(R.id.view_ptr);
	}

	@Test
	public void newsFlashShowsColumnsAsTabsWithNewestFirstPagedLists() {
		// The first activity is opened offline and moved to page 2 before any column has loaded,
		// then dropped. The step only has to run without throwing.
		online(false);
		open(NewsFlashActivity.class).viewPager.setCurrentItem(2); // a swipe while no column has arrived
		online(true);
		NewsFlashActivity news = open(NewsFlashActivity.class);
		// The first column holds a full page of ten items, with ids 1 to 10 in order as the loop
		// below checks.
		waitFor(() -> news.newsList.size() == 10);
		assertEquals(6, news.mTabs.getCustomChildCount());
		assertEquals(6, news.yuPagerAdapter.getCount());
		assertEquals("要闻", ((TextView) news.mTabs.getCustomChildViewList().get(0)).getText().toString());
		for (int i = 0; i < 10; i++)
			assertEquals(i + 1, news.newsList.get(i).getNews_id());
		// A pull with true appends the next page (10 to 12), a second one finds nothing more and
		// keeps 12, and a pull with false reloads page one, back to 10.
		changed(news.listAdapter, () -> pull(page(news, 0), true));
		assertEquals(12, news.newsList.size());
		changed(news.listAdapter, () -> pull(page(news, 0), true));
		assertEquals(12, news.newsList.size());
		changed(news.listAdapter, () -> pull(page(news, 0), false));
		assertEquals(10, news.newsList.size());

		// A tab click moves the pager, and moving the pager selects the tab, so the two stay in
		// step both ways. Columns 1, 3 and 5 start with ids 13, 15 and 17.
		changed(news.listAdapter, () -> news.mTabs.getCustomChildViewList().get(1).performClick());
		assertEquals(1, news.viewPager.getCurrentItem());
		assertEquals(13, news.newsList.get(0).getNews_id());
		changed(news.listAdapter, () -> news.viewPager.setCurrentItem(3));
		assertEquals(3, news.mTabs.getSelected());
		assertEquals(15, news.newsList.get(0).getNews_id());
		// Refreshing column 3 reloads the same first item, so its first id stays 15.
		changed(news.listAdapter, () -> pull(page(news, 3), false));
		assertEquals(15, news.newsList.get(0).getNews_id());

		// The row view built by the adapter carries its own click handler, which starts
		// NewsInfoActivity with that row's id as news_id.
		news.listAdapter.getView(0, null, page(news, 3).getRefreshableView()).performClick();
		assertEquals(15, shadowOf(news).getNextStartedActivity().getIntExtra("news_id", 0));

		changed(news.listAdapter, () -> news.mTabs.getCustomChildViewList().get(5).performClick());
		assertEquals(5, news.viewPager.getCurrentItem());
		assertEquals(17, news.newsList.get(0).getNews_id());
	}

	/**
	 * Opens the detail screen for one id and returns once the title is filled, which shows that
	 * the item's data has arrived.
	 */
	private static NewsInfoActivity info(int id) {
		NewsInfoActivity info = open(NewsInfoActivity.class, new Intent().putExtra("news_id", id));
		waitFor(() -> info.mTitle.getText().length() > 0);
		return info;
	}

	@Test
	public void newsInfoShowsTheItemAndACollectionIsListedInMyCollections() {
		NewsInfoActivity info = info(3);
		assertEquals("资本市场改革再出新举措", info.mTitle.getText().toString());
		// Nobody has collected item 3 yet, so the count reads 0. The body goes to the WebView
		// through loadDataWithBaseURL, which is why the shadow's last data is searched.
		assertEquals("0", info.mCtotal.getText().toString());
		assertFalse(info.mData.getText().toString().isEmpty());
		assertTrue(shadowOf(info.mContent).getLastLoadDataWithBaseURL().data.contains("监管部门发布意见"));
		// Signed out, collect shows a dialog instead of collecting.
		info.mCollect.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		signIn("13800000002", "123456");
		NewsInfoActivity mine = info(3);
		// Once signed in, a collect gives a toast and disables the button. A fresh screen then
		// shows count 1 and a disabled button, so both states come back from the server.
		mine.mCollect.performClick();
		waitForToast(mine, R.string.collect_success);
		assertFalse(mine.mCollect.isEnabled());
		NewsInfoActivity again = info(3);
		assertEquals("1", again.mCtotal.getText().toString());
		assertFalse(again.mCollect.isEnabled());

		MyCollectActivity collect = open(MyCollectActivity.class);
		ListView lv = ((PullToRefreshListView) collect.findViewById(R.id.mycollect_lv)).getRefreshableView();
		// Adapter position 0 is the list header, so the first collection is item 1. Its collection
		// id equals the news id 3, and tapping it opens that news item.
		waitFor(() -> lv.getAdapter().getCount() > 1 && lv.getAdapter().getItem(1) instanceof Collection);
		assertEquals(3, ((Collection) lv.getAdapter().getItem(1)).getCollection_id());
		lv.performItemClick(null, 1, 0);
		assertEquals(3, shadowOf(collect).getNextStartedActivity().getIntExtra("news_id", 0));
	}

	@Test
	public void searchNewsFindsTitlesAndBriefsPageByPage() {
		NewsFlashActivity flash = open(NewsFlashActivity.class);
		// The search button only starts SearchNewsActivity; the started intent is reused to open
		// that screen.
		flash.findViewById(R.id.title_search).performClick();
		SearchNewsActivity search = open(SearchNewsActivity.class, shadowOf(flash).getNextStartedActivity());
		type(search, R.id.search_edit, "银行");
		changed(search.mAdapter, () -> search.findViewById(R.id.search_search).performClick());
		// The keyword matches three items, expected as ids 2, 9 and 11 in this order.
		int[] ids = { 2, 9, 11 };
		assertEquals(3, search.mList.size());
		for (int i = 0; i < 3; i++)
			assertEquals(ids[i], search.mList.get(i).getNews_id());
		// Three results are less than a page, so loading more gives the no-more toast and leaves
		// the list at 3.
		changed(search.mAdapter, () -> pull(search.mLv, true));
		waitForToast(search, R.string.no_more);
		assertEquals(3, search.mList.size());

		// This keyword matches 16 items: a first page of 10, then 6 more on the next pull.
		type(search, R.id.search_edit, "。");
		changed(search.mAdapter, () -> search.findViewById(R.id.search_search).performClick());
		assertEquals(10, search.mList.size());
		changed(search.mAdapter, () -> pull(search.mLv, true));
		assertEquals(16, search.mList.size());

		// A keyword that matches nothing gives a toast and empties the list; the 16 earlier
		// results are not kept.
		type(search, R.id.search_edit, "无此关键词");
		changed(search.mAdapter, () -> search.findViewById(R.id.search_search).performClick());
		waitForToast(search, R.string.error_unfind_aboout);
		assertEquals(0, search.mList.size());
	}
}
