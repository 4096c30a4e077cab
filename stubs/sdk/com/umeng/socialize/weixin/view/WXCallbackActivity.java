package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for the Umeng share SDK's WeChat callback screen, which no registry serves. The app
 * declares no share call, so nothing reaches this screen.
 */
public class WXCallbackActivity extends Activity {
}
