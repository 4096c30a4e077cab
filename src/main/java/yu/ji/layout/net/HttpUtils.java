/*
 * Deprecated static HTTP helper built on one AsyncHttpClient created at class load with a 2 s
 * timeout. The raw get and post methods pass a JsonHttpResponseHandler straight to that client,
 * with no connectivity check or logging. The Context overloads log the URL, check connectivity
 * with the passed context, and when a connection exists attach a loading listener to the
 * HttpResponseBase before sending; when offline they show a toast and call onFailure. URL logging
 * follows the HttpConstants flag, not the HttpTools one.
 */
package yu.ji.layout.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;

import yu.ji.layout.R;
import yu.ji.layout.Yu;
import yu.ji.layout.tools.Logger;
import yu.ji.layout.widget.LoadingView;

@Deprecated
public class HttpUtils {
	private static AsyncHttpClient client = new AsyncHttpClient();
	static {
		// 2 * 1000 = 2000 ms, applied once in the static initializer to the shared client.
		client.setTimeout(2 * 1000);
	}

	/**
	 * Returns the shared client itself, so changes made through it affect every request sent by
	 * this class.
	 */
	public static AsyncHttpClient getHttpClient() {
		return client;
	}

	public static void post(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}

	public static void post(String url, JsonHttpResponseHandler responseHandler) {
		client.post(url, responseHandler);
	}

	public static void get(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}

	public static void get(String url, JsonHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}

	/**
	 * @Description:开始get类型的网络请求
	 */
	public static void get(Context context, String url, HttpResponseBase responseHelper) {
		get(context, url, null, responseHelper, true);
	}

	/**
	 * Like every Context overload without isLoading, this one shows the loading view.
	 */
	public static void get(Context context, String url, RequestParams params, HttpResponseBase responseHelper) {
		get(context, url, params, responseHelper, true);
	}

	public static void get(Context context, String url, HttpResponseBase responseHelper, boolean isLoading) {
		get(context, url, null, responseHelper, isLoading);
	}

	public static void get(Context context, String url, RequestParams params, HttpResponseBase responseHelper, boolean isLoading) {
		debugUrl(url);
		// The connectivity check uses the passed context, unlike HttpTools.get, which uses its
		// static one.
		if (isNetworkAvailable(context)) {
			get(url, params, initJsonHttpResponseHandler(context, responseHelper, isLoading));
		} else {
			// With no network, nothing is sent: a toast shows and onFailure runs directly.
			Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			responseHelper.onFailure();
		}
	}

	/**
	 * @Description:开始post类型的网络请求
	 */
	public static void post(Context context, String url, HttpResponseBase responseHelper) {
		post(context, url, null, responseHelper, true);
	}

	public static void post(Context context, String url, RequestParams params, HttpResponseBase responseHelper) {
		post(context, url, params, responseHelper, true);
	}

	public static void post(Context context, String url, HttpResponseBase responseHelper, boolean isLoading) {
		post(context, url, null, responseHelper, isLoading);
	}

	public static void post(Context context, String url, RequestParams params, HttpResponseBase responseHelper, boolean isLoading) {
		debugUrl(url);
		if (isNetworkAvailable(context)) {
			// The listener is attached before the request is handed to the client, so the
			// library's onStart reaches the loading view.
			post(url, params, initJsonHttpResponseHandler(context, responseHelper, isLoading));
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			responseHelper.onFailure();
		}
	}

	/**
	 * @Description:post类型的上传文件请求
	 */
	public static void postFile(Context context, String url, HttpEntity entity, HttpResponseBase responseHelper, boolean isLoading) {
		debugUrl(url);
		if (isNetworkAvailable(context)) {
			// Uploads use a new client with a 20 s timeout instead of the shared one.
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(20 * 1000);
			// The content type comes from the entity, and the passed context goes to the library
			// along with the request.
			client.post(context, url, entity, entity.getContentType().getValue(), initJsonHttpResponseHandler(context, responseHelper, isLoading));
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			responseHelper.onFailure();
		}
	}

	/**
	 * @Description:初始化 JsonHttpResponseHandler，用于开始网络连接的回调处理
	 */
	public static JsonHttpResponseHandler initJsonHttpResponseHandler(Context context, HttpResponseBase responseHelper,
			boolean isLoading) {
		// Fails before any view is created when no handler is given.
		if (responseHelper == null)
			throw new NullPointerException("responseHelper cannot be null!!!");
		// Declared final so the anonymous listener below can use it; loading() runs on onStart and
		// dismess() on onFinish.
		final LoadingView load = new LoadingView(context);
		// With isLoading false the handler keeps any listener it already had.
		if (isLoading) {
			responseHelper.setOnStatusChangeListener(new HttpResponseBase.OnStatusChangeListener() {

				@Override
				public void onSuccess() {
				}

				@Override
				public void onStart() {
					load.loading();
				}

				@Override
				public void onProgress(int progress, int total) {
				}

				@Override
				public void onFinish() {
					load.dismess();
				}

				@Override
				public void onFailed() {
				}
			});
		}
		// HttpResponseBase is itself a JsonHttpResponseHandler.
		return responseHelper;
	}

	private static void debugUrl(String url) {
		// Only HttpConstants is checked: with the defaults (false here, true in HttpTools), URLs
		// are not logged by this class while HttpResponseBase still logs each stage.
		if (HttpConstants.isDebug())
			Logger.log("HttpResponse----Debug----Url is---->\n" + url);
	}

	/**
	 * @Description:检查网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Requires both an active connected network and the exact CONNECTED state; a missing
		// ConnectivityManager also gives false.
		if (info == null || !info.isConnected())
			return false;
		if (info.getState() != NetworkInfo.State.CONNECTED)
			return false;
		return true;
	}

	/**
	 * Yu.getContext throws a NullPointerException before init, so this overload does too.
	 */
	public static boolean isNetworkAvailable() {
		// Needs Yu.init to have run.
		return isNetworkAvailable(Yu.getContext());
	}
}
