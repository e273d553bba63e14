/*
 * A game drives this singleton. init loads the config into SDKParams and then has each plugin slot
 * read its class name from those params, so init must run before any plugin call. The activity's
 * lifecycle calls pass straight to the registered ActivityCallbackAdapter, while the on* event
 * methods pass channel events on to the game's DefaultELNETECListener. A login or an account
 * switch is also sent to the auth server on a pool thread, and the resulting UToken comes back on
 * the main thread.
 */
package com.elnetec.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.elnetec.sdk.adapter.DefaultELNETECListener;
import com.elnetec.sdk.log.Log;
import com.elnetec.sdk.plugin.U8Analytics;
import com.elnetec.sdk.plugin.U8Other;
import com.elnetec.sdk.plugin.U8Pay;
import com.elnetec.sdk.plugin.U8Push;
import com.elnetec.sdk.plugin.U8Share;
import com.elnetec.sdk.plugin.U8User;
import com.elnetec.sdk.verify.UToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONObject;

/**
 * The SDK framework's hub: holds the activity and the SDK params, creates the plugins, forwards
 * the activity lifecycle to the channel and channel events to the game's listener, and verifies
 * logins with the auth server.
 */
public class ELNETEC {

	private static final String TAG = "ELNETEC";
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static final ELNETEC instance = new ELNETEC();

	/**
	 * Null until init runs; PluginSlot passes it to each plugin's constructor.
	 */
	private Activity context;
	/**
	 * The defaults here (empty params, a do-nothing listener and a do-nothing callback) mean that
	 * calls made before init, or before the game registers its own objects, reach no null
	 * reference.
	 */
	private SDKParams sdkParams = new SDKParams(new Properties());
	private DefaultELNETECListener listener = new DefaultELNETECListener();
	private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();

	private ELNETEC() {
	}

	public static ELNETEC getInstance() {
		return instance;
	}

	/**
	 * Reads assets/developer_config.properties, then creates the plugins, user plugin first.
	 */
	public void init(Activity activity) {
		context = activity;
		Properties props = new Properties();
		// A missing or unreadable file is only logged, so with an empty props every key lookup
		// gives null and each slot below falls back to its adapter's defaults.
		try (InputStream in = activity.getAssets().open(
				"developer_config.properties")) {
			props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.e(TAG, "developer_config.properties unreadable: " + e);
		}
		// Must be set before the slot inits below, because each slot reads its class name from
		// these params.
		sdkParams = new SDKParams(props);
		// Each slot's init first clears its plugin, so calling ELNETEC.init again rebuilds every
		// plugin from the new params.
		U8User.getInstance().init();
		U8Pay.getInstance().init();
		U8Push.getInstance().init();
		U8Share.getInstance().init();
		U8Analytics.getInstance().init();
		U8Other.getInstance().init();
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public void setSDKListener(DefaultELNETECListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		activityCallback = callback;
	}

	/**
	 * Runs inline when already on the main looper, so the runnable finishes before this returns;
	 * otherwise it is queued and runs later.
	 */
	public void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	public void onCreate() {
		activityCallback.onCreate();
	}

	public void onStart() {
		activityCallback.onStart();
	}

	public void onResume() {
		activityCallback.onResume();
	}

	public void onPause() {
		activityCallback.onPause();
	}

	public void onStop() {
		activityCallback.onStop();
	}

	public void onDestroy() {
		activityCallback.onDestroy();
	}

	public void onRestart() {
		activityCallback.onRestart();
	}

	public void onNewIntent(Intent intent) {
		activityCallback.onNewIntent(intent);
	}

	public void onBackPressed() {
		activityCallback.onBackPressed();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		activityCallback.onActivityResult(requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		activityCallback.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}

	/**
	 * U8COS reports its failures here, with 38 for a failed upload and 40 for a failed download.
	 */
	public void onResult(int code, String msg) {
		Log.d(TAG, "onResult code:" + code + " msg:" + msg);
		listener.onResult(code, msg);
	}

	public void onLogout() {
		listener.onLogout();
	}

	public void onGameExit() {
		listener.onExit();
	}

	public void onShareSuccess() {
		listener.onShareSuccess();
	}

	public void onShareFailed() {
		listener.onShareFailed();
	}

	public void onShareCancel() {
		listener.onShareCancel();
	}

	public void onCosUploadSuccess(String srcPath, String cosPath,
			String accessUrl, String sourceUrl, String opUrl) {
		listener.onCosUploadSuccess(srcPath, cosPath, accessUrl, sourceUrl,
				opUrl);
	}

	public void onCosDownloadSuccess(String url, String savePath) {
		listener.onCosDownloadSuccess(url, savePath);
	}

	/**
	 * The game's listener sees the raw result first; verification then runs on a pool thread, so
	 * onAuthResult comes later, on the main thread.
	 */
	public void onLoginResult(String result) {
		listener.onLoginResult(result);
		auth(result);
	}

	/**
	 * An account switch is verified exactly like a fresh login.
	 */
	public void onSwitchAccount(String result) {
		listener.onSwitchAccount(result);
		auth(result);
	}

	/**
	 * POSTs the login result to auth_url; {"state":1,"data":{...}} gives a valid token, any other
	 * state N a failed one with extension N, no usable answer a failed one with extension -1.
	 */
	private void auth(final String loginResult) {
		// Read once per call, on the calling thread. A missing auth_url makes the URL constructor
		// throw inside the task, which ends in the failed token.
		final String url = sdkParams.getString("auth_url");
		// The request blocks, so it runs on the shared AsyncTask pool rather than on the caller's
		// thread.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				UToken token;
				try {
					SDKHttp answer = SDKHttp.request("POST", url,
							"application/json; charset=utf-8", null,
							loginResult.getBytes(StandardCharsets.UTF_8));
					JSONObject obj = new JSONObject(answer.text());
					// The HTTP status is not checked, because SDKHttp returns the body for any
					// status. For example, a 500 answer with body {"state":2} still yields
					// UToken(2), and {"msg":"x"} yields UToken(-1).
					int state = obj.optInt("state", -1);
					// getJSONObject throws when state is 1 but data is missing or not an object,
					// and the catch below turns that into UToken(-1).
					token = state == 1 ? new UToken(obj.getJSONObject("data"))
							: new UToken(state);
				} catch (Exception e) {
					Log.e(TAG, "auth failed: " + e);
					token = new UToken(-1);
				}
				// Copied to a final local because the anonymous Runnable can capture only
				// effectively final variables, and token is assigned on two paths.
				final UToken result = token;
				// Whichever path produced the token, the listener is called on the main thread.
				runOnMainThread(new Runnable() {
					public void run() {
						listener.onAuthResult(result);
					}
				});
			}
		});
	}
}
