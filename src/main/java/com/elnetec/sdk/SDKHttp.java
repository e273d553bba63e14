/*
 * Wraps one HttpURLConnection exchange in an immutable pair of status code and raw body. request
 * writes the optional payload, reads the success or error stream by status, and always
 * disconnects. The status is kept rather than thrown on, so each caller decides what counts as a
 * failure.
 */
package com.elnetec.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking HTTP exchange for ELNETEC auth and U8COS (call it off the main thread). Public only
 * because U8COS lives in the plugin package.
 */
public final class SDKHttp {

	/**
	 * body is the full response and never null; it is empty when the server sent no stream.
	 */
	public final int code;
	public final byte[] body;

	private SDKHttp(int code, byte[] body) {
		this.code = code;
		this.body = body;
	}

	/**
	 * Sends data (none when null) and returns the status and body, whatever the status.
	 */
	public static SDKHttp request(String method, String url,
			String contentType, String authorization, byte[] data)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod(method);
			if (authorization != null) {
				conn.setRequestProperty("Authorization", authorization);
			}
			if (data != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				conn.setFixedLengthStreamingMode(data.length);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(data);
				}
			}
			int code = conn.getResponseCode();
			// Statuses of 400 and above are read from getErrorStream, which can be null when there
			// is no body; that case gives an empty array rather than an exception.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn
					.getInputStream();
			return new SDKHttp(code, in == null ? new byte[0] : readAll(in));
		} finally {
			conn.disconnect();
		}
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] readAll(InputStream in) throws IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = is.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			return buf.toByteArray();
		}
	}

	public String text() {
		return new String(body, StandardCharsets.UTF_8);
	}

	/** The answer's "message", else its text, else the status. */
	public String message() {
		String text = text();
		try {
			// optString gives "" when message is absent, so both a missing field and non-JSON text
			// fall through to the fallback. For example, an empty 502 body yields "HTTP 502".
			String msg = new JSONObject(text).optString("message");
			if (!msg.isEmpty()) {
				return msg;
			}
		} catch (JSONException ignored) {
		}
		return text.isEmpty() ? "HTTP " + code : text;
	}
}
