/*
 * Callback for WeChat share outcomes. PDWXEntryActivityImpl calls it with code 0 for success, 2
 * for cancel and 1 for denied.
 */
package com.obvanix.pd.share;

public interface PDShareCallback {
    void onComplete(int code, String msg);
    void onCancel(int code, String msg);
    void onError(int code, String msg);
}
