/*
 * Forwards the product-list network reply to PlatformCallbackHandle as a string, marked success or
 * failure.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import com.obvanix.sdk.channel.platform.bean.GoodsList;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;

class ProductDataCallBack implements OnNetworkCallBack<GoodsList, String> {

    public void onHandlerResult(Object[] objects, HandleStatus handleStatus, GoodsList goodsList) {
        // A null list is reported as the empty JSON array "[]" so that receivers always get a
        // string.
        PlatformCallbackHandle.callBackProductData(Result.SUCCESS, goodsList == null?"[]":goodsList.toString());
    }

    public void onHandlerError(Object[] objects, HandleStatus handleStatus, String errorResult, HandleError handleError) {
        // Errors are reported as FAILED with the raw error text, or with "[]" when no text was
        // given.
        PlatformCallbackHandle.callBackProductData(Result.FAILED, errorResult == null?"[]":errorResult);
    }

    public void onHandlerFinish(Object[] objects, HandleStatus handleStatus) {

    }
}
