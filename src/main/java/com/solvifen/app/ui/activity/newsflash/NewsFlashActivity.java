/*
 * Shows news columns as a row of tabs over a ViewPager of pull-to-refresh lists. initView builds
 * the shared lists and adapters. The column list is then requested from the server, through the
 * login or anonymous endpoint depending on the current login state. Its reply resizes the pager to
 * one page per column and loads page 1 of the first column. Tab clicks move the pager, and page
 * changes reload the news and mark the tab. Pulling down on a list reloads the column held in
 * ccid, and pulling up appends its next page, with all pages drawing from one news list and
 * adapter.
 */
package com.solvifen.app.ui.activity.newsflash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.Column;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.NewsFlashNewsList;
import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.HttpNews;
import com.solvifen.app.http.response.HttpResColume;
import com.solvifen.app.http.response.HttpResNewsList;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.tools.DriverTool;
import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.CustomViewGroup.CustomHorizontalTextGroup;
import yu.ji.layout.widget.CustomViewGroup.CustomHorizontalViewGroupBase;
import yu.ji.layout.widget.CustomViewGroup.OnSelecterChangedListener;
import yu.ji.layout.widget.YuPagerAdapter;

/**
 * Silences the lint warning for inflating layouts with a null parent, which every inflate call
 * here does for both pager pages and tab items.
 */
@SuppressLint("InflateParams")
public class NewsFlashActivity extends YuActivity implements View.OnClickListener{

    /**
     * 当前栏目id
     */
    int ccid = 0;

    /**
     * 页码
     */
    int pn = 1;

    /**
     * tab选中改变动作
     */
    private OnSelecterChangedListener<TextView> selecterChangedListener = new OnSelecterChangedListener<TextView>() {
        // Runs when a tab is picked. It records the column in ccid, which later pull-to-refresh
        // requests use, and moves the pager; the news load itself comes from the pager's page
        // listener, not from here. position indexes mList without a bounds check, so it must be
        // below mList.size().
        @Override
        public void OnSelecterChanged(int position, TextView text) {
            ccid = mList.get(position).getColumn_id();
            // Moving the pager to a different page fires onPageSelected, which loads that column
            // with Get and marks the same tab selected again.
            viewPager.setCurrentItem(position);
        }
    };

    /**
     * viewpager发生改变时动作
     */
    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

        // Loads with Get, which resets paging and replaces the list. The column id comes from
        // mList at the page position and is passed directly, so ccid is left unchanged here. A
        // page whose column has not arrived loads nothing.
        @Override
        public void onPageSelected(int position) {
            if (position < mList.size()) {
                getNewsList(PullToRefresh.Get, mList.get(position).getColumn_id());
                mTabs.setSelected(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**xml控件**/
    /**
     * tab
     */
    CustomHorizontalTextGroup mTabs;

    /**
     * 新闻类别
     */
    List<Column> mList;

    /**
     * tab adapter
     */
    TabAdapter mAdapter;

    /**
     * 消息列表
     */
    List<NewsFlashNewsList> newsList;
    /**
     * This one adapter over one newsList is set on every page, so every page shows whichever
     * column was loaded last.
     */
    newsFlashNewsListAdapter listAdapter;

    /**
     * 列表
     */
    ViewPager viewPager;
    /**
     * Holds the page views in pager order, one a column once the columns have arrived.
     */
    List<View> views;
    /**
     * The code calls notifyDataSetChanged on it after every change to views, in getViewPagerData
     * and pagesForColumns.
     */
    YuPagerAdapter yuPagerAdapter;


    /**
     * Set in initView and reused for every page built by getViewPagerData, so that method cannot
     * run before initView.
     */
    LayoutInflater inflater;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_flash);

        // initView must run first because initColumn and initViewPager use the tabs, lists and
        // adapters it creates. The tab data arrives asynchronously, while the first five pages are
        // built at once.
        initView();
        initColumn();
        initViewPager();
    }

    /**
     * Creates the shared state: the tab list and its adapter, the news list and its adapter, and
     * the page list with its pager adapter. The adapters keep these same list objects, which later
     * callbacks clear and refill in place; none of the lists is reassigned after this.
     */
    private void initView() {
        findViewById(R.id.title_search).setOnClickListener(this);

        /**新闻栏目**/
        mTabs = (CustomHorizontalTextGroup) findViewById(R.id.lesson_news_tab);
        // Handed to TabAdapter and read by both listeners and pagesForColumns; getTabsData fills
        // it in place.
        mList = new ArrayList<Column>();
        mAdapter = new TabAdapter(this, mList);


        /**消息**/
        newsList = new ArrayList<NewsFlashNewsList>();
        listAdapter = new newsFlashNewsListAdapter(getContext(), newsList);

        inflater = getLayoutInflater();

        /**viewpager**/
        viewPager = (ViewPager) findViewById(R.id.newsflash_vp);

        views = new ArrayList<View>();
        // views is still empty here; getViewPagerData and pagesForColumns later grow and trim this
        // same list object.
        yuPagerAdapter = new YuPagerAdapter(this, views);
    }

    /**
     * The tabs get their adapter and listener before the columns are requested, so the reply's
     * notifyDataSetChanged reaches an adapter that is already attached.
     */
    private void initColumn() {

        mTabs.setAdapter(mAdapter);
        mTabs.setOnSelecterChangedListener(selecterChangedListener);

        getTabsData();
    }

    /**
     * No news is requested from here; the first load is started by the column reply in
     * getTabsData.
     */
    private void initViewPager() {
        viewPager.setAdapter(yuPagerAdapter);
        viewPager.setOnPageChangeListener(changeListener);

        getViewPagerData();
    }

    /**
     * 初始化ViewPager
     */
    private void getViewPagerData() {

        // Five more pages each call; the column callbacks then keep one page a column. Each page is
        // a separate inflation of the same layout.
        View v1 = inflater.inflate(R.layout.view_ptr, null);
        View v2 = inflater.inflate(R.layout.view_ptr, null);
        View v3 = inflater.inflate(R.layout.view_ptr, null);
        View v4 = inflater.inflate(R.layout.view_ptr, null);
        View v5 = inflater.inflate(R.layout.view_ptr, null);

        // Each list is looked up in its own inflated view. The variables are final so the refresh
        // listeners below can call onRefreshComplete on them.
        final PullToRefreshListView listView1 = (PullToRefreshListView) v1.findViewById(R.id.view_ptr);
        final PullToRefreshListView listView2 = (PullToRefreshListView) v2.findViewById(R.id.view_ptr);
        final PullToRefreshListView listView3 = (PullToRefreshListView) v3.findViewById(R.id.view_ptr);
        final PullToRefreshListView listView4 = (PullToRefreshListView) v4.findViewById(R.id.view_ptr);
        final PullToRefreshListView listView5 = (PullToRefreshListView) v5.findViewById(R.id.view_ptr);

        listView1.setAdapter(listAdapter);
        listView2.setAdapter(listAdapter);
        listView3.setAdapter(listAdapter);
        listView4.setAdapter(listAdapter);
        listView5.setAdapter(listAdapter);

        // BOTH enables pull-down and pull-up, which the listeners below map to Update and Append.
        listView1.setMode(PullToRefreshBase.Mode.BOTH);
        listView2.setMode(PullToRefreshBase.Mode.BOTH);
        listView3.setMode(PullToRefreshBase.Mode.BOTH);
        listView4.setMode(PullToRefreshBase.Mode.BOTH);
        listView5.setMode(PullToRefreshBase.Mode.BOTH);


        // Pull-down restarts the column held in ccid at page 1 through Update, and pull-up asks
        // for its next page through Append. Both read the ccid field rather than the page's own
        // column. The other four lists repeat this listener unchanged.
        listView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNewsList(PullToRefresh.Update, ccid);
                // onRefreshComplete is called right after getNewsList returns, not from the reply
                // callback, so the indicator is closed without waiting for the response.
                listView1.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNewsList(PullToRefresh.Append, ccid);
                refreshView.onRefreshComplete();
            }
        });

        listView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNewsList(PullToRefresh.Update, ccid);
                listView2.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNewsList(PullToRefresh.Append, ccid);
                refreshView.onRefreshComplete();
            }
        });

        listView3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNewsList(PullToRefresh.Update, ccid);
                listView3.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNewsList(PullToRefresh.Append, ccid);
                refreshView.onRefreshComplete();
            }
        });

        listView4.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNewsList(PullToRefresh.Update, ccid);
                listView4.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNewsList(PullToRefresh.Append, ccid);
                refreshView.onRefreshComplete();
            }
        });

        listView5.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNewsList(PullToRefresh.Update, ccid);
                listView5.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNewsList(PullToRefresh.Append, ccid);
                refreshView.onRefreshComplete();
            }
        });


        // Pages are appended after any that already exist, so repeated calls grow views by five at
        // a time (5, 10, 15) until pagesForColumns trims it.
        views.add(v1);
        views.add(v2);
        views.add(v3);
        views.add(v4);
        views.add(v5);

        // Without this call the pager would not pick up the pages just added.
        yuPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 获取新闻列表
     */
    private void getNewsList(PullToRefresh pullType, int ccid) {

        // 如果不是上拉加载更多
        if(pullType != PullToRefresh.Append) {
            // Get and Update both restart at page 1 and replace newsList; only Append advances pn
            // and adds to the end. pn is shared by all columns.
            pn = 1;
            // The login state is read on every call and picks the endpoint: the Login variant when
            // signed in, the plain one otherwise. Both callbacks do the same work.
            if(MyApplication.getInstance().isLogin()) {

                /**登录状态**/
                HttpNews.getNewsFlashNewsListLogin(ccid, pn, new HttpResNewsList() {

                    @Override
                    public void onSuccess(HttpResult result, List<NewsFlashNewsList> list) {
                        super.onSuccess(result, list);
                        if(result.isNormal()) {
                            // Clearing and refilling in place, then notifying, swaps the whole
                            // content of the one adapter, so every page shows only this column's
                            // first page. A reply that is not normal leaves the old items in place
                            // and shows the error instead.
                            newsList.clear();
                            newsList.addAll(list);
                            listAdapter.notifyDataSetChanged();
                        } else {
                            // pn stays at 1 here, so the next pull-up asks for page 2 regardless.
                            result.showError(getContext());
                        }
                    }
                });

            } else {

                /**未登录状态**/
                HttpNews.getNewsFlashNewsList(ccid, pn, new HttpResNewsList() {

                    @Override
                    public void onSuccess(HttpResult result, List<NewsFlashNewsList> list) {
                        super.onSuccess(result, list);
                        if(result.isNormal()) {
                            newsList.clear();
                            newsList.addAll(list);
                            listAdapter.notifyDataSetChanged();
                        } else {
                            result.showError(getContext());
                        }
                    }
                });

            }

        } else {
            // 上拉加载下一页
            pn = pn + 1;
            // pn is raised before the request is sent, and lowered again when that page fails.
            if(MyApplication.getInstance().isLogin()) {

                /**登录状态**/
                HttpNews.getNewsFlashNewsListLogin(ccid, pn, new HttpResNewsList() {

                    @Override
                    public void onSuccess(HttpResult result, List<NewsFlashNewsList> list) {
                        super.onSuccess(result, list);
                        if(result.isNormal()) {
                            // Appends to the end without clearing; items that repeat across pages
                            // are kept twice.
                            newsList.addAll(list);
                            listAdapter.notifyDataSetChanged();
                        } else {
                            // Undoes the earlier increment so the next pull-up asks for the same
                            // page again: pn goes from 1 to 2 for the request and back to 1 after
                            // an error reply.
                            pn = pn - 1;
                            result.showError(getContext());
                        }
                    }
                    @Override
                    public void onFailure() {
                        super.onFailure();
                        // The same rollback for a request that fails outright, so a failed pull-up
                        // never skips a page.
                        pn = pn - 1;
                    }
                });

            } else {

                /**未登录状态**/
                HttpNews.getNewsFlashNewsList(ccid, pn, new HttpResNewsList() {

                    @Override
                    public void onSuccess(HttpResult result, List<NewsFlashNewsList> list) {
                        super.onSuccess(result, list);
                        if(result.isNormal()) {
                            newsList.addAll(list);
                            listAdapter.notifyDataSetChanged();
                        } else {
                            pn = pn - 1;
                            result.showError(getContext());
                        }
                    }
                    @Override
                    public void onFailure() {
                        super.onFailure();
                        pn = pn - 1;
                    }
                });

            }
        }
    }

    /**
     * One page a column: pages are added while a column lacks one, and the surplus goes.
     */
    private void pagesForColumns() {
        // Worked example: with 7 columns and 5 pages, one getViewPagerData call makes 10 pages and
        // the trim removes 3, leaving 7. With 3 columns the loop does not run and the trim removes
        // 2. With no columns every page is removed.
        while (views.size() < mList.size())
            getViewPagerData();
        // Clearing the subList view removes the surplus from views itself; when the sizes are
        // already equal the range is empty and nothing changes.
        views.subList(mList.size(), views.size()).clear();
        yuPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 获取栏目数据
     */
    private void getTabsData() {

        // Both branches pass HttpConfig.COLUMN_ID[5] and 0 and handle the reply identically; only
        // the endpoint differs with the login state.
        if(MyApplication.getInstance().isLogin()) {

            HttpNews.getColumeLogin(HttpConfig.COLUMN_ID[5], 0, new HttpResColume() {
                @Override
                public void onSuccess(HttpResult result, List<Column> list) {
                    super.onSuccess(result, list);
                    if (result.isNormal()) {
                        // Refilled in place so TabAdapter, which holds this same list, sees the
                        // new columns.
                        mList.clear();
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        // Must follow the refill because it sizes the pages from mList.size();
                        // after it, page positions match tab positions one for one.
                        pagesForColumns();
                        // On an empty reply no news is loaded and ccid keeps its value, 0 at
                        // start. Otherwise the first column becomes current and its page 1 is
                        // loaded with Get; the pager is not moved.
                        if (!mList.isEmpty()) {
                            ccid = mList.get(0).getColumn_id();
                            getNewsList(PullToRefresh.Get, ccid);
                        }
                    } else {
                        result.showError(getContext());
                    }
                }
            });

        } else {

            HttpNews.getColume(HttpConfig.COLUMN_ID[5], 0, new HttpResColume() {
                @Override
                public void onSuccess(HttpResult result, List<Column> list) {
                    super.onSuccess(result, list);
                    if (result.isNormal()) {
                        mList.clear();
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        pagesForColumns();
                        if (!mList.isEmpty()) {
                            ccid = mList.get(0).getColumn_id();
                            // Same first load as the logged-in branch above.
                            getNewsList(PullToRefresh.Get, ccid);
                        }
                    } else {
                        result.showError(getContext());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_search:
            // Only the title's search button is registered with this listener, in initView; any
            // other id reaches default and does nothing.
            startActivity(SearchNewsActivity.class);
            break;

        default:
            break;
        }
    }

    /**
     * 分类adapter
     */
    class TabAdapter extends CustomHorizontalViewGroupBase.CustomViewAdapter<TextView> {
        /**
         * The same list object as the activity's mList, passed in through the constructor, so
         * refills there show here after notifyDataSetChanged.
         */
        List<Column> mList;
        LayoutInflater mInflater;

        /**
         * context is used only to get the inflater; the width and height lookups go through the
         * enclosing activity.
         */
        public TabAdapter(Context context, List<Column> msgs) {
            mList = msgs;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow tab order, not the column id.
            return position;
        }

        @Override
        public TextView getView(int position, TextView convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new TextView is inflated only when none is offered for reuse. Width, height
                // and text are set on every call, so a reused view is fully refreshed.
                convertView = (TextView) mInflater.inflate(R.layout.view_newsflash_tab_item, null);
            }

            // Tabs split the screen width evenly.
            convertView.setWidth(DriverTool.getScreenWidth(getContext()) / mList.size());
            // Height is the size_60 dimension in pixels. The width above uses integer division: a
            // 1080 px screen with 7 columns gives 154 px tabs, 2 px short of the full width.
            convertView.setHeight(getResources().getDimensionPixelSize(R.dimen.size_60));
            convertView.setText(mList.get(position).getColumn_name());
            return convertView;
        }
    }
}
