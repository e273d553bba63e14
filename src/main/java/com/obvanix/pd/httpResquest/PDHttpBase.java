/*
 * Minimal JSON HTTP client for the PD requests. request calls onStart on the caller's thread and
 * performs the GET or POST on the AsyncTask thread pool. It then posts back to the main thread,
 * where either the caller's JsonAnswer parses the body or the listener gets onFailed(-1).
 * OnRequestListener's success and failure calls are made by the JsonAnswer implementations, not
 * here.
 */
package com.obvanix.pd.httpResquest;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PDHttpBase {

    /**
     * onStart runs on the caller's thread. onSuccess and onFailed run on the main thread when they
     * come from a request, or synchronously when a request cannot be built.
     */
    public interface OnRequestListener<T> {
        void onStart();
        void onSuccess(int statusCode, T result);
        void onFailed(int statusCode, String content, Object result);
    }

    /** Reads a JSON answer (on the main thread) and calls the listener. */
    interface JsonAnswer {
        void onAnswer(int httpCode, JSONObject json) throws JSONException;
    }

    /**
     * One shared main-looper handler carries every result back to the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * onStart, then GET (body null) or POST the JSON body on a background thread. The answer's JSON goes
     * to answer on the main thread; a network error or a body that is not JSON → onFailed(-1, message, null).
     */
    static void request(final String url, final JSONObject body, final OnRequestListener<?> listener,
                        final JsonAnswer answer) {
        listener.onStart();
        // Runs on the shared AsyncTask pool, so several requests can run in parallel.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                // Stays -1 when the connection fails before a response code is read.
                int code = -1;
                String text = null;
                Exception error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each time out after 10000 ms, and a timeout ends up as
                    // onFailed(-1).
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Accept", "application/json");
                    // A null body leaves the default GET. A POST sends the body's JSON text as
                    // UTF-8 bytes.
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    code = conn.getResponseCode();
                    // A status of 400 or more reads the error stream. This way an error answer
                    // with a JSON body still reaches the JsonAnswer along with its status.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    // The error stream can be null. The text is then empty, and the JSON parse
                    // below fails, giving onFailed(-1).
                    if (in != null) {
                        try (InputStream is = in) {
                            byte[] b = new byte[4096];
                            // Copies the stream in 4096-byte chunks until read returns -1.
                            for (int n; (n = is.read(b)) > 0; ) buf.write(b, 0, n);
                        }
                    }
                    text = buf.toString("UTF-8");
                    conn.disconnect();
                } catch (Exception e) {
                    error = e;
                }
                final int httpCode = code;
                final String content = text;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    public void run() {
                        // The error message goes through String.valueOf, so an exception without a
                        // message is reported as "null".
                        if (failure != null) {
                            PDLog.e("PD request " + url + " failed: " + failure);
                            listener.onFailed(-1, String.valueOf(failure.getMessage()), null);
                            return;
                        }
                        try {
                            // Both a body that is not JSON and a JSONException thrown inside
                            // onAnswer, such as a missing required key, land in the catch below.
                            answer.onAnswer(httpCode, new JSONObject(content));
                        } catch (JSONException e) {
                            PDLog.e("PD request " + url + " bad answer " + httpCode + ": " + content);
                            listener.onFailed(-1, e.getMessage(), null);
                        }
                    }
                });
            }
        });
    }
}
