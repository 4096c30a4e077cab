/*
 * Wraps AsyncHttpClient for GET, POST and upload requests. getInstance gives one shared instance
 * with a 15 s timeout, while the public constructor builds a separate one with any timeout. init
 * must store a Context before any request runs, because get and post hand that static context to
 * isNetworkAvailable, which calls a method on it. Without a connection no request is sent: a toast
 * shows and the handler's onFailure runs. The Context overloads first attach a listener that shows
 * a LoadingView on start and dismisses it on finish.
 */
package yu.ji.layout.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;
import org.apache.http.client.protocol.RequestProxyAuthentication;
import org.apache.http.impl.client.AbstractHttpClient;

import yu.ji.layout.R;
import yu.ji.layout.tools.Logger;
import yu.ji.layout.widget.LoadingView;

public class HttpTools {
	/**
	 * On by default; HttpResponseBase also reads this flag, so response logging stays on until
	 * setDebug(false) is called.
	 */
	private static boolean isDebug = true;
	/**
	 * Set by init, which Yu's constructor calls; shared by every instance for network checks and
	 * toasts.
	 */
	private static Context context;
	private static HttpTools http;
	private AsyncHttpClient client;

	public static HttpTools getInstance() {
		if (http == null)
			http = new HttpTools();
		return http;
	}

	private HttpTools() {
		client = new AsyncHttpClient();
		// 15 * 1000 = 15000 ms.
		client.setTimeout(15 * 1000);
		withoutProxyAuth(client);
	}

	/**
	 * time goes straight to setTimeout in milliseconds, so Yu.Http(5000) gives a 5 s timeout.
	 */
	public HttpTools(int time) {
		client = new AsyncHttpClient();
		client.setTimeout(time);
		withoutProxyAuth(client);
	}

	/**
	 * AsyncHttpClient runs its requests side by side on one shared HttpContext, and HttpClient 4.5's
	 * proxy-authentication interceptor reads the connection from that context, so it can read
	 * another request's released connection and fail the request. No proxy is used, so it goes.
	 */
	private static void withoutProxyAuth(AsyncHttpClient client) {
		((AbstractHttpClient) client.getHttpClient()).removeRequestInterceptorByClass(RequestProxyAuthentication.class);
	}

	public static Context getContext() {
		return context;
	}

	public static void init(Context context) {
		HttpTools.context = context;
	}

	public static boolean isDebug() {
		return isDebug;
	}

	public static void setDebug(boolean isDebug) {
		HttpTools.isDebug = isDebug;
	}

	private void debugUrl(String url) {
		if (isDebug())
			Logger.log("HttpResponse----Debug----Url is---->\n" + url);
	}

	/**
	 * @Description:检查网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Reports true only when a ConnectivityManager exists, an active network is present and
		// connected, and its state is exactly CONNECTED.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return false;
		if (info.getState() != NetworkInfo.State.CONNECTED)
			return false;
		return true;
	}

	// ----------------Get Request

	public void get(String url, HttpResponseBase responseHelper) {
		get(url, null, responseHelper);
	};

	public void get(String url, RequestParams params, HttpResponseBase responseHelper) {
		get(url, params, responseHelper, true);
	}

	public void get(String url, RequestParams params, HttpResponseBase responseHelper, boolean isLoading) {
		// The URL is logged before the connectivity check, so offline attempts are logged too.
		debugUrl(url);
		// With no network, nothing is sent: a toast shows and onFailure runs directly.
		if (isNetworkAvailable(context)) {
			client.get(url, params, responseHelper);
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			// This call happens synchronously on the caller's thread, with no onStart or onFinish,
			// so a loading view attached by the Context overloads is never shown.
			responseHelper.onFailure();
		}
	}

	/**
	 * The context here is used only to build the LoadingView; the connectivity check and the toast
	 * still use the static context from init.
	 */
	public void get(Context context, String url, RequestParams params, HttpResponseBase responseHelper) {
		get(url, params, createResponseWithLoading(context, responseHelper, true));
	}

	public void get(Context context, String url, RequestParams params, HttpResponseBase responseHelper, boolean isLoading) {
		get(url, params, createResponseWithLoading(context, responseHelper, isLoading));
	}

	// -----------------Post Request
	public void post(String url, HttpResponseBase responseHelper) {
		post(url, null, responseHelper);
	}

	public void post(String url, RequestParams params, HttpResponseBase responseHelper) {
		debugUrl(url);
		if (isNetworkAvailable(context)) {
			client.post(url, params, responseHelper);
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			responseHelper.onFailure();
		}
	}

	public void post(Context context, String url, RequestParams params, HttpResponseBase responseHelper) {
		post(url, params, createResponseWithLoading(context, responseHelper, true));
	}

	public void post(Context context, String url, RequestParams params, HttpResponseBase responseHelper, boolean isLoading) {
		post(url, params, createResponseWithLoading(context, responseHelper, isLoading));
	}

	// -----------------Post File
	public void postFile(Context context, String url, HttpEntity entity, HttpResponseBase responseHelper, boolean isLoading) {
		debugUrl(url);
		// Unlike get and post, this overload checks connectivity, shows the toast and sends the
		// request with the passed context rather than the static one.
		if (isNetworkAvailable(context)) {
			// Uploads use a fresh client with a 20 s timeout instead of the shared one.
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(20 * 1000);
			// The Content-Type header comes from the entity, so the entity must report one.
			client.post(context, url, entity, entity.getContentType().getValue(), responseHelper);
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			responseHelper.onFailure();
		}
	}

	/**
	 * Uses the static context from init and does not log the URL.
	 */
	public void postFile(String url, SimpleMultipartEntity entity, HttpResponseBase responseHelper) {
		if (isNetworkAvailable(context)) {
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(20 * 1000);
			client.post(context, url, entity, entity.getContentType().getValue(), responseHelper);
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			responseHelper.onFailure();
		}
	}

	// -----------------Others
	public HttpResponseBase createResponseWithLoading(Context context, HttpResponseBase responseHelper, boolean isLoading) {
		if (responseHelper == null)
			throw new NullPointerException("responseHelper cannot be null!!!");
		// Declared final so the anonymous listener can capture it; it is created before the
		// isLoading check.
		final LoadingView load = new LoadingView(context);
		// When isLoading is false the handler is returned unchanged, keeping whatever listener it
		// had.
		if (isLoading) {
			// Replaces any listener the handler already had.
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
		return responseHelper;
	}

}
