/*
 * Runs COS transfers on the AsyncTask pool and reports back through ELNETEC on the main thread, so
 * the game's listener never runs on a worker thread. upload reads the whole file into memory
 * before sending it, and download buffers the whole body before writing it. Every failure, whether
 * a bad status, a rejected answer or an exception, goes through fail with the operation's code.
 */
package com.elnetec.sdk.plugin;

import android.os.AsyncTask;

import com.elnetec.sdk.ELNETEC;
import com.elnetec.sdk.SDKHttp;
import com.elnetec.sdk.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * File upload to and download from the COS server (SDKParams cos_url). Results arrive on the main
 * thread: onCosUploadSuccess or onResult(38, msg); onCosDownloadSuccess or onResult(40, msg).
 */
public class U8COS {

	private static final U8COS instance = new U8COS();

	public static U8COS getInstance() {
		return instance;
	}

	/**
	 * POSTs the file's bytes to cos_url/bucket/cosPath with sign as Authorization.
	 */
	public void upload(final String bucket, final String cosPath,
			final String srcPath, final String sign) {
		// Read at call time on the caller's thread. A missing cos_url becomes the text "null" in
		// the URL, so the request throws and ends in fail(38).
		final String base = ELNETEC.getInstance().getSDKParams()
				.getString("cos_url");
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					// readAll closes the file stream; a missing file throws before any request is
					// made.
					SDKHttp answer = SDKHttp.request("POST", base + "/" + bucket
							+ "/" + cosPath, "application/octet-stream", sign,
							SDKHttp.readAll(new FileInputStream(srcPath)));
					// Success needs both status 200 and a JSON code of 0. For example, a 200
					// answer {"code":5} fails, and because it has no message field, message()
					// returns the whole body.
					JSONObject obj = answer.code == 200 ? new JSONObject(
							answer.text()) : null;
					if (obj == null || obj.optInt("code", -1) != 0) {
						fail(38, answer.message());
						return;
					}
					// getJSONObject throws if data is missing, and the catch turns that into
					// fail(38).
					JSONObject data = obj.getJSONObject("data");
					final String accessUrl = data.optString("access_url");
					final String sourceUrl = data.optString("source_url");
					final String url = data.optString("url");
					ELNETEC.getInstance().runOnMainThread(new Runnable() {
						public void run() {
							ELNETEC.getInstance().onCosUploadSuccess(srcPath,
									cosPath, accessUrl, sourceUrl, url);
						}
					});
				} catch (Exception e) {
					fail(38, e.toString());
				}
			}
		});
	}

	/**
	 * GETs url and writes the body to savePath (parent folders are created).
	 */
	public void download(final String url, final String savePath) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					SDKHttp answer = SDKHttp.request("GET", url, null, null, null);
					if (answer.code != 200) {
						fail(40, answer.message());
						return;
					}
					// Resolving to an absolute path first gives a bare name such as "a.bin" a
					// parent, so getParentFile isn't null.
					File file = new File(savePath).getAbsoluteFile();
					file.getParentFile().mkdirs();
					try (FileOutputStream out = new FileOutputStream(file)) {
						out.write(answer.body);
					}
					ELNETEC.getInstance().runOnMainThread(new Runnable() {
						public void run() {
							ELNETEC.getInstance().onCosDownloadSuccess(url,
									savePath);
						}
					});
				} catch (Exception e) {
					fail(40, e.toString());
				}
			}
		});
	}

	/**
	 * Logs the failure, then delivers onResult on the main thread.
	 */
	private static void fail(final int code, final String msg) {
		Log.e("ELNETEC", "COS " + code + ": " + msg);
		ELNETEC.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				ELNETEC.getInstance().onResult(code, msg);
			}
		});
	}
}
