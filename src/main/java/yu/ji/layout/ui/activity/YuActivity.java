package yu.ji.layout.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.fragment.YuFragment;

/**
 * Base activity that switches fragments in a container and keeps a back stack of them.
 */
public class YuActivity extends FragmentActivity {

	private List<YuFragment> mBackStackFragmentList;
	private List<String> myFragmentList;
	private YuFragment myFragment;
	/**
	 * Holds every created activity until its onDestroy.
	 */
	private static ArrayList<YuActivity> onlineActivityList = new ArrayList<YuActivity>();

	private int frameLayoutId;

	public static void finishAll() {
		// finish() does not run onDestroy right away, so the list is not changed while this loop
		// runs.
		for (YuActivity activity : onlineActivityList) {
			activity.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mBackStackFragmentList = new ArrayList<YuFragment>();
		myFragmentList = new ArrayList<String>();
		onlineActivityList.add(this);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onlineActivityList.remove(this);
		mHandler.removeCallbacksAndMessages(null);
	};

	public void backStackFragment(int frameLayoutId) {
		if (mBackStackFragmentList.size() > 0) {
			try {
				showFragments(
						mBackStackFragmentList.remove(mBackStackFragmentList
								.size() - 1), frameLayoutId, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void backStackFragment() {
		backStackFragment(frameLayoutId);
	}

	public void showFragments(YuFragment myFragment, int frameLayoutId) {
		showFragments(myFragment, frameLayoutId, true);
	}

	private void showFragments(YuFragment myFragment, int frameLayoutId, boolean pushCurrent) {
		// The container id is kept so the no-argument backStackFragment reuses it.
		this.frameLayoutId = frameLayoutId;
		// Going forward, the target leaves the back stack and the fragment being left is pushed
		// onto it, so no fragment is on it twice; going back pushes nothing.
		if (pushCurrent) {
			mBackStackFragmentList.remove(myFragment);
			if (this.myFragment != null && this.myFragment != myFragment)
				mBackStackFragmentList.add(this.myFragment);
		}
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		hideFragments(transaction);

		// Fragments are tracked by getTAG(). The first show adds the fragment to the container,
		// and later shows only unhide it. Fragments are never removed, so a second fragment with a
		// tag already used is never added.
		if (!myFragmentList.contains(myFragment.getTAG())) {
			transaction.add(frameLayoutId, myFragment, myFragment.getTAG());
			myFragmentList.add(myFragment.getTAG());
		} else {
			transaction.show(myFragment);
		}
		this.myFragment = myFragment;

		transaction.commit();
		// mRun checks every 500 ms until the current fragment is resumed, then calls onDisplay
		// through mHandler; onDestroy ends the checks.
		mHandler.post(mRun);
	}

	public void hideFragments(FragmentTransaction transaction) {
		if (transaction != null && myFragment != null) {
			transaction.hide(myFragment);
			myFragment.setDisplay(false);
		}
	}

	public List<String> getFragmentTags() {
		return myFragmentList;
	}

	public YuFragment getCurrentFragment() {
		return myFragment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The current fragment sees the back key first, and returning true consumes it.
		if (keyCode == KeyEvent.KEYCODE_BACK && myFragment != null) {
			return myFragment.onBackPressed() ? true : super.onKeyDown(keyCode,
					event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * use it to get Activity context
	 * 
	 * @return YuActivity this
	 */
	public YuActivity getContext() {
		return this;
	}

	protected void startActivity(Class<?> cls) {
		startActivity(new Intent(getContext(), cls));
	}

	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			myFragment.onDisplay();
			myFragment.setDisplay(true);
			return false;
		}
	});
	
	// waits until the current fragment is resumed, then notifies it that it is displayed
	Runnable mRun = new Runnable() {
		@Override
		public void run() {
			if (myFragment.isResumed()) {
				mHandler.sendEmptyMessage(0);
			} else {
				mHandler.postDelayed(mRun, 500);
			}
		}
	};

}
