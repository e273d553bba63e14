/*
 * Sends every channel result to the game's OnGameHandleCallback as a JSON string holding
 * "state_code", "message" and optional extra pairs. callBackPay and callBackProductData map
 * results to the 600s and 800s, and all delivery is posted to the main thread.
 */
package com.obvanix.sdk.channel.platform.core;

import android.os.Handler;
import android.os.Looper;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** Every result reaches the game's callback as {"state_code":N,"message":...} on the main thread. */
public class PlatformCallbackHandle {
    /**
     * Must be set before any result is delivered, because the posted runnable calls it without a
     * null check.
     */
    private static OnGameHandleCallback callback;

    public static void setCallback(OnGameHandleCallback callback) {
        PlatformCallbackHandle.callback = callback;
    }

    /** keyValues are extra key/value pairs put into the JSON, e.g. "channel_id", "3010071001". */
    public static void callBack(int stateCode, String message, String... keyValues) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("state_code", stateCode);
            obj.put("message", message);
            // Pairs are read two at a time, and a trailing odd key is dropped. For example, ("a",
            // "1", "b") adds only "a":"1".
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                obj.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            PlatformLog.e("callBack: " + e);
        }
        final String result = obj.toString();
        PlatformLog.d("callBack " + result);
        // Delivery is always asynchronous, even when called on the main thread, so the game sees
        // the result after the current call returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCommonResult(result);
            }
        });
    }

    public static void callBackPay(Result result, String orderId, String msg, GoodsItem goodsItem) {
        // SUCCESS maps to 600 and CANCEL to 601; any other result, including FAILED, maps to 602.
        int code = result == Result.SUCCESS ? 600 : result == Result.CANCEL ? 601 : 602;
        // goodsItem must not be null, since its id is read here.
        callBack(code, msg, "order_id", orderId, "goods_id", goodsItem.getGoodsId());
    }

    public static void callBackProductData(Result result, String data) {
        if (result == Result.SUCCESS) {
            // On success the data goes under "data" with an empty message, while on failure the
            // same text becomes the message of an 801.
            callBack(800, "", "data", data);
        } else {
            callBack(801, data);
        }
    }
}
