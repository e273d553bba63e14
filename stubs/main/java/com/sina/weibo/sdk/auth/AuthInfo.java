// Stand-in for the Sina Weibo SDK's AuthInfo (4.x API not served by any registry here): the app key.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;

    /**
     * Keeps only the app key, dropping redirectUrl and scope, which the SDK's AuthInfo also keeps.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) { this.appKey = appKey; }

    public String getAppKey() { return appKey; }
}
