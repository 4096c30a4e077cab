/*
 * Manages child fragments inside this fragment, keeping one current child in myFragment, which
 * both show methods hide before showing another. Children can be shown by class name, created by
 * reflection and cached in a map, or by instance, tracked in a list by their TAG. After an
 * instance is shown, a handler polls until it is resumed and then calls its onDisplay. The map and
 * list are created in onCreate, so the show methods need onCreate to have run, and onDestroy
 * clears pending handler work.
 */
package yu.ji.layout.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class YuFragment extends Fragment {

    private Map<String, YuFragment> myFragmentMap;
    private List<String> myFragmentList;
    private YuFragment myFragment;
    private YuFragment parent;
    private boolean isDisplay = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myFragmentMap = new HashMap<>();
        myFragmentList = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    public YuFragment getParentMyFragment() {
        return parent;
    }

    public void showFragments(String className, int frameLayoutId) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        hideFragments(transaction);

        // Cache hit: a second call with the same class name shows the fragment created by the
        // first call instead of making a new one.
        if (myFragmentMap.get(className) != null) {
            myFragment = myFragmentMap.get(className);
            transaction.show(myFragment);
        } else {
            // Needs a public no-argument constructor. If creation fails, the error is printed and
            // nothing is committed, so the current child stays shown.
            try {
                myFragment = (YuFragment) Class
                        .forName(className).newInstance();

            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
                return;
            }
            transaction.add(frameLayoutId, myFragment);
            // Stored only after the add is queued, so a failed creation leaves no cache entry.
            myFragmentMap.put(className, myFragment);
        }
        transaction.commit();
    }


    public void showFragments(YuFragment myFragment, int frameLayoutId) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        hideFragments(transaction);
        // Tracks by TAG, which is the class name, so a second instance of an already-added class
        // is shown, not added.
        if (!myFragmentList.contains(myFragment.getTAG())) {
            transaction.add(frameLayoutId, myFragment);
            myFragmentList.add(myFragment.getTAG());
        } else {
            transaction.show(myFragment);
        }
        this.myFragment = myFragment;
        transaction.commit();
        // Polls every 500 ms until the fragment is resumed, then calls onDisplay through the
        // handler; onDestroy ends the polling.
        mHandler.post(mRun);
    }

    /**
     * Adds without hiding the current child and without recording the TAG or class name; it only
     * makes the fragment current.
     */
    public void addFragment(YuFragment myFragment, int frameLayoutId){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(frameLayoutId,myFragment);
        this.myFragment = myFragment;
        transaction.commit();
    }

    /**
     * Replaces whatever is in the container but leaves myFragment unchanged.
     */
    public void replaceFragments(YuFragment myFragment, int frameLayoutId) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(frameLayoutId, myFragment);
        transaction.commit();
    }

    public int getFrameLayoutId() {
        return 0;
    }

    public String getTAG() {
        return getClass().getName();
    }

    public void hideFragments(FragmentTransaction transaction) {
        if (transaction != null && myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    public Context getContext(){
        return getActivity();
    }

    public void showToast(String toast) {
        if (toast != null & getActivity() != null) {
            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int toast) {
        showToast(getResources().getString(toast));
    }

    /**
     * Its result becomes onKeyDown's return value for the back key.
     */
    public abstract boolean onBackPressed();

    /**
     * use this to handle key events in a Fragment; the back key goes to onBackPressed
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean result = false;

        // Every key other than back leaves result false.
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                result = onBackPressed();
                break;
        }

        return result;
    }

    public void onDisplay(){

    }

    public boolean isDisplay() {
        return isDisplay;
    }

    /**
     * Only this setter changes the flag; the onDisplay polling leaves it alone.
     */
    public void setDisplay(boolean isDisplay) {
        this.isDisplay = isDisplay;
    }

    /**
     * Created with the fragment on the constructing thread's looper; it calls onDisplay on
     * whichever child is current when the message arrives, and returning false leaves the message
     * to the handler's own handleMessage too.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            myFragment.onDisplay();
            return false;
        }
    });

    Runnable mRun = new Runnable() {
        @Override
        public void run() {
            if (myFragment.isResumed()) {
                mHandler.sendEmptyMessage(0);
            } else {
                mHandler.postDelayed(mRun,500);
            }
        }
    };
}
