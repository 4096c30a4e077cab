/*
 * Process-wide setup and session state. In onCreate the application stores itself as the shared
 * instance, tracks every live activity through lifecycle callbacks, calls Yu.init and its debug
 * switches, and starts JPush. Login checks read the flag kept by UserSharePrefer. exitLogin clears
 * those preferences and finishes every tracked activity, so it only reaches the screens that were
 * recorded after the callbacks were registered in onCreate.
 */
package com.solvifen.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.solvifen.app.share.UserSharePrefer;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.Yu;

public class MyApplication extends Application {
    /**
     * Written by setLogin and exitLogin, but isLogin() does not read this field; it returns the
     * preference stored by UserSharePrefer instead.
     */
    private boolean isLogin = false; //是否登录
    private List<Activity> activityList = new ArrayList<>();
    /**
     * Set in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static MyApplication mApp;
    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        // Every screen joins the list when created and leaves it when destroyed, so exitLogin closes them all.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // Yu gets a working folder named SolviFen at the root of external storage.
        Yu.init(this, Environment.getExternalStorageDirectory() + "/SolviFen/");
        Yu.Debug().setCodeDebug(true);
        Yu.Debug().setHttpDebug(true);
        //极光推送调试模式
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public static MyApplication getInstance() {
        return mApp;
    }
    public boolean isLogin(){
        return UserSharePrefer.getInstance().getIs_Login();
    }
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    /**
     * Replaces the tracked list. The lifecycle callbacks read this field on every event, so
     * activities created afterwards are added to the new list.
     */
    public void setActivityList(List<Activity> activityList) {
        this.activityList = activityList;
    }

    public void exitLogin() {
        isLogin = false;
        UserSharePrefer.getInstance().clear();
        // finish() only asks each activity to close, and onActivityDestroyed removes it later. The
        // list therefore keeps its size while this loop runs.
        for (int i = 0; i < activityList.size(); i++) {
            activityList.get(i).finish();
        }
    }


}
