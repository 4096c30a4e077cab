/*
 * Adapts the status-code callbacks of JsonHttpResponseHandler into simpler hooks plus an optional
 * OnStatusChangeListener. Each JSON success or failure overload first calls super, then the
 * matching simple hook (onSuccess with the parsed body, or onFailure), then logs. The lifecycle
 * callbacks onStart, onProgress and onFinish call super, log, and notify the listener. Subclasses
 * override the simple hooks, and an override that skips super leaves the listener unnotified.
 * Logging runs when either the HttpConstants or the HttpTools debug flag is set.
 */
package yu.ji.layout.net;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import yu.ji.layout.tools.YuLog;

public class HttpResponseBase extends JsonHttpResponseHandler {
	/**
	 * Holds one listener at a time; the setter replaces it, and
	 * HttpTools.createResponseWithLoading and HttpUtils.initJsonHttpResponseHandler install their
	 * loading listener here.
	 */
	private OnStatusChangeListener mListener;

	/**
	 * 返回JsonObject时回调<br>
	 * 可以通过 :Logger.log(response.toString()) 查看返回数据
	 */
	public void onSuccess(JSONObject response) {
		// With no listener set, the simple hooks do nothing, so a bare instance only logs.
		if (mListener != null) {
			mListener.onSuccess();
		}
	}

	/**
	 * 返回JsonArray时回调 <br>
	 * 可以通过 :Logger.log(response.toString()) 查看返回数据
	 */
	public void onSuccess(JSONArray response) {
		if (mListener != null) {
			mListener.onSuccess();
		}
	}

	/**
	 * 请求失败后回调
	 */
	public void onFailure() {
		if (mListener != null) {
			mListener.onFailed();
		}
	}

	/**
	 * 请求进行时回调 <br>
	 * 
	 * @param progress
	 *            当前进度
	 * @param total
	 *            总进度
	 */
	public void onProgress(int progress, int total) {
		// super runs first so the library's own progress handling happens before the logging and
		// the listener.
		super.onProgress(progress, total);
		debugProgress(progress, total);
		if (mListener != null) {
			mListener.onProgress(progress, total);
		}
	}

	/**
	 * 请求开始时回调
	 */
	public void onStart() {
		super.onStart();
		debugStart();
		if (mListener != null) {
			mListener.onStart();
		}
	}

	/**
	 * 请求结束后回调
	 * */
	public void onFinish() {
		super.onFinish();
		debugFinish();
		if (mListener != null) {
			mListener.onFinish();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		onSuccess(response);
		debugSuccessful("statusCode-->" + statusCode + ",headers-->" + headers + ",Object" + "response" + response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		onSuccess(response);
		debugSuccessful("statusCode-->" + statusCode + ",headers-->" + headers + ",Array" + "response" + response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		// A plain-string success has no simple hook, so subclasses and the listener are not told
		// of it; it is only logged.
		super.onSuccess(statusCode, headers, response);
		debugSuccessful("statusCode-->" + statusCode + ",headers-->" + headers + ",response" + response);
	};

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		// All three failure overloads reduce to the no-argument onFailure.
		onFailure();
		debugFailed("statusCode-->" + statusCode + ",headers-->" + headers + ",response" + responseString
				+ ",throwable-->" + throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		onFailure();
		debugFailed("statusCode-->" + statusCode + ",headers-->" + headers + ",response" + errorResponse
				+ ",throwable-->" + throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		onFailure();
		debugFailed("statusCode-->" + statusCode + ",headers-->" + headers + ",response" + errorResponse
				+ ",throwable-->" + throwable);
	};

	private static void debugStart() {
		// With the defaults, HttpConstants is false but HttpTools is true, so these logs appear
		// until HttpTools.setDebug(false) is called.
		if (HttpConstants.isDebug() || isDebug())
			YuLog.LogV("HttpResponse----Debug----Start()---->");
	}

	private static void debugProgress(int progress, int total) {
		if (HttpConstants.isDebug() || isDebug())
			YuLog.LogV("HttpResponse----Debug----Procgress----> " + "process " + " " + progress + "  " + "total" + "  "
					+ total);
	}

	private static void debugSuccessful(String resStr) {
		if (HttpConstants.isDebug() || isDebug())
			YuLog.LogV("HttpResponse----Debug----Successful ResponseInfo---->\n" + resStr);
	}

	private static void debugFailed(String resStr) {
		if (HttpConstants.isDebug() || isDebug())
			YuLog.LogV("HttpResponse----Debug----Failed ResponseInfo---->\n" + resStr);
	}

	private static void debugFinish() {
		if (HttpConstants.isDebug() || isDebug())
			YuLog.LogV("HttpResponse----Debug----Finish()---->");
	}

	private static boolean isDebug() {
		return HttpTools.isDebug();
	}

	/**
	 * Passing null removes the listener.
	 */
	public void setOnStatusChangeListener(OnStatusChangeListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * The callbacks carry no response data; onSuccess and onFailed only signal the outcome.
	 */
	public interface OnStatusChangeListener {
		public void onStart();

		public void onSuccess();

		public void onFailed();

		public void onProgress(int progress, int total);

		public void onFinish();
	}
}
