/*
 * Connects the game to the PD SDK and WeChat. init configures PDManager from the channel params.
 * login and switchLogin open the PD login screen, and pay fetches WeChat pay parameters and sends
 * a PayReq. The SDK's login and pay results come back through onLoginResult and onPayResult, which
 * map them to state codes for PlatformCallbackHandle. The channel keeps state between calls: the
 * last activity, whether the current login is a switch, the logged-in user, and one pending order.
 */
package com.obvanix.sdk.channel.platform.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkClient;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * The PD channel, InstanceCore.getChannelAccessible(): WeChat login through the PD login screen and
 * WeChat pay. Results go to the game through PlatformCallbackHandle.
 */
public class PdChannel {
    /**
     * Supplies the message strings through text(). Any path that calls text() needs one of init,
     * login, logout or pay to have set this first.
     */
    private Activity activity;
    /**
     * Set by switchLogin and cleared by login and by every login result, so it only affects the
     * next result.
     */
    private boolean switchMode;
    private String userId;
    private String token;
    private String payOrderId;
    private GoodsItem payGoods;

    public void init(Activity activity) {
        this.activity = activity;
        // The wx key, PD server URL and WeChat API URL all come from the channel params.
        PDManager.getInstance().init(activity, PlatformConfig.getChannelParam("wx_key"),
                PlatformConfig.getChannelParam("pd_url"), PlatformConfig.getChannelParam("wx_api_url"));
    }

    public void login(Activity activity, boolean auto) {
        PlatformLog.d("PdChannel login auto=" + auto);
        switchMode = false;
        openLogin(activity);
    }

    /** The login screen again; a login there is reported as 500 (account switched). */
    public void switchLogin(Activity activity) {
        PlatformLog.d("PdChannel switchLogin");
        switchMode = true;
        openLogin(activity);
    }

    public void logout(Activity activity) {
        this.activity = activity;
        // Logout only clears the locally held user and reports 200. No server or WeChat call is
        // made.
        userId = null;
        token = null;
        PlatformCallbackHandle.callBack(200, text("pd_channel_logout"));
    }

    public void pay(final Activity activity, final String orderId, final GoodsItem goodsItem) {
        this.activity = activity;
        // The pending order is kept so that onPayResult, which receives only a result code, can
        // report the order id and goods.
        payOrderId = orderId;
        payGoods = goodsItem;
        final String wxKey = PlatformConfig.getChannelParam("wx_key");
        NetworkClient.requestWxPay(orderId, wxKey, new OnNetworkCallBack<JSONObject, String>() {
            public void onHandlerResult(Object[] objects, HandleStatus handleStatus, JSONObject answer) {
                PayReq req = new PayReq();
                // Falls back to the wx key when the answer has no "appid". Every other field
                // defaults to "" when missing.
                req.appId = answer.optString("appid", wxKey);
                req.partnerId = answer.optString("partnerid");
                req.prepayId = answer.optString("prepayid");
                req.packageValue = answer.optString("package");
                req.nonceStr = answer.optString("noncestr");
                req.timeStamp = answer.optString("timestamp");
                req.sign = answer.optString("sign");
                IWXAPI api = WXAPIFactory.createWXAPI(activity, wxKey);
                api.registerApp(wxKey);
                // When WeChat cannot take the request, the order fails at once and no pay result
                // is expected.
                if (!api.sendReq(req)) {
                    payFailed(orderId, goodsItem, text("pd_channel_wx_pay_unavailable"));
                }
            }

            public void onHandlerError(Object[] objects, HandleStatus handleStatus, String errorResult, HandleError handleError) {
                // The server's error text becomes the failure message sent to the game.
                payFailed(orderId, goodsItem, errorResult);
            }

            public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {
            }
        });
    }

    /** From PDReflectResult.callBackLogin; resultCode is a com.obvanix.pd.Callback.ResultCode. */
    public void onLoginResult(int resultCode, Bundle data) {
        // Read and then reset, so a later ordinary login is reported as 300 even if this result is
        // a cancel or failure.
        boolean switching = switchMode;
        switchMode = false;
        PlatformLog.d("PdChannel onLoginResult " + resultCode + " switch=" + switching);
        if (resultCode == ResultCode.RESULT_CODE_SUCCESS) {
            // Only a success updates userId and token. A cancel or failure keeps the previous
            // login's values.
            userId = data.getString("userid");
            token = data.getString("token");
            // 500 for a switched account and 300 for an ordinary login. The bundle's userid, token
            // and nickname go into the JSON next to the channel id.
            PlatformCallbackHandle.callBack(switching ? 500 : 300, text("pd_channel_login_success"),
                    "channel_id", PlatformConfig.getChannelParam("channel_id"), "token", token,
                    "userid", userId, "nickname", data.getString("nickname"));
        } else if (resultCode == ResultCode.RESULT_CODE_CANCEL) {
            PlatformCallbackHandle.callBack(301, text("pd_channel_login_cancel"));
        } else {
            PlatformCallbackHandle.callBack(302, text("pd_channel_login_fail"));
        }
    }

    /** From PDReflectResult.callBackPay. */
    public void onPayResult(int resultCode) {
        // A result with no pending order, such as a second result for the same order or one after
        // payFailed, is logged and dropped.
        if (payGoods == null) {
            PlatformLog.e("PdChannel pay result " + resultCode + " without a pending order");
            return;
        }
        String orderId = payOrderId;
        GoodsItem goodsItem = payGoods;
        // Cleared before reporting, so each order is reported to the game at most once.
        payOrderId = null;
        payGoods = null;
        if (resultCode == ResultCode.RESULT_CODE_SUCCESS) {
            PlatformCallbackHandle.callBackPay(Result.SUCCESS, orderId, text("pd_channel_pay_success"), goodsItem);
        } else if (resultCode == ResultCode.RESULT_CODE_CANCEL) {
            PlatformCallbackHandle.callBackPay(Result.CANCEL, orderId, text("pd_channel_pay_cancel"), goodsItem);
        } else {
            PlatformCallbackHandle.callBackPay(Result.FAILED, orderId, text("pd_channel_pay_fail"), goodsItem);
        }
    }

    /** userid and token of the last successful login (for the certification form). */
    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    private void openLogin(Activity activity) {
        this.activity = activity;
        // Starts the PD login screen from the game's activity.
        activity.startActivity(new Intent(activity, PDSDKMainActivity.class));
    }

    private void payFailed(String orderId, GoodsItem goodsItem, String msg) {
        PlatformLog.e("PdChannel pay " + orderId + " failed: " + msg);
        // Clearing the pending order means a late pay result for this order is dropped by
        // onPayResult.
        payOrderId = null;
        payGoods = null;
        PlatformCallbackHandle.callBackPay(Result.FAILED, orderId, msg, goodsItem);
    }

    private String text(String name) {
        // ResourcesUtil.getString maps the resource name to a string id, which is then read
        // through the stored activity.
        return activity.getString(ResourcesUtil.getString(name));
    }
}
