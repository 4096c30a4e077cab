/*
 * Base Application whose onCreate copies the subclass's isDebugHttp answer into the HttpTools
 * debug flag; subclasses supply init and isDebugHttp.
 */
package yu.ji.layout.application;

import android.app.Application;

import yu.ji.layout.net.HttpTools;

public abstract class YuApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		HttpTools.setDebug(isDebugHttp());
	}

	/**
	 * 这里需要初始化缓存图片的路径
	 */
	public abstract void init(String cacheImg);

	/**
	 * 这里决定http请求是否在debug模式，如果是则会在log中打印请求信息
	 */
	public abstract boolean isDebugHttp();
}
