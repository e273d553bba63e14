/*
 * Static entry points that forward PD SDK login and pay results, without changing them, to the
 * single PdChannel kept by InstanceCore, on the caller's thread.
 */
package com.obvanix.pd.Callback;

import android.os.Bundle;

import com.obvanix.sdk.channel.platform.core.InstanceCore;

/** Hands the PD SDK's login and pay results to the PD channel. */
public class PDReflectResult {
    /**
     * resultCode is one of ResultCode's values, and PdChannel maps it to 300/500, 301 or 302.
     */
    public static void callBackLogin(int resultCode, Bundle data) {
        InstanceCore.getChannelAccessible().onLoginResult(resultCode, data);
    }

    public static void callBackPay(int resultCode) {
        InstanceCore.getChannelAccessible().onPayResult(resultCode);
    }
}
