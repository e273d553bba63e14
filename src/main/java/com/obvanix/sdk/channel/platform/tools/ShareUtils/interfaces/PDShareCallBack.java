/*
 * Receives the result of a share, each outcome arriving through its own method with a code and a
 * message.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.interfaces;

/** Share outcome; code 0 complete, 1 error, 2 cancel. */
public interface PDShareCallBack {
    void onComplete(int code, String msg);

    void onCancel(int code, String msg);

    void onError(int code, String msg);
}
