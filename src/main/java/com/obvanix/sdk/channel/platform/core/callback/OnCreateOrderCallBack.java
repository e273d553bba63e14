/*
 * Outcome of one platform order: onSuccess or onFailed, then onFinish.
 */
package com.obvanix.sdk.channel.platform.core.callback;

public interface OnCreateOrderCallBack {
    void onSuccess(String orderId);

    void onFailed(String result);

    void onFinish();
}
