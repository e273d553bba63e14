// Stand-in for the Sina Weibo SDK's WbShareCallback (4.x API not served by any registry here).
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();
    void onWbShareCancel();
    void onWbShareFail();
}
