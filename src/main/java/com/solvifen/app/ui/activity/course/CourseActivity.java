/*
 * Shows open lessons in two tabs, online live lessons and offline open lessons, which share one
 * pull-to-refresh list, one backing list (mClassroomList) and one header button. The flag isOnLine
 * decides which adapter the list shows, which popup the header button opens and whether pull
 * gestures load anything. On create, initView builds the views and requests the online list;
 * initPop then configures the schedule popup and the industry popup and requests the schedule and
 * the industry columns. Each request uses a logged-in or an anonymous endpoint depending on
 * MyApplication's login state. Offline lessons are paged through pn: a plain load or a pull-down
 * restarts at page 1, and a pull-up appends the next page.
 */
package com.solvifen.app.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.Classroom;
import com.solvifen.app.bean.Column;
import com.solvifen.app.bean.Course;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.Schedule;
import com.solvifen.app.config.HttpConfig;
import com.solvifen.app.http.HttpCourse;
import com.solvifen.app.http.HttpNews;
import com.solvifen.app.http.response.HttpResClassroom;
import com.solvifen.app.http.response.HttpResColume;
import com.solvifen.app.http.response.HttpResCourseList;
import com.solvifen.app.ui.activity.classroom.ClassroomListAdapter;
import com.solvifen.app.ui.widget.CourseView;
import com.solvifen.app.ui.widget.MenuView;
import com.handmark.pulltorefresh.library.PullToRefresh;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.CustomViewGroup.CustomHorizontalTextGroup;
import yu.ji.layout.widget.CustomViewGroup.OnSelecterChangedListener2;
import yu.ji.layout.widget.YuIrrColumGridView;

/**
 * 公开课
 */
public class CourseActivity extends YuActivity implements View.OnClickListener {

    /**
     * mYixia gets the schedule name formatted into the course_yixia string; it is visible only in
     * the online tab.
     */
    TextView mYixia, titleText;

    /**
     * Visible only in the offline tab.
     */
    View mLine;
    // 线上线下
    TextView onLineCourse;
    TextView offLineCourse;

    /**
     * One list view serves both tabs; the online and offline responses swap the adapter on it.
     */
    PullToRefreshListView mptr;
    /**
     * Both adapters wrap the same mClassroomList, so each load replaces or extends that list
     * before its adapter is set.
     */
    ClassroomListAdapter mptrAdapter;

    OffLineCourseAdapter offLineCourseAdapter;

    /**
     * Also read by the online response handlers, which drop their result once the offline tab is
     * active.
     */
    boolean isOnLine = true; // true为在线直播，false为线下公开课

    /** 线下公开课当前页码 */
    int pn;

    /** 课程表 */
    TextView mOpenCourse;
    ImageView mArrow;
    PopupWindow mCoursePop;
    CourseView mCourseView;
    /**
     * Schedule name, empty until the schedule response arrives; the online tab rebuilds the header
     * text from it, so before that response the header reads only "课程表".
     */
    String courseNum = "";
    /**
     * Copied from the schedule response, which counts weeks from 1 (the matching tab index is one
     * less).
     */
    int week_curr;
    CustomHorizontalTextGroup mTabs;
    ListView mCourseList;
    /**
     * One course list per week; the index of a week here matches the index of its tab in mTabs.
     */
    List<List<Course>> mCourseListData;

    /** 行业 */
    PopupWindow mIndustryPop;
    MenuView mIndustryView;
    /**
     * Industry column id sent with every offline request; it stays 0 until the user picks an
     * industry in the menu.
     */
    int mIndustryId = 0;

    /** 数据源 */
    List<Classroom> mClassroomList;
    /**
     * Menu position i maps to mColumns.get(i), whose column id becomes mIndustryId.
     */
    List<Column> mColumns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before initPop, because initPop configures popups and views that
        // initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        initView();
        initPop();
    }

    private void initView() {

        mLine = findViewById(R.id.course_line);
        mYixia = (TextView) findViewById(R.id.course_yixia);
        titleText = (TextView) findViewById(R.id.title_text);
        onLineCourse = (TextView) findViewById(R.id.course_online);
        // The starting tab styling matches isOnLine = true.
        onLineCourse.setBackgroundColor(getResources().getColor(R.color.white));
        onLineCourse.setOnClickListener(this);
        offLineCourse = (TextView) findViewById(R.id.course_offline);
        offLineCourse.setTextColor(getResources().getColor(R.color.gray_888888));
        offLineCourse.setOnClickListener(this);
        findViewById(R.id.title_search).setOnClickListener(this);


        /*在线直播*/
        mptr = (PullToRefreshListView) findViewById(R.id.course_ptr);
        mClassroomList = new ArrayList<>();
        mptrAdapter = new ClassroomListAdapter(this,mClassroomList);
        mptrAdapter.setFrom(isOnLine);
        mptr.setAdapter(mptrAdapter);
        // BOTH enables pull-down and pull-up; the listener only loads anything while the offline
        // tab is active.
        mptr.setMode(PullToRefreshBase.Mode.BOTH);
        mptr.setOnRefreshListener(onRefreshListener2);
        // Starts the first online load at creation, so the list has data before either tab is
        // tapped.
        getOnLineLessonList();

        /*线下公开课*/
        offLineCourseAdapter = new OffLineCourseAdapter(this,mClassroomList);

        /*课程表*/
        mOpenCourse = (TextView) findViewById(R.id.course_open_course);
        mArrow = (ImageView) findViewById(R.id.course_icon_arrow);
        // The popups start empty; initPop sets their content, size and listeners.
        mCoursePop = new PopupWindow(getContext());
        mCourseView = new CourseView(getContext());
        mOpenCourse.setOnClickListener(this);
        mCourseListData = new ArrayList<>();

        /*全部行业*/
        mIndustryPop = new PopupWindow(this);
        mIndustryView = new MenuView(this);
        mColumns = new ArrayList<>();

    }

    private void initPop() {
        // 课程表pop初始化
        mCoursePop.setContentView(mCourseView);
        mCoursePop.setWidth(LayoutParams.MATCH_PARENT);
        mCoursePop.setHeight(LayoutParams.MATCH_PARENT);
        mCoursePop.setBackgroundDrawable(getResources().getDrawable(R.color.gray_touming));
        // Focusable, so the popup takes key input and can be closed with the back key.
        mCoursePop.setFocusable(true);
        // Re-enables the header arrow that onClick disables while a popup is open.
        mCoursePop.setOnDismissListener(dismissListener);

        // A tab change made by the user shows that week's courses; see onSelecterChangedListener2.
        mTabs = mCourseView.getGroup();
        mTabs.setOnSelecterChangedListener(onSelecterChangedListener2);
        mCourseList = mCourseView.getListView();
        // The schedule request goes out after the tab listener is attached. The listener ignores
        // changes that are not made by the user, and the response itself fills the first week's
        // list.
        getCourseList();


        // Tapping the dimmed area of CourseView closes the popup.
        mCourseView.setOnClickDismiss(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mCoursePop.dismiss();
            }
        });


        // 行业pop初始化
        mIndustryPop.setContentView(mIndustryView);
        mIndustryPop.setWidth(LayoutParams.MATCH_PARENT);
        // Wraps its content; the visible menu height comes from the layout callback below.
        mIndustryPop.setHeight(LayoutParams.WRAP_CONTENT);
        mIndustryPop.setBackgroundDrawable(getResources().getDrawable(R.color.gray_touming));
        mIndustryPop.setFocusable(true);
        // The columns arrive asynchronously; the grid lays them out and then triggers
        // onLayoutSuccess.
        getIndustryData();
        mIndustryView.setOnItemSelected(itemSelected);
        // The menu height is known only after the grid lays out.
        mIndustryView.getGridView().setOnLayoutListener(new YuIrrColumGridView.OnLayoutListener() {
            @Override
            public void onLayoutSuccess(int width, int height) {
                if (mIndustryPop != null) {
                    // Background height = size_30 dimension + grid height; for example, if the
                    // dimension resolves to 45 px and the grid is 300 px tall, the background is
                    // 345 px.
                    mIndustryView.setBgHeight(getResources().getDimensionPixelSize(R.dimen.size_30)
                            + height);
                    // The dismiss click handler is attached again on each layout pass.
                    mIndustryView.setOnClickDismiss(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            mIndustryPop.dismiss();
                        }

                    });


                    // When the grid lays out while the menu is open, closing and reopening it at
                    // the same anchor makes it show the new height. The industry popup gets its
                    // dismiss listener here, not in the setup above.
                    if (mIndustryPop.isShowing()) {
                        mIndustryPop.dismiss();
                        mIndustryPop.setOnDismissListener(dismissListener);
                        mIndustryPop.showAsDropDown(findViewById(R.id.course_ll), 0, 1);
                    }
                }
            }
        });
    }

    private void getIndustryData() {

        if (MyApplication.getInstance().isLogin()) {
            // Logged-in and anonymous requests differ only in endpoint. Both replace the columns
            // and highlight entry 0.
            HttpNews.getColumeLogin(HttpConfig.COLUMN_ID[0], 1, new HttpResColume() {
                @Override
                public void onSuccess(HttpResult result, List<Column> columns) {
                    super.onSuccess(result, columns);
                    if (result.isNormal()) {
                        mColumns.clear();
                        mColumns.addAll(columns);
                        mIndustryView.setListData(mColumns);
                        mIndustryView.setSelect(0);
                    } else {
                        result.showError(getContext());
                    }
                }
            });

        } else {
            HttpNews.getColume(HttpConfig.COLUMN_ID[0], 1, new HttpResColume() {
                @Override
                public void onSuccess(HttpResult result, List<Column> columns) {
                    super.onSuccess(result, columns);
                    if (result.isNormal()) {
                        mColumns.clear();
                        mColumns.addAll(columns);
                        mIndustryView.setListData(mColumns);
                        mIndustryView.setSelect(0);
                    } else {
                        result.showError(getContext());
                    }
                }
            });
        }
    }


    /**
     * Loads the online lesson list into the shared list. It runs at creation and again each time
     * the online tab is tapped.
     */
    private void getOnLineLessonList() {

        if (MyApplication.getInstance().isLogin()) {
            HttpCourse.getOnlineCourseListLogin(new HttpResClassroom() {
                @Override
                public void onSuccess(HttpResult result, List<Classroom> list) {
                    super.onSuccess(result, list);
                    // Once the offline tab is chosen, a late online list is dropped; the online
                    // tab reloads it.
                    if (!isOnLine)
                        return;
                    if (result.isNormal()) {
                        mClassroomList.clear();
                        mClassroomList.addAll(list);
                        // The adapter is set again because an offline load may have put
                        // offLineCourseAdapter on the list.
                        mptr.setAdapter(mptrAdapter);
                        mptrAdapter.notifyDataSetChanged();
                    } else {
                        result.showError(getContext());
                    }

                }
            });
        } else {
            // Same handling as the logged-in branch, including dropping the result once the
            // offline tab is active.
            HttpCourse.getOnlineCourseList(new HttpResClassroom() {
                @Override
                public void onSuccess(HttpResult result, List<Classroom> list) {
                    super.onSuccess(result, list);
                    if (!isOnLine)
                        return;
                    if (result.isNormal()) {
                        mClassroomList.clear();
                        mClassroomList.addAll(list);
                        mptr.setAdapter(mptrAdapter);
                        mptrAdapter.notifyDataSetChanged();
                    } else {
                        result.showError(getContext());
                    }
                }
            });
        }
    }

    /**
     * Loads the schedule once, from initPop. It fills the header text, the per-week course lists,
     * the week tabs and the first week's courses.
     */
    private void getCourseList() {
        if (MyApplication.getInstance().isLogin()) {

            HttpCourse.getCourseListLogin(new HttpResCourseList() {
                @Override
                public void onSuccess(HttpResult result, Schedule schedule) {
                    super.onSuccess(result, schedule);
                    if (result.isNormal()) {
                        courseNum = schedule.getName();
                        week_curr = schedule.getWeek_curr();
                        mOpenCourse.setText(courseNum + "课程表");
                        String yixia = getResources().getString(R.string.course_yixia);
                        // The schedule name is formatted into the course_yixia string for the
                        // mYixia line.
                        yixia = String.format(yixia, courseNum);
                        mYixia.setText(yixia);

                        mCourseListData.clear();
                        // mCourseListData keeps every week's list so the tab listener can switch
                        // weeks without a new request.
                        mCourseListData.addAll(schedule.getCourseList().getCoursesList());

                        mCourseView.addTabsListData(schedule.getCourseList().getWeek_numbers());
                        // A schedule with no weeks has no first week to show.
                        if (!schedule.getCourseList().getCoursesList().isEmpty())
                            mCourseView.addCourseListData(schedule.getCourseList().getCoursesList().get(0));
                        // Week numbers start at 1 and tab indexes at 0: week_curr 3 selects tab
                        // index 2.
                        mTabs.setSelected(schedule.getWeek_curr() - 1, true);
                    } else {
                        result.showError(getContext());
                    }
                }
            });
        } else {
            HttpCourse.getCourseList(new HttpResCourseList() {
                @Override
                public void onSuccess(HttpResult result, Schedule schedule) {
                    super.onSuccess(result, schedule);
                    if (result.isNormal()) {
                        // Same handling as the logged-in branch above.
                        courseNum = schedule.getName();
                        week_curr = schedule.getWeek_curr();
                        mOpenCourse.setText(courseNum + "课程表");
                        String yixia = getResources().getString(R.string.course_yixia);
                        yixia = String.format(yixia, courseNum);
                        mYixia.setText(yixia);

                        mCourseListData.clear();
                        mCourseListData.addAll(schedule.getCourseList().getCoursesList());

                        mCourseView.addTabsListData(schedule.getCourseList().getWeek_numbers());
                        if (!schedule.getCourseList().getCoursesList().isEmpty())
                            mCourseView.addCourseListData(schedule.getCourseList().getCoursesList().get(0));
                        mTabs.setSelected(schedule.getWeek_curr() - 1, true);
                    } else {
                        result.showError(getContext());
                    }
                }
            });

        }
    }

    /**
     * Get and Update both restart at page 1 and replace the list; Append requests the next page
     * and adds to the end. Each result puts offLineCourseAdapter on the list.
     */
    private void getOffLineLessonList(final PullToRefresh pullType, final int industryId) {
        if (pullType != PullToRefresh.Append) {
            pn = 1;

            if (MyApplication.getInstance().isLogin()) {

                HttpCourse.getOfflineCourseListLogin(industryId, pn, new HttpResClassroom() {
                    @Override
                    public void onSuccess(HttpResult result, List<Classroom> list) {
                        super.onSuccess(result, list);
                        if (result.isNormal()) {
                            // A fresh load clears the entries of whichever tab filled the list
                            // before.
                            mClassroomList.clear();
                            mClassroomList.addAll(list);
                            // Replaces the online adapter that may still be on the list from the
                            // online tab.
                            mptr.setAdapter(offLineCourseAdapter);
                            offLineCourseAdapter.notifyDataSetChanged();
                        } else {
                            result.showError(getContext());
                        }
                    }
                });
            } else {
                HttpCourse.getOfflineCourseList(industryId, pn, new HttpResClassroom() {
                    @Override
                    public void onSuccess(HttpResult result, List<Classroom> list) {
                        super.onSuccess(result, list);
                        if (result.isNormal()) {
                            mClassroomList.clear();
                            mClassroomList.addAll(list);
                            mptr.setAdapter(offLineCourseAdapter);
                            offLineCourseAdapter.notifyDataSetChanged();
                        } else {
                            result.showError(getContext());
                        }
                    }
                });
            }

        } else {
            // The page number advances before the request is sent, so the request asks for the new
            // page; it goes back when that page fails.
            pn++;

            if (MyApplication.getInstance().isLogin()) {

                HttpCourse.getOfflineCourseListLogin(industryId, pn, new HttpResClassroom() {
                    @Override
                    public void onSuccess(HttpResult result, List<Classroom> list) {
                        super.onSuccess(result, list);
                        if (result.isNormal()) {
                            // Appending keeps earlier pages, so rows from page 1 stay above page
                            // 2.
                            mClassroomList.addAll(list);
                            mptr.setAdapter(offLineCourseAdapter);
                            offLineCourseAdapter.notifyDataSetChanged();
                        } else {
                            // For example, with pn at 2 a pull-up sends page 3; an abnormal result
                            // brings pn back to 2, so the next pull-up asks for page 3 again.
                            pn--;
                            result.showError(getContext());
                        }
                    }
                    @Override
                    public void onFailure() {
                        super.onFailure();
                        // A failed request also restores the page, in the same way as an abnormal
                        // result.
                        pn--;
                    }
                });
            } else {
                // Same paging and rollback as the logged-in branch.
                HttpCourse.getOfflineCourseList(industryId, pn, new HttpResClassroom() {
                    @Override
                    public void onSuccess(HttpResult result, List<Classroom> list) {
                        super.onSuccess(result, list);
                        if (result.isNormal()) {
                            mClassroomList.addAll(list);
                            mptr.setAdapter(offLineCourseAdapter);
                            offLineCourseAdapter.notifyDataSetChanged();
                        } else {
                            pn--;
                            result.showError(getContext());
                        }
                    }
                    @Override
                    public void onFailure() {
                        super.onFailure();
                        pn--;
                    }
                });
            }

        }
    }

    /**
     * Restyles the two tab buttons, sets isOnLine and switches the header texts and separators.
     * Only the keys "onLineCourse" and "offLineCourse" do anything; any other string changes
     * nothing.
     */
    private void hitMenu(String btnName){
        if(btnName.equals("onLineCourse")){
            offLineCourse.setBackgroundColor(getResources().getColor(R.color.gray_f5f5f5));
            offLineCourse.setTextColor(getResources().getColor(R.color.gray_888888));
            onLineCourse.setBackgroundColor(getResources().getColor(R.color.white));
            onLineCourse.setTextColor(getResources().getColor(R.color.green_title));

            isOnLine = true;
            // Restores the schedule title that the offline tab replaced.
            mOpenCourse.setText(courseNum + "课程表");
            titleText.setText(R.string.course_online);
            mYixia.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.GONE);
        }
        if(btnName.equals("offLineCourse")){
            offLineCourse.setBackgroundColor(getResources().getColor(R.color.white));
            offLineCourse.setTextColor(getResources().getColor(R.color.green_title));
            onLineCourse.setBackgroundColor(getResources().getColor(R.color.gray_f5f5f5));
            onLineCourse.setTextColor(getResources().getColor(R.color.gray_888888));

            isOnLine = false;
            // In the offline tab the same header button opens the industry menu instead of the
            // schedule.
            mOpenCourse.setText("全部行业类别");
            titleText.setText(R.string.course_offline);
            mYixia.setVisibility(View.GONE);
            mLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent mIntent;
        switch (view.getId()) {
            case R.id.course_open_course:
                // 打开课程表pop
                mArrow.setEnabled(false);
                // Both popups drop down from course_ll with a 1 px vertical offset.
                if (isOnLine){
                    mCoursePop.showAsDropDown(findViewById(R.id.course_ll), 0, 1);
                }else{
                    mIndustryPop.showAsDropDown(findViewById(R.id.course_ll),0,1);
                }
                break;
            case R.id.course_online:
                hitMenu("onLineCourse");
                // Switching to the online tab reloads the list rather than reusing what is in
                // mClassroomList.
                getOnLineLessonList();
                break;
            case R.id.course_offline:
                hitMenu("offLineCourse");
                // Entering the offline tab reloads page 1 for the current industry, which is 0
                // until one is picked.
                getOffLineLessonList(PullToRefresh.Get, mIndustryId);
                break;
            case R.id.title_search:
                mIntent = new Intent();
                // The search screen receives the same column id (COLUMN_ID[0]) that the industry
                // menu requests.
                mIntent.putExtra("type", HttpConfig.COLUMN_ID[0]);
                mIntent.setClass(getContext(), SearchLessonActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    /**
     * pop关闭时恢复箭头状态
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            mArrow.setEnabled(true);
        }
    };

    /**
     * The user's tab position indexes mCourseListData, so the tabs and the week lists must line up
     * one to one. Programmatic selections, like the one in the schedule response, are ignored.
     */
    private OnSelecterChangedListener2<TextView> onSelecterChangedListener2 = new OnSelecterChangedListener2<TextView>() {
        @Override
        public void OnSelecterChanged(int position, TextView v, boolean fromUser) {
            if (fromUser) {
                mCourseView.addCourseListData(mCourseListData.get(position));
            }
        }
    };

    /**
     * Picking an industry stores its column id, reloads offline page 1 filtered by it and closes
     * the menu. Programmatic selections, like setSelect(0) after loading, load nothing.
     */
    private MenuView.OnItemSelected itemSelected = new MenuView.OnItemSelected() {
        @Override
        public void onItemSelected(int position, boolean fromUser) {
            if (fromUser) {
                mIndustryId = mColumns.get(position).getColumn_id();
                getOffLineLessonList(PullToRefresh.Get, mIndustryId);
                mIndustryPop.dismiss();
            }
        }
    };


    /**
     * 上拉加载，下拉刷新
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // In the online tab a pull-down loads nothing and only ends the refresh state.
            if (!isOnLine) {
                getOffLineLessonList(PullToRefresh.Update, mIndustryId);
            }
            // The refresh indicator is ended right away, not when the response arrives.
            refreshView.onRefreshComplete();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Appends the next offline page; in the online tab the pull-up only ends the refresh
            // state.
            if (!isOnLine) {
                getOffLineLessonList(PullToRefresh.Append, mIndustryId);
            }
            refreshView.onRefreshComplete();
        }
    };

}
