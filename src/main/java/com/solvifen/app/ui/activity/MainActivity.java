/*
 * Home screen that shows a banner pager of news and a grid of tiles that lead to the app's other
 * screens. onCreate sets up the tiles and an empty pager, then loads the banner list; if the user
 * is logged in, it also checks the app version. A tile is pressed through its touch listener, not
 * a click listener: the press shrinks the tile and shows an overlay, and the release restores both
 * and then calls onClick, which opens a screen or, for login-only tiles, asks the user to log in.
 * Each banner item fills mList (its page) and texts (its caption) together, and page selection
 * reads the caption by position.
 */
package com.solvifen.app.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvifen.app.MyApplication;
import com.solvifen.app.R;
import com.solvifen.app.bean.HttpResult;
import com.solvifen.app.bean.News;
import com.solvifen.app.http.HttpNews;
import com.solvifen.app.http.HttpUser;
import com.solvifen.app.http.response.HttpResGetVersion;
import com.solvifen.app.http.response.HttpResMainNews;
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
import com.solvifen.app.ui.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.Yu;
import yu.ji.layout.ui.activity.YuActivity;
import yu.ji.layout.widget.YuPagerAdapter;

/**
 * 主界面
 *
 */
public class MainActivity extends YuActivity implements View.OnClickListener {
	// 大图模式
	ViewPager mPager;
	CirclePageIndicator mIndicator;
	/**
	 * Built on mList; the banner callbacks change mList and then call notifyDataSetChanged so the
	 * pager shows the new pages.
	 */
	YuPagerAdapter mAdapter;
	List<View> mList;
	TextView mtext;
	View img_default, mBannerList;
	/**
	 * Banner captions, one added per banner page in load order; onPageSelected reads it by page
	 * position.
	 */
	List<String> texts = new ArrayList<String>();

	/**
	 * Time of the last Back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long exitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before getNewsPager because the banner callbacks use mList, mAdapter
		// and mtext. Only logged-in users get the version check.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		getNewsPager();
		if(MyApplication.getInstance().isLogin()) {
			checkVersion();
		}
	}

	private void initView() {
		
		mtext = (TextView) findViewById(R.id.main_text);
		img_default = findViewById(R.id.main_img_default);
		mBannerList = findViewById(R.id.main_bannerlist);

		findViewById(R.id.main_boutique_course).setOnTouchListener(onTouchListener);
		findViewById(R.id.main_data_center).setOnTouchListener(onTouchListener);
		findViewById(R.id.main_recruitment).setOnTouchListener(onTouchListener);
		findViewById(R.id.main_keep_classroom).setOnTouchListener(onTouchListener);
		findViewById(R.id.main_forum).setOnTouchListener(onTouchListener);
		findViewById(R.id.main_news).setOnTouchListener(onTouchListener);
		findViewById(R.id.main_icon).setOnTouchListener(onTouchListener);

		// 大图
		mPager = (ViewPager) findViewById(R.id.main_pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.main_pager_indicator);
		// The page listener is set on the indicator, which is bound to the pager only after
		// banners load.
		mIndicator.setOnPageChangeListener(listener);
		mList = new ArrayList<View>();
		// The pager starts with no pages; getNewsPager fills them in.
		mAdapter = new YuPagerAdapter(getContext(), mList);
		mPager.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	// 检查版本更新
	private void checkVersion() {
		// Asks the server for the latest version name and download URL; a normal result goes to
		// the comparison, and any other result shows its error.
		HttpUser.getVersion(new HttpResGetVersion() {
			@Override
			public void onSuccess(HttpResult result, String version, String download_Url) {
				super.onSuccess(result, version, download_Url);
				if (result.isNormal()) {
					checkVersion(version, download_Url);
				} else {
					result.showError(getContext());
				}
			}
		});
	}

	// 检查版本更新
	public void checkVersion(String version, String url) {
		// 当前应用版本
		String nowVersion = null;
		try {
			// The comparison uses exact string equality on versionName, so any difference, such as
			// "1.2" against "1.2.0", shows the update dialog, whichever version is newer.
			nowVersion = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (!nowVersion.equals(version)) {
			showDialog(url);
		}
	}

	private void showDialog(final String url) {
		// Update prompt; its positive button hands the server's URL to download.
		final MyDialog.Builder myDialog = new MyDialog.Builder(this);
		myDialog.setTitle("请选择：");
		myDialog.setMessage("发现新版本！是否更新？");
		myDialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				download(getContext(), url);
			}

		});
		myDialog.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myDialog.create().cancel();
			}
		});
		myDialog.create().show();
	}
	
	public void download(Context context, String url) {
        // A null URL does nothing. The first attempt names one browser activity directly, and
        // startActivity throws ActivityNotFoundException when that activity is not installed.
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Html.fromHtml decodes entities such as &amp; in the link.
            Uri uri = Uri.parse(Html.fromHtml(url).toString());
            intent.setData(uri);
            intent.setPackage("com.google.android.browser");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Without that browser, whichever app views the link opens it.
                intent.setPackage(null);
                intent.setComponent(null);
                startActivity(intent);
            }
        }
    }

	/**
	 * Plays the pressed effect and delivers tile clicks. It returns true for every event, so the
	 * tile takes the whole gesture and the click comes from ACTION_UP, not from a click listener.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float fFrom = 1.0f;
			float fTo = 0.95f;
			// Scales 1.0 to 0.95 around the tile's centre (pivot 0.5, 0.5) over 200 ms.
			// setFillAfter keeps the end scale, so the tile stays shrunk until up or cancel plays
			// the reverse animation.
			Animation scaleDownAnim = new ScaleAnimation(fFrom, fTo, fFrom, fTo, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			Animation scaleUpAnim = new ScaleAnimation(fTo, fFrom, fTo, fFrom, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleDownAnim.setDuration(200L);
			scaleDownAnim.setFillAfter(true);
			scaleUpAnim.setDuration(200L);
			scaleUpAnim.setFillAfter(true);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.startAnimation(scaleDownAnim);
				showOverlay(v);
				v.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				v.startAnimation(scaleUpAnim);
				// The click fires on any ACTION_UP, wherever the finger is when it lifts.
				onClick(v);
				removeOverlay(v);
				v.invalidate();
				break;
			case MotionEvent.ACTION_CANCEL: {
				// A cancelled gesture restores the tile and hides its overlay without calling
				// onClick.
				v.startAnimation(scaleUpAnim);
				removeOverlay(v);
				v.invalidate();
				break;
			}
			}
			return true;
		}
	};

	/**
	 * Each tile has its own overlay, and the overlay numbers do not follow the order of the tiles.
	 * main_icon has no overlay and falls through to default. removeOverlay must keep the same mapping.
	 */
	private void showOverlay(View view) {
		switch (view.getId()) {
		case R.id.main_boutique_course:
			findViewById(R.id.mian_f_1).setVisibility(View.VISIBLE);
			break;
		case R.id.main_data_center:
			findViewById(R.id.mian_f_3).setVisibility(View.VISIBLE);
			break;
		case R.id.main_recruitment:
			findViewById(R.id.mian_f_5).setVisibility(View.VISIBLE);
			break;
		case R.id.main_keep_classroom:
			findViewById(R.id.mian_f_2).setVisibility(View.VISIBLE);
			break;
		case R.id.main_forum:
			findViewById(R.id.mian_f_4).setVisibility(View.VISIBLE);
			break;
		case R.id.main_news:
			findViewById(R.id.mian_f_6).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the overlay that showOverlay shows for the same tile, using GONE.
	 */
	private void removeOverlay(View view) {
		switch (view.getId()) {
		case R.id.main_boutique_course:
			findViewById(R.id.mian_f_1).setVisibility(View.GONE);
			break;
		case R.id.main_data_center:
			findViewById(R.id.mian_f_3).setVisibility(View.GONE);
			break;
		case R.id.main_recruitment:
			findViewById(R.id.mian_f_5).setVisibility(View.GONE);
			break;
		case R.id.main_keep_classroom:
			findViewById(R.id.mian_f_2).setVisibility(View.GONE);
			break;
		case R.id.main_forum:
			findViewById(R.id.mian_f_4).setVisibility(View.GONE);
			break;
		case R.id.main_news:
			findViewById(R.id.mian_f_6).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Only page selection does anything here: it updates the caption under the pager.
	 */
	private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// The position indexes texts, so a page needs a caption at the same index.
			mtext.setText(texts.get(position));
		}
	};

	/**
	 * One banner page: a full-size, centre-cropped image loaded from the item's banner URL, which
	 * opens a screen based on the item's column id when tapped.
	 */
	class NewsView extends RelativeLayout {
		ImageView mImg;
		News news;

		public NewsView(Context context, final News news) {
			super(context);
			this.news = news;
			mImg = new ImageView(context);
			mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(mImg, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			Yu.Image().Loader().displayImage(news.getBanner_img(), mImg);

			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Column "1" with lesson_type "0" opens LessonInfoActivity with "lesson_id".
					// Column "1" with any other lesson_type opens LessonApplyActivity with "lid".
					// Column "2" also opens LessonInfoActivity, "3" opens FileInfoActivity with
					// "fid", and "6" opens NewsInfoActivity with "news_id". Each passes the
					// article id.
					if (news.getColumn_id().equals("1")) {
						if (news.getLesson_type().equals("0")) {
							intent.putExtra("lesson_id", news.getArticle_id());
							intent.setClass(getContext(), LessonInfoActivity.class);
						} else {
							intent.putExtra("lid", news.getArticle_id());
							intent.setClass(getContext(), LessonApplyActivity.class);
						}
					} else if (news.getColumn_id().equals("2")) {
						intent.putExtra("lesson_id", news.getArticle_id());
						intent.setClass(getContext(), LessonInfoActivity.class);
					} else if (news.getColumn_id().equals("3")) {
						intent.putExtra("fid", news.getArticle_id());
						intent.setClass(getContext(), FileInfoActivity.class);
					} else if (news.getColumn_id().equals("6")) {
						intent.putExtra("news_id", news.getArticle_id());
						intent.setClass(getContext(), NewsInfoActivity.class);
					}
					// A banner of any other column links to no screen.
					if (intent.getComponent() != null)
						startActivity(intent);
				}
			});
		}
	}

	private void getNewsPager() {
		// The two branches differ only in the endpoint: guests get getMainNewList, and logged-in
		// users get getMainNewListLogin.
		if (!MyApplication.getInstance().isLogin()) {
			HttpNews.getMainNewList(new HttpResMainNews() {
				@Override
				public void onSuccess(HttpResult result, List<News> news) {
					super.onSuccess(result, news);
					if (result.isNormal()) {
						// On a normal result the placeholder image is hidden and the banner area
						// is shown before the pages are rebuilt.
						img_default.setVisibility(View.GONE);
						mBannerList.setVisibility(View.VISIBLE);
						// 设置banner
						mList.clear();

						for (int i = 0; i < news.size(); i++) {
							NewsView nv = new NewsView(getContext(), news.get(i));
							mList.add(nv);
							String text = news.get(i).getBanner_title();
							texts.add(text);
						}
						// An empty news list leaves the caption text unchanged.
						if (!texts.isEmpty()) {
							mtext.setText(texts.get(0));
						}
						mAdapter.notifyDataSetChanged();
						// The indicator is bound after the pages are added, so it shows one dot
						// per page; it then starts at the first page.
						mIndicator.setViewPager(mPager);
						mIndicator.setCurrentItem(0);

					} else {
						result.showError(getContext());
					}

				}
			});
		} else {
			HttpNews.getMainNewListLogin(new HttpResMainNews() {
				@Override
				public void onSuccess(HttpResult result, List<News> news) {
					super.onSuccess(result, news);
					if (result.isNormal()) {
						// Same handling as the guest branch above.
						img_default.setVisibility(View.GONE);
						mBannerList.setVisibility(View.VISIBLE);
						// 设置banner
						mList.clear();

						for (int i = 0; i < news.size(); i++) {
							NewsView nv = new NewsView(getContext(), news.get(i));
							mList.add(nv);
							String text = news.get(i).getBanner_title();
							texts.add(text);
						}
						if (!texts.isEmpty()) {
							mtext.setText(texts.get(0));
						}
						mAdapter.notifyDataSetChanged();
						mIndicator.setViewPager(mPager);
						mIndicator.setCurrentItem(0);

					} else {
						result.showError(getContext());
					}

				}
			});
			
		}

	}

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static boolean isForeground = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_icon: // 个人中心
			if (MyApplication.getInstance().isLogin()) {
				startActivity(PersonalCenterActivity.class);
			} else {
				showDialog();
			}
			break;
		case R.id.main_boutique_course: // 精品课程
			startActivity(CourseActivity.class);
			break;
		case R.id.main_data_center: // 资料中心
			if (MyApplication.getInstance().isLogin()) {
				startActivity(DataCenterActivity.class);
			} else {
				showDialog();
			}
			break;
		case R.id.main_recruitment: // 招聘信息
			startActivity(RecruitmentActivity.class);
			break;
		case R.id.main_keep_classroom: // 持校课堂
			startActivity(ClassroomActivity.class);
			break;
		case R.id.main_forum: // 论坛
			if (MyApplication.getInstance().isLogin()) {
				startActivity(ForumActivity.class);
			} else {
				showDialog();
			}
			break;
		case R.id.main_news: // 快讯
			startActivity(NewsFlashActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 提示登录或注册Dialog
	 */
	private void showDialog() {
		// Login opens LoginActivity, register opens WelcomeActivity, where a phone verification
		// code starts registration, and cancel closes the prompt.
		final MyDialog.Builder myDialog = new MyDialog.Builder(this);
		myDialog.setTitle("请选择：");
		myDialog.setMessage("您还未登录！请先登录或注册。");
		myDialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(LoginActivity.class);
			}

		});
		myDialog.setNeutralButton("注册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(WelcomeActivity.class);
			}
		});
		myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myDialog.create().cancel();
			}
		});
		myDialog.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back key-down is handled, and it returns true so the default Back does not run.
		// Example: a press at 10000 ms with exitTime 0 shows the toast and sets exitTime to 10000;
		// a press at 11500 is 1500 ms later and calls finishAll; a press at 12500 would be 2500 ms
		// later and would show the toast again.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// A second Back press within 2000 ms exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finishAll();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause are paired so the analytics library records when this screen is in
		// front.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
}
