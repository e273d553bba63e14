/*
 * Sends the platform server's requests as HTTP POSTs with JSON bodies. post does the network I/O
 * on AsyncTask's thread pool and then returns to the main looper to call the callback. request
 * wraps post: a JSON answer whose code is 1 goes through a Parser to a typed result, and anything
 * else becomes an error. Every public call builds its body with body() from the channel config
 * loaded by PlatformConfig.load, which also supplies the base URL.
 */
package com.obvanix.sdk.channel.platform.network.core.network;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.bean.GoodsList;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.platform.PdPlatformService;
import com.obvanix.sdk.channel.platform.core.callback.OnCreateOrderCallBack;
import com.obvanix.sdk.channel.platform.interfaces.PdHttpKeyInterface;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The platform server's requests. Work runs in the background; every callback runs on the main thread. */
public class NetworkClient {
    /**
     * Applied to both the connect and the read, so a stalled server fails the request after at
     * most 10 seconds per phase.
     */
    private static final int TIMEOUT_MS = 10000;

    /** Reads the wanted value out of an answer whose code is 1. */
    private interface Parser<T> {
        /**
         * A JSONException thrown here sends request's caller to onHandlerError with the raw answer
         * text.
         */
        T parse(JSONObject answer) throws JSONException;
    }

    /** POSTs body as JSON on a background thread; the callback runs on the main thread with the answer's text. */
    public static void post(final String url, final JSONObject body, final OnNetworkCallBack<String, String> callBack) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                // Stays -1 when the connection throws before a status is read, and the main-thread
                // step then treats it as an error.
                int status = -1;
                String text;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(bytes);
                    }
                    status = conn.getResponseCode();
                    // Statuses of 400 and above carry their body on the error stream.
                    // getErrorStream may return null, and read turns that into an empty string.
                    text = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
                    conn.disconnect();
                } catch (Exception e) {
                    // On any failure the exception's message becomes the answer, so error
                    // callbacks receive it as errorResult.
                    text = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                final int code = status;
                final String answer = text;
                // The callbacks run on the main looper, so they may touch views, as AasUtils does
                // with its toasts.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        HandleStatus handleStatus = new HandleStatus();
                        // objects carries only the URL; request's error log reads it as
                        // objects[0].
                        Object[] objects = new Object[]{url};
                        try {
                            // Only exactly 200 counts as success. For example, 204 is below 400
                            // but still goes to onHandlerError, with its body as the text.
                            if (code == HttpURLConnection.HTTP_OK) {
                                callBack.onHandlerResult(objects, handleStatus, answer);
                            } else {
                                PlatformLog.e("POST " + url + " failed: " + code + " " + answer);
                                callBack.onHandlerError(objects, handleStatus, answer, new HandleError());
                            }
                        } finally {
                            // Being in finally, onHandlerFinish still runs when the result or
                            // error callback throws.
                            callBack.onHandlerFinish(objects, handleStatus);
                        }
                    }
                });
            }
        });
    }

    /** Asks for the DES key (kept for DesUtil). */
    public static void requestKey(final PdHttpKeyInterface callBack) {
        // A missing channel_id is sent as JSON null, because body() keeps keys whose value is
        // null.
        JSONObject body = body("channel_id", PlatformConfig.getChannelParam("channel_id"), "device_id", new PdPlatformService().GetDeviceID());
        request("/key", body, new Parser<String>() {
            public String parse(JSONObject answer) throws JSONException {
                return answer.getString("key");
            }
        }, new OnNetworkCallBack<String, String>() {
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, String key) {
                // The key is stored before the listener hears of success, so anything run from its
                // onHandlerResult can decode with DesUtil.
                DesUtil.setKey(key);
                callBack.onHandlerResult();
            }

            public void onHandlerError(Object[] objects, HandleStatus handleStatus, String errorResult, HandleError handleError) {
                callBack.onHandlerError();
            }

            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {
                callBack.onHandlerFinish();
            }
        });
    }

    /** The goods of this channel; the error is the server's message or the failure text. */
    public static void requestProducts(OnNetworkCallBack<GoodsList, String> callBack) {
        request("/products", body("channel_id", PlatformConfig.getChannelParam("channel_id")), new Parser<GoodsList>() {
            public GoodsList parse(JSONObject answer) throws JSONException {
                // If data is missing or isn't an array, getJSONArray throws and the caller gets
                // onHandlerError with the raw text.
                return new GoodsList(answer.getJSONArray("data"));
            }
        }, callBack);
    }

    /** Creates the platform order: onSuccess(order_id), else onFailed with the raw answer (DES text), then onFinish. */
    public static void createOrder(GoodsItem goodsItem, String gameOrderId, final OnCreateOrderCallBack callBack) {
        JSONObject body = body("channel_id", PlatformConfig.getChannelParam("channel_id"),
                "userid", InstanceCore.getChannelAccessible().getUserId(),
                "goods_id", goodsItem.getGoodsId(), "goods_register_id", goodsItem.getGoodsRegisterId(),
                "goods_price", goodsItem.getGoodsPrice(), "game_order_id", gameOrderId);
        // Uses post rather than request, so a failed answer reaches onFailed as the server's full
        // text, not just its message.
        post(platformUrl("/order"), body, new OnNetworkCallBack<String, String>() {
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, String text) {
                String orderId = null;
                try {
                    JSONObject answer = new JSONObject(text);
                    // A missing code reads as 0 and fails. A code-1 answer without order_id throws
                    // into the catch, so orderId stays null and onFailed gets the text.
                    if (answer.optInt("code") == 1) {
                        orderId = answer.getString("order_id");
                    }
                } catch (JSONException e) {
                    PlatformLog.d("create order: answer is not JSON");
                }
                if (orderId != null) {
                    callBack.onSuccess(orderId);
                } else {
                    callBack.onFailed(text);
                }
            }

            public void onHandlerError(Object[] objects, HandleStatus handleStatus, String errorResult, HandleError handleError) {
                callBack.onFailed(errorResult);
            }

            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {
                callBack.onFinish();
            }
        });
    }

    /** WeChat pay parameters of an order: the whole answer (appid, partnerid, prepayid, package, noncestr, timestamp, sign). */
    public static void requestWxPay(String orderId, String appId, OnNetworkCallBack<JSONObject, String> callBack) {
        request("/wxpay", body("order_id", orderId, "appid", appId), new Parser<JSONObject>() {
            public JSONObject parse(JSONObject answer) {
                // The whole answer is handed on, so the caller reads the pay fields itself;
                // request has already checked that code is 1.
                return answer;
            }
        }, callBack);
    }

    /** The lowest version code the server still allows. */
    public static void requestVersion(long versionCode, OnNetworkCallBack<Integer, String> callBack) {
        request("/version", body("channel_id", PlatformConfig.getChannelParam("channel_id"), "version_code", versionCode), new Parser<Integer>() {
            public Integer parse(JSONObject answer) throws JSONException {
                // getInt also accepts a numeric string such as "12"; a missing field fails the
                // request through the catch in request.
                return answer.getInt("lowest_version");
            }
        }, callBack);
    }

    /** POSTs to the platform server; an answer with code 1 is parsed, anything else is an error. */
    private static <T> void request(String path, JSONObject body, final Parser<T> parser, final OnNetworkCallBack<T, String> callBack) {
        post(platformUrl(path), body, new OnNetworkCallBack<String, String>() {
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, String text) {
                T value;
                try {
                    JSONObject answer = new JSONObject(text);
                    // A missing code reads as 0 and counts as failure. The message falls back to
                    // the whole text, so {"code":2} is reported as that text itself.
                    if (answer.optInt("code") != 1) {
                        String message = answer.optString("message", text);
                        callBack.onHandlerError(objects, handleStatus, message, new HandleError());
                        return;
                    }
                    // The parser runs inside the try, so its JSONException also ends in
                    // onHandlerError.
                    value = parser.parse(answer);
                } catch (JSONException e) {
                    PlatformLog.e("bad answer from " + objects[0] + ": " + e.getMessage());
                    callBack.onHandlerError(objects, handleStatus, text, new HandleError());
                    return;
                }
                // Called outside the try, so an exception from the caller's result handler isn't
                // taken for a bad answer.
                callBack.onHandlerResult(objects, handleStatus, value);
            }

            public void onHandlerError(Object[] objects, HandleStatus handleStatus, String errorResult, HandleError handleError) {
                callBack.onHandlerError(objects, handleStatus, errorResult, handleError);
            }

            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {
                callBack.onHandlerFinish(objects, handleStatus);
            }
        });
    }

    private static String platformUrl(String path) {
        // Plain concatenation of the base and the path. With no config loaded, the string starts
        // with "null", the URL can't be opened, and the request ends in onHandlerError.
        return PlatformConfig.getChannelParam("platform_url") + path;
    }

    private static JSONObject body(Object... keyValues) {
        JSONObject body = new JSONObject();
        try {
            // Reads pairs two at a time, and a trailing key without a value is dropped, so 5 items
            // give 2 entries. Null values become JSONObject.NULL, because put with null would
            // leave the key out.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                body.put((String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // Rethrown unchecked, so a bad pair stops the caller before any request is sent.
            throw new IllegalArgumentException(e);
        }
        return body;
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        // Collects everything up to the end of the stream, then decodes once as UTF-8, so a
        // multi-byte character split across two reads stays whole.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
