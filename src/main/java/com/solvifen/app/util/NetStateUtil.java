/*
 * Checks for an active, connected network and, in getDatafromNet, either starts the given worker
 * thread or shows a toast message.
 */
package com.solvifen.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetStateUtil {
	/**
	 * 当网络未连接的提示。
	 */
	public static final String NONETWORKTIPS = "无法连接网络，请检查网络连接设置";

	/**
	 * 判断Wifi或3g连接状态
	 * 
	 * @param context
	 */
	public static boolean isNetworkConnected(Context context) {
		// 得到网络连接管理者
		ConnectivityManager conman = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获得网络链接信息。
		NetworkInfo netInfo = conman.getActiveNetworkInfo();
		// 判断当前的网络连接状态。
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Starts mthread only when connected and otherwise toasts nonetworktips; the returned flag
	 * tells the caller which branch ran. A Thread can be started only once, so each call needs a
	 * fresh one.
	 */
	public static boolean getDatafromNet(Context context,Thread mthread,String nonetworktips) {
		boolean isNetConnect=isNetworkConnected( context);
		if(isNetConnect){
			mthread.start();
		}else{
			ToastUtil.showToast(context, nonetworktips);
		}
		return isNetConnect;
	}
}
