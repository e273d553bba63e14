/*
 * Handles the result of creating a payment order for one goods item. On success it logs game event
 * 966 and passes the order to the channel's pay flow, unless the order id equals the last one
 * passed on, which is kept in the static GameAccessImpl.mTempOrderid. On failure it logs event
 * 967, may show a toast, and always reports a failed payment.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.callback.OnCreateOrderCallBack;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import org.json.JSONObject;

class PayOrderCallback implements OnCreateOrderCallBack {
    private final Activity activity;
    private final GoodsItem goodsItem;

    PayOrderCallback(Activity activity, GoodsItem goodsItem) {
        this.activity = activity;
        this.goodsItem = goodsItem;
    }

    public void onSuccess(String orderId) {
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "966", this.goodsItem.getGoodsRegisterId() + "||" + orderId);
        // The stored id is static and shared by all instances, so a repeat delivery of the same
        // order id, such as "A1" after "A1", reports FAILED instead of paying twice, while a new
        // id "A2" is stored and paid.
        if(!TextUtils.equals(orderId, GameAccessImpl.mTempOrderid)) {
            GameAccessImpl.mTempOrderid = orderId;
            InstanceCore.getChannelAccessible().pay(this.activity, orderId, this.goodsItem);
        } else {
            PlatformLog.d("重复订单号,不再进行支付");
            PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", this.goodsItem);
        }

    }

    public void onFailed(String result) {
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "967", this.goodsItem.getGoodsRegisterId());

        try {
            // The failure body is decrypted before parsing, and the toast appears only when its
            // code is "0"; any decrypt or parse error is just printed so that the FAILED callback
            // below still runs.
            JSONObject object = new JSONObject(DesUtil.getPdxvReceiveString(result));
            if(object.has("code")) {
                String code = object.getString("code");
                if(!code.isEmpty() && code.equalsIgnoreCase("0")) {
                    this.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, activity.getString(ResourcesUtil.getString("pd_sdk_platform_toast_pay_error_str")), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", this.goodsItem);
    }

    public void onFinish() {

    }
}
