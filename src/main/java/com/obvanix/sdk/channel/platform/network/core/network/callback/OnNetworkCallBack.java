/*
 * Callback of a platform request, with result type R and error type E; NetworkClient calls result
 * or error, then finish, on the main thread, with objects holding the URL.
 */
package com.obvanix.sdk.channel.platform.network.core.network.callback;

import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;

public interface OnNetworkCallBack<R, E> {
    void onHandlerResult(Object[] objects, HandleStatus handleStatus, R result);

    void onHandlerError(Object[] objects, HandleStatus handleStatus, E errorResult, HandleError handleError);

    void onHandlerFinish(Object[] objects, HandleStatus handleStatus);
}
