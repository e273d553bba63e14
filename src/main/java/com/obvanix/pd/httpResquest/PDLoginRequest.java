/*
 * Builds the two PD-side HTTP calls on top of PDHttpBase.request. One is the open login POST to
 * the PD server; the other is the WeChat user info GET to the configured wx API URL. Each supplies
 * a JsonAnswer that turns the parsed answer into onSuccess or onFailed on the main thread.
 */
package com.obvanix.pd.httpResquest;

import android.app.Activity;
import android.content.Context;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDOpenLoginRequestBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PDLoginRequest {

    /**
     * Open (WeChat) login at the PD server. Code 0 → onSuccess with the answer's data; any other code →
     * onFailed(code, message, data object); network error → onFailed(-1, message, null).
     */
    public static void PDOpenLogin(Context context, PDOpenLoginRequestBean bean,
                                   final PDHttpBase.OnRequestListener<HttpMoudleBase> listener) {
        JSONObject body;
        try {
            body = bean.toJson();
        } catch (JSONException e) {
            // This failure is reported synchronously and before onStart, so listeners must not
            // rely on onStart coming first.
            listener.onFailed(-1, e.getMessage(), null);
            return;
        }
        // Reads the base URL from PDManager, so PDManager.init must have run before any login.
        String url = PDManager.getInstance().getPdInfo().getPdUrl() + "/openlogin";
        PDHttpBase.request(url, body, listener, new PDHttpBase.JsonAnswer() {
            public void onAnswer(int httpCode, JSONObject json) throws JSONException {
                // The HTTP status is ignored here; only the body's "code" counts. getInt throws
                // when "code" is missing, and PDHttpBase turns that into onFailed(-1).
                int code = json.getInt("code");
                JSONObject data = json.optJSONObject("data");
                // A missing or non-object "data" becomes an empty object, so both callbacks always
                // receive a non-null data object.
                if (data == null) data = new JSONObject();
                if (code == 0) {
                    listener.onSuccess(code, new HttpMoudleBase(data));
                } else {
                    listener.onFailed(code, json.optString("message"), data);
                }
            }
        });
    }

    /** The WeChat user info of an open id → onSuccess(200, json) or onFailed(errcode, errmsg, json). */
    public static void RequestWeixinNick(Activity activity, String openId, String openToken,
                                         final PDHttpBase.OnRequestListener<JSONObject> listener) {
        String url;
        try {
            // String.valueOf turns a null id or token into the text "null" before URL encoding, so
            // the request is still sent.
            url = PDManager.getInstance().getPdInfo().getWxApiUrl() + "/userinfo?access_token="
                    + URLEncoder.encode(String.valueOf(openToken), "UTF-8")
                    + "&openid=" + URLEncoder.encode(String.valueOf(openId), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            listener.onFailed(-1, e.getMessage(), null);
            return;
        }
        PDHttpBase.request(url, null, listener, new PDHttpBase.JsonAnswer() {
            public void onAnswer(int httpCode, JSONObject json) {
                // A nonzero errcode wins over the HTTP status. A 200 answer with errcode 0, or
                // with no errcode, succeeds, and any other status with no error code fails with
                // that status.
                if (json.has("errcode") && json.optInt("errcode") != 0) {
                    listener.onFailed(json.optInt("errcode"), json.optString("errmsg"), json);
                } else if (httpCode != 200) {
                    listener.onFailed(httpCode, json.toString(), json);
                } else {
                    listener.onSuccess(200, json);
                }
            }
        });
    }
}
